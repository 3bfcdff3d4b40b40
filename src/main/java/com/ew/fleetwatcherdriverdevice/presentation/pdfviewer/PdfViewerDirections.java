/*
 * Lists the global navigation actions reachable from the PDF viewer screen. Each static method
 * delegates directly to the same-named factory on DriveNavigationDirections and returns its result
 * unchanged. Nothing is stored and no arguments are added, so destinations, argument defaults and
 * action ids are decided entirely by DriveNavigationDirections.
 */
package com.ew.fleetwatcherdriverdevice.presentation.pdfviewer;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;

public class PdfViewerDirections {
  /**
   * Blocks instantiation because only the static methods are meant to be used.
   */
  private PdfViewerDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    return DriveNavigationDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static NavDirections actionGlobalCustomersFragment() {
    return DriveNavigationDirections.actionGlobalCustomersFragment();
  }

  @NonNull
  public static NavDirections actionGlobalManualLoadFragment() {
    return DriveNavigationDirections.actionGlobalManualLoadFragment();
  }

  @NonNull
  public static NavDirections actionGlobalDiagnosticFragment() {
    return DriveNavigationDirections.actionGlobalDiagnosticFragment();
  }

  @NonNull
  public static NavDirections actionGlobalProfileFragment() {
    return DriveNavigationDirections.actionGlobalProfileFragment();
  }

  @NonNull
  public static NavDirections actionGlobalNotificationsFragment() {
    return DriveNavigationDirections.actionGlobalNotificationsFragment();
  }

  /**
   * The return type is the concrete DriveNavigationDirections.ActionGlobalChooseNewTruckFragment,
   * not NavDirections, so its own members stay reachable to callers.
   */
  @NonNull
  public static DriveNavigationDirections.ActionGlobalChooseNewTruckFragment actionGlobalChooseNewTruckFragment(
      ) {
    return DriveNavigationDirections.actionGlobalChooseNewTruckFragment();
  }

  @NonNull
  public static NavDirections actionGlobalPdfViewer() {
    return DriveNavigationDirections.actionGlobalPdfViewer();
  }

  @NonNull
  public static NavDirections actionGlobalHtmlViewer() {
    return DriveNavigationDirections.actionGlobalHtmlViewer();
  }

  @NonNull
  public static NavDirections actionGlobalLocationSettingsFragment() {
    return DriveNavigationDirections.actionGlobalLocationSettingsFragment();
  }
}
