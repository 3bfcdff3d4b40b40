/*
 * Builds navigation requests for leaving the choose-truck screen. Two nested NavDirections types
 * each carry one optional argument, kept in a raw HashMap only after its setter is called. Their
 * getArguments copies that value into a new Bundle, or writes a default (false or -1) when it was
 * never set. The remaining static methods return whatever DriveNavigationDirections gives for the
 * shared global destinations, so this screen reaches them through the same class. A caller takes a
 * direction from a factory method and may chain setters before using it.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class ChooseNewTruckFragmentDirections {
  /**
   * Private, so the class is never instantiated and only its static methods are used.
   */
  private ChooseNewTruckFragmentDirections() {
  }

  /**
   * Returns a fresh object each call with stopDriving unset, so the Bundle carries false until
   * setStopDriving is chained on.
   */
  public static ActionChooseNewTruckFragmentToReadyToGoFragment actionChooseNewTruckFragmentToReadyToGoFragment(
      ) {
    return new ActionChooseNewTruckFragmentToReadyToGoFragment();
  }

  /**
   * Returns a fresh object with companyId unset; unless setCompanyId is chained on, the
   * destination receives -1.
   */
  public static ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment actionChooseNewTruckFragmentToChooseNewTrailerTractorFragment(
      ) {
    return new ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment();
  }

  /**
   * These global actions add no logic of their own; each delegates to DriveNavigationDirections,
   * so a change to a global destination belongs there.
   */
  public static NavDirections actionGlobalLoginFragment() {
    return DriveNavigationDirections.actionGlobalLoginFragment();
  }

  public static NavDirections actionGlobalCustomersFragment() {
    return DriveNavigationDirections.actionGlobalCustomersFragment();
  }

  public static NavDirections actionGlobalManualLoadFragment() {
    return DriveNavigationDirections.actionGlobalManualLoadFragment();
  }

  public static NavDirections actionGlobalDiagnosticFragment() {
    return DriveNavigationDirections.actionGlobalDiagnosticFragment();
  }

  public static NavDirections actionGlobalProfileFragment() {
    return DriveNavigationDirections.actionGlobalProfileFragment();
  }

  public static NavDirections actionGlobalNotificationsFragment() {
    return DriveNavigationDirections.actionGlobalNotificationsFragment();
  }

  /**
   * Unlike the other global actions, this keeps the concrete nested type as its return type, so
   * callers reach that type's own members without a cast.
   */
  public static DriveNavigationDirections.ActionGlobalChooseNewTruckFragment actionGlobalChooseNewTruckFragment(
      ) {
    return DriveNavigationDirections.actionGlobalChooseNewTruckFragment();
  }

  public static NavDirections actionGlobalPdfViewer() {
    return DriveNavigationDirections.actionGlobalPdfViewer();
  }

  public static NavDirections actionGlobalHtmlViewer() {
    return DriveNavigationDirections.actionGlobalHtmlViewer();
  }

  public static NavDirections actionGlobalLocationSettingsFragment() {
    return DriveNavigationDirections.actionGlobalLocationSettingsFragment();
  }

  public static class ActionChooseNewTruckFragmentToReadyToGoFragment implements NavDirections {
    /**
     * Keyed by argument name; an entry exists only after its setter runs, and its presence is what
     * separates an explicit value from the default.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from actionChooseNewTruckFragmentToReadyToGoFragment.
     */
    private ActionChooseNewTruckFragmentToReadyToGoFragment() {
    }

    /**
     * Boxes the flag into the map and returns this for chaining; a later call replaces the earlier
     * value.
     */
    public ActionChooseNewTruckFragmentToReadyToGoFragment setStopDriving(boolean stopDriving) {
      this.arguments.put("stopDriving", stopDriving);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle on each call, so editing the returned Bundle leaves this object unchanged.
      Bundle __result = new Bundle();
      if (arguments.containsKey("stopDriving")) {
        boolean stopDriving = (boolean) arguments.get("stopDriving");
        __result.putBoolean("stopDriving", stopDriving);
      } else {
        // An unset flag is still written as an explicit false, so the receiving side always finds
        // the key.
        __result.putBoolean("stopDriving", false);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getStopDriving() {
      // If setStopDriving was never called, the missing entry reads as false, the default
      // getArguments writes. equals, hashCode and toString read through this getter.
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
      ActionChooseNewTruckFragmentToReadyToGoFragment that = (ActionChooseNewTruckFragmentToReadyToGoFragment) object;
      // Presence is compared before value: setStopDriving(false) and no call both give false from
      // the getter and the Bundle, yet the two objects are not equal.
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
      // Ignores whether the flag was set, so the two unequal cases above share a hash, which
      // hashCode permits. With stopDriving true: 31*(31*1+1)+actionId = 992+actionId.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionChooseNewTruckFragmentToReadyToGoFragment(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed for this type, yet equals and hashCode still include it.
      return R.id.action_chooseNewTruckFragment_to_readyToGoFragment;
    }
  }

  public static class ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment implements NavDirections {
    /**
     * Same presence rule as the map above: a key only after setCompanyId runs.
     */
    private final HashMap arguments = new HashMap();

    private ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment() {
    }

    public ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment setCompanyId(int companyId) {
      this.arguments.put("companyId", companyId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset id is written as -1 rather than left out, so the receiver always finds an int
      // under this key.
      if (arguments.containsKey("companyId")) {
        int companyId = (int) arguments.get("companyId");
        __result.putInt("companyId", companyId);
      } else {
        __result.putInt("companyId", -1);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public int getCompanyId() {
      // Follows the same rule as getStopDriving: it gives -1 when companyId was never set. This
      // also holds for equals, hashCode and toString.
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
      ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment that = (ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment) object;
      // setCompanyId(-1) and no call both report -1, but they compare unequal here because only
      // one map holds the key.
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
      // Example: companyId 5 gives 31*(31+5)+actionId = 1116+actionId; large ids wrap around in
      // int arithmetic without error.
      result = 31 * result + getCompanyId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionChooseNewTruckFragmentToChooseNewTrailerTractorFragment(actionId=" + getActionId() + "){"
          + "companyId=" + getCompanyId()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_chooseNewTruckFragment_to_chooseNewTrailerTractorFragment;
    }
  }
}
