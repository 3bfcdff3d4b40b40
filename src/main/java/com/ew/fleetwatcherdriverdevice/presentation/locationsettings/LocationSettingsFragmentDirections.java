/*
 * Supplies the navigation actions that can start from the location settings screen. One action
 * leads to the ready-to-go screen and can carry a stopDriving flag. The other actions are global
 * ones, each returning whatever DriveNavigationDirections builds under the same name. A caller
 * gets a directions object from a static factory and may set its argument. androidx Navigation
 * then reads getActionId and getArguments from it. The class holds no state; each returned action
 * keeps its own argument map.
 */
package com.ew.fleetwatcherdriverdevice.presentation.locationsettings;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class LocationSettingsFragmentDirections {
  /**
   * The private constructor leaves the class usable only through its static factories.
   */
  private LocationSettingsFragmentDirections() {
  }

  @NonNull
  public static ActionLocationSettingsFragmentToReadyToGoFragment actionLocationSettingsFragmentToReadyToGoFragment(
      ) {
    // Each call returns a new object with an empty argument map, so setting stopDriving on one
    // action never changes another.
    return new ActionLocationSettingsFragmentToReadyToGoFragment();
  }

    /**
     * The global actions delegate to DriveNavigationDirections, so these destinations can also be
     * reached through this class, and the object built there is returned unchanged.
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

  /**
   * A value object for one navigation action with an optional stopDriving argument; an argument
   * that was never set reads as false in the bundle, the getter and the hash.
   */
  public static class ActionLocationSettingsFragmentToReadyToGoFragment implements NavDirections {
    /**
     * A raw map keyed by argument name; only "stopDriving" is put, holding a Boolean, and whether
     * the key is present separates an explicit false from a value that was never set.
     */
    private final HashMap arguments = new HashMap();

    private ActionLocationSettingsFragmentToReadyToGoFragment() {
    }

    @NonNull
    public ActionLocationSettingsFragmentToReadyToGoFragment setStopDriving(boolean stopDriving) {
      this.arguments.put("stopDriving", stopDriving);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // The bundle always contains stopDriving: when it was never set, false is written, so the
      // receiving screen sees the same value it would after setStopDriving(false).
      Bundle __result = new Bundle();
      if (arguments.containsKey("stopDriving")) {
        boolean stopDriving = (boolean) arguments.get("stopDriving");
        __result.putBoolean("stopDriving", stopDriving);
      } else {
        __result.putBoolean("stopDriving", false);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getStopDriving() {
      // The short-circuit keeps an absent key from unboxing null, which would throw
      // NullPointerException.
      return arguments.containsKey("stopDriving") && (boolean) arguments.get("stopDriving");
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_locationSettingsFragment_to_readyToGoFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Comparing getClass rather than using instanceof means an instance of a subclass never
      // counts as equal.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionLocationSettingsFragmentToReadyToGoFragment that = (ActionLocationSettingsFragmentToReadyToGoFragment) object;
      // Presence is compared first, so an action given setStopDriving(false) is not equal to one
      // never set, even though both report false and share a hash.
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
      // Example: with stopDriving true the running result is 31*1+1 = 32, and then 32*31 +
      // actionId; an unset or false flag gives 961 + actionId.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLocationSettingsFragmentToReadyToGoFragment(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }
  }
}
