/*
 * Lists the navigation actions that can start from the login screen. Two actions take no arguments
 * and wrap fixed action ids from R in ActionOnlyNavDirections. The rest are global actions that
 * return whatever DriveNavigationDirections produces under the same name.
 */
package com.ew.fleetwatcherdriverdevice.presentation.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

public class LoginFragmentDirections {
  /**
   * The private constructor keeps this a holder of static factories only.
   */
  private LoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLoginFragmentToMainFragment() {
    // Each call builds a new ActionOnlyNavDirections, whose argument bundle is empty; two such
    // objects count as equal when their action ids match.
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_mainFragment);
  }

  @NonNull
  public static NavDirections actionLoginFragmentToProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_profileFragment);
  }

    /**
     * The global actions delegate to DriveNavigationDirections, so the object built there is
     * returned as is.
     */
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
