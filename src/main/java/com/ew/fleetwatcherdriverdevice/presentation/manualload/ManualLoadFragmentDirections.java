/*
 * Supplies the manual-load screen with static factories for the app's global navigation actions.
 * Each factory forwards to the same-named method on DriveNavigationDirections and returns that
 * result unchanged. The class holds no state and adds no logic, so a change to a global
 * destination's behaviour belongs in DriveNavigationDirections, not here.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;

public class ManualLoadFragmentDirections {
  /**
   * The private constructor blocks instantiation, because the class is only a holder of static
   * factory methods.
   */
  private ManualLoadFragmentDirections() {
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
   * This is the one factory whose return type is
   * DriveNavigationDirections.ActionGlobalChooseNewTruckFragment rather than the NavDirections
   * interface, so callers keep access to that class's own members.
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
