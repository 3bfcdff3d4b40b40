/*
 * Builds navigation requests for leaving the customers screen. One nested NavDirections type leads
 * to the choose-truck screen and carries an optional companyId, held in a raw HashMap until
 * getArguments copies it into a new Bundle, with -1 when no id was set. The other static methods
 * return what DriveNavigationDirections gives for the shared global destinations, so this screen
 * reaches them through the same class.
 */
package com.ew.fleetwatcherdriverdevice.presentation.customers;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class CustomersFragmentDirections {
  /**
   * Private, so only the static methods are used.
   */
  private CustomersFragmentDirections() {
  }

  /**
   * Returns a fresh object with companyId unset; the receiver gets -1 unless setCompanyId is
   * chained on.
   */
  public static ActionCustomersFragmentToChooseNewTruckFragment actionCustomersFragmentToChooseNewTruckFragment(
      ) {
    return new ActionCustomersFragmentToChooseNewTruckFragment();
  }

  /**
   * This and the global actions after it only delegate to DriveNavigationDirections, so a change
   * to a global destination belongs there.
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
   * Keeps the concrete nested type as its return type, so its own members are reachable without a
   * cast.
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

  public static class ActionCustomersFragmentToChooseNewTruckFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; the key appears only after setCompanyId, and equals relies
     * on that presence.
     */
    private final HashMap arguments = new HashMap();

    private ActionCustomersFragmentToChooseNewTruckFragment() {
    }

    /**
     * Boxes the id and returns this for chaining; a later call overwrites the earlier id.
     */
    public ActionCustomersFragmentToChooseNewTruckFragment setCompanyId(int companyId) {
      this.arguments.put("companyId", companyId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Built fresh on each call, so the returned Bundle can be changed without affecting this
      // object.
      Bundle __result = new Bundle();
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
      // A missing entry reads as -1, the default getArguments writes, and equals, hashCode and
      // toString call this getter too.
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
      ActionCustomersFragmentToChooseNewTruckFragment that = (ActionCustomersFragmentToChooseNewTruckFragment) object;
      // Presence is compared first: setCompanyId(-1) and no call both yield -1 from the getter and
      // the Bundle, yet they are not equal.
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
      // Set and unset -1 hash alike, which is allowed for unequal objects. Example: companyId 12
      // gives 31*(31+12)+actionId = 1333+actionId, wrapping silently on int overflow.
      result = 31 * result + getCompanyId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCustomersFragmentToChooseNewTruckFragment(actionId=" + getActionId() + "){"
          + "companyId=" + getCompanyId()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_customersFragment_to_chooseNewTruckFragment;
    }
  }
}
