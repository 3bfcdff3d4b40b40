/*
 * Supplies the navigation directions that start from the profile screen. There is an argument-free
 * action to the main screen and an action to the ready-to-go screen that can carry a stopDriving
 * flag. The remaining global actions are delegated to DriveNavigationDirections, so every screen
 * shares the same action ids. A caller takes an object from a static factory, may set arguments on
 * it, and the navigation library then reads it through getActionId and getArguments.
 */
package com.ew.fleetwatcherdriverdevice.presentation.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

/**
 * Holds only static factories, so the private constructor prevents any instances.
 */
public class ProfileFragmentDirections {
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionProfileFragmentToMainFragment() {
    // ActionOnlyNavDirections carries no arguments, so the main screen receives an empty argument
    // bundle.
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_mainFragment);
  }

  @NonNull
  public static ActionProfileFragmentToReadyToGoFragment actionProfileFragmentToReadyToGoFragment(
      ) {
    // Comes back with no arguments set; getArguments still writes stopDriving=false, so the
    // destination always finds the key.
    return new ActionProfileFragmentToReadyToGoFragment();
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    // Delegating keeps one definition of each global action id shared by all screens.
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
  public static DriveNavigationDirections.ActionGlobalChooseNewTruckFragment actionGlobalChooseNewTruckFragment() {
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

  public static class ActionProfileFragmentToReadyToGoFragment implements NavDirections {
    /**
     * Raw map keyed by argument name. A missing key means the argument was never set, which is
     * kept distinct from an explicit false.
     */
    private final HashMap arguments = new HashMap();

    private ActionProfileFragmentToReadyToGoFragment() {
    }

    @NonNull
    public ActionProfileFragmentToReadyToGoFragment setStopDriving(boolean stopDriving) {
      // The boolean is autoboxed to Boolean, and the same object is returned so calls can be
      // chained.
      this.arguments.put("stopDriving", stopDriving);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("stopDriving")) {
        boolean stopDriving = (boolean) arguments.get("stopDriving");
        __result.putBoolean("stopDriving", stopDriving);
      } else {
        // The default false is written when nothing was set, so the bundle always contains
        // stopDriving.
        __result.putBoolean("stopDriving", false);
      }
      return __result;
    }

    /**
     * Unboxes the stored Boolean. Before setStopDriving the map holds no entry, and the default
     * false is returned.
     */
    @SuppressWarnings("unchecked")
    public boolean getStopDriving() {
      return arguments.containsKey("stopDriving") && (boolean) arguments.get("stopDriving");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProfileFragmentToReadyToGoFragment that = (ActionProfileFragmentToReadyToGoFragment) object;
      // Key presence is compared first, so an action with stopDriving explicitly set to false is
      // not equal to one never set, even though both report false.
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
      // Key presence is ignored here, so the unset and explicit-false cases hash the same; equal
      // objects still get equal hashes. With true: 31*1+1 = 32, then 31*32 + action id = 992 + id.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProfileFragmentToReadyToGoFragment(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed resource id that the navigation graph maps to the profile-to-ready-to-go transition.
      return R.id.action_profileFragment_to_readyToGoFragment;
    }
  }
}
