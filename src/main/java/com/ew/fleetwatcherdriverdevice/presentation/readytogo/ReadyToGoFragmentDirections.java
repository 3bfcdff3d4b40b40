/*
 * Supplies the navigation directions that start from the ready-to-go screen. One action to the
 * choose-new-truck screen carries companyId, which defaults to -1. One action to stop driving
 * carries stopDriving, which defaults to false. There is also an argument-free action to location
 * settings, plus global actions delegated to DriveNavigationDirections. Each argument-carrying
 * action keeps its values in a map and writes the defaults into the bundle, so the destination
 * always receives every key.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class ReadyToGoFragmentDirections {
  /**
   * Only static factories live here, so the private constructor prevents any instances.
   */
  private ReadyToGoFragmentDirections() {
  }

  @NonNull
  public static ActionReadyToGoFragmentToChooseNewTruckFragment actionReadyToGoFragmentToChooseNewTruckFragment(
      ) {
    // Comes back with companyId unset; getArguments then supplies -1.
    return new ActionReadyToGoFragmentToChooseNewTruckFragment();
  }

  @NonNull
  public static ActionReadyToGoFragmentToStopDriving actionReadyToGoFragmentToStopDriving() {
    // Comes back with stopDriving unset; getArguments then supplies false.
    return new ActionReadyToGoFragmentToStopDriving();
  }

  @NonNull
  public static NavDirections actionReadyToGoFragmentToLocationSettingsFragment() {
    // No arguments are carried, so the location settings screen receives an empty bundle.
    return new ActionOnlyNavDirections(R.id.action_readyToGoFragment_to_locationSettingsFragment);
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    // Delegation keeps these action ids identical to the ones exposed by the other screens'
    // direction classes.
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

  public static class ActionReadyToGoFragmentToStopDriving implements NavDirections {
    /**
     * Map from argument name to boxed value; a missing key means the argument was never set.
     */
    private final HashMap arguments = new HashMap();

    private ActionReadyToGoFragmentToStopDriving() {
    }

    @NonNull
    public ActionReadyToGoFragmentToStopDriving setStopDriving(boolean stopDriving) {
      // Stores the flag autoboxed and returns this action so calls can be chained.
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
        // Writes false when nothing was set, so the destination always finds stopDriving.
        __result.putBoolean("stopDriving", false);
      }
      return __result;
    }

    /**
     * Gives false, the default, if setStopDriving was never called.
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
      ActionReadyToGoFragmentToStopDriving that = (ActionReadyToGoFragmentToStopDriving) object;
      // Comparing key presence first makes an explicit false unequal to an unset flag, although
      // both report false.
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
      // The flag contributes 1 or 0; with false the result is 31*31 + action id = 961 + id.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionReadyToGoFragmentToStopDriving(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id that the navigation graph maps to the stop-driving transition.
      return R.id.action_readyToGoFragment_to_stopDriving;
    }
  }

  public static class ActionReadyToGoFragmentToChooseNewTruckFragment implements NavDirections {
    /**
     * Keyed by argument name; an absent companyId is distinct from one explicitly set to -1.
     */
    private final HashMap arguments = new HashMap();

    private ActionReadyToGoFragmentToChooseNewTruckFragment() {
    }

    @NonNull
    public ActionReadyToGoFragmentToChooseNewTruckFragment setCompanyId(int companyId) {
      // The int is autoboxed to Integer, and the action itself is returned for chaining.
      this.arguments.put("companyId", companyId);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("companyId")) {
        int companyId = (int) arguments.get("companyId");
        __result.putInt("companyId", companyId);
      } else {
        // The sentinel -1 is written when no company was chosen, so the receiver always gets an
        // int.
        __result.putInt("companyId", -1);
      }
      return __result;
    }

    /**
     * Before setCompanyId the map is empty, and the default -1 is returned.
     */
    @SuppressWarnings("unchecked")
    public int getCompanyId() {
      return arguments.containsKey("companyId") ? (int) arguments.get("companyId") : -1;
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
      ActionReadyToGoFragmentToChooseNewTruckFragment that = (ActionReadyToGoFragmentToChooseNewTruckFragment) object;
      // Presence is compared first, so setCompanyId(-1) is not equal to never setting it, despite
      // equal getters.
      if (arguments.containsKey("companyId") != that.arguments.containsKey("companyId")) {
        return false;
      }
      if (getCompanyId() != that.getCompanyId()) {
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
      // For companyId 5: 31*1+5 = 36, then 31*36 + action id = 1116 + id. Unset gives 31 - 1 = 30
      // first.
      result = 31 * result + getCompanyId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionReadyToGoFragmentToChooseNewTruckFragment(actionId=" + getActionId() + "){"
          + "companyId=" + getCompanyId()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id that the navigation graph maps to the choose-new-truck transition.
      return R.id.action_readyToGoFragment_to_chooseNewTruckFragment;
    }
  }
}
