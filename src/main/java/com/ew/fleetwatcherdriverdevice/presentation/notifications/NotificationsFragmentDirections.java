/*
 * Builds the navigation actions available from the notifications screen. Two actions are local:
 * one to the main screen that carries no arguments, and one to the ready-to-go screen that can
 * carry a boolean stopDriving. The remaining factories forward unchanged to
 * DriveNavigationDirections for the global destinations. Callers configure the ready-to-go action
 * with its setter before the navigation system reads getArguments.
 */
package com.ew.fleetwatcherdriverdevice.presentation.notifications;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class NotificationsFragmentDirections {
  /**
   * Private so the class serves only as a namespace for static factories.
   */
  private NotificationsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNotificationsFragmentToMainFragment() {
    // ActionOnlyNavDirections carries only the action id and an empty argument set.
    return new ActionOnlyNavDirections(R.id.action_notificationsFragment_to_mainFragment);
  }

  @NonNull
  public static ActionNotificationsFragmentFragmentToReadyToGoFragment actionNotificationsFragmentFragmentToReadyToGoFragment(
      ) {
    // Returns a new, unconfigured action each time, so stopDriving stays unset until
    // setStopDriving is called.
    return new ActionNotificationsFragmentFragmentToReadyToGoFragment();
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

  /**
   * A navigation action whose single optional argument, stopDriving, is held in a map until
   * getArguments copies it into a Bundle.
   */
  public static class ActionNotificationsFragmentFragmentToReadyToGoFragment implements NavDirections {
    /**
     * The map is raw. A stored key means the caller set the argument explicitly, which equals
     * relies on below.
     */
    private final HashMap arguments = new HashMap();

    private ActionNotificationsFragmentFragmentToReadyToGoFragment() {
    }

    @NonNull
    public ActionNotificationsFragmentFragmentToReadyToGoFragment setStopDriving(boolean stopDriving) {
      // The boolean is autoboxed into the map. Calling the setter again overwrites the earlier
      // value, and the setter returns this so calls can be chained.
      arguments.put("stopDriving", stopDriving);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The Bundle always contains stopDriving. An unset argument is written as false, so the
      // receiving screen sees the same value whether it was left unset or set to false.
      if (arguments.containsKey("stopDriving")) {
        boolean stopDriving = (boolean) arguments.get("stopDriving");
        __outArguments.putBoolean("stopDriving", stopDriving);
      } else {
        __outArguments.putBoolean("stopDriving", false);
      }
      return __outArguments;
    }

    public boolean getStopDriving() {
      // An unset argument reads as false, matching the default written by getArguments.
      if (!arguments.containsKey("stopDriving")) {
        return false;
      }
      return (boolean) arguments.get("stopDriving");
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(@Nullable Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ActionNotificationsFragmentFragmentToReadyToGoFragment that = (ActionNotificationsFragmentFragmentToReadyToGoFragment) object;
      // Equality also compares whether the argument was set. An unset action and one explicitly
      // set to false are therefore unequal, even though both report false and produce identical
      // Bundles.
      if (arguments.containsKey("stopDriving") != that.arguments.containsKey("stopDriving")) {
        return false;
      }
      if (getStopDriving() != that.getStopDriving()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: stopDriving true gives 31 * 1 + 1 = 32, then 32 * 31 + actionId. The hash ignores
      // whether the argument was set, which stays consistent with equals because equal objects
      // still hash alike.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNotificationsFragmentFragmentToReadyToGoFragment(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id is fixed for this class, so getActionId never varies between instances.
      return R.id.action_notificationsFragmentFragment_to_readyToGoFragment;
    }
  }
}
