/*
 * Supplies the navigation actions that can start from the main screen. Two local actions carry
 * arguments: the action to the ready-to-go screen carries a stopDriving flag, and the action to
 * the truck-choice screen carries a companyId. A third local action wraps a fixed id in
 * ActionOnlyNavDirections. Global actions return what DriveNavigationDirections builds under the
 * same name. Each argument lives in the action's own map until androidx Navigation reads
 * getArguments.
 */
package com.ew.fleetwatcherdriverdevice.presentation.main;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class MainFragmentDirections {
  /**
   * The private constructor keeps the class from being instantiated; only the static factories are
   * used.
   */
  private MainFragmentDirections() {
  }

  @NonNull
  public static ActionMainFragment2ToReadyToGoFragment2 actionMainFragment2ToReadyToGoFragment2() {
    // Returns a new action with no arguments set, so stopDriving reads false until setStopDriving
    // is called.
    return new ActionMainFragment2ToReadyToGoFragment2();
  }

  @NonNull
  public static ActionMainFragment2ToChooseNewTruckFragment2 actionMainFragment2ToChooseNewTruckFragment2(
      ) {
    // Returns a new action with no arguments set, so companyId reads -1 until setCompanyId is
    // called.
    return new ActionMainFragment2ToChooseNewTruckFragment2();
  }

  @NonNull
  public static NavDirections actionMainFragment2ToCustomersFragment2() {
    // This action carries no arguments, so ActionOnlyNavDirections with only the action id is
    // enough.
    return new ActionOnlyNavDirections(R.id.action_mainFragment2_to_customersFragment2);
  }

    /**
     * The global actions delegate to DriveNavigationDirections and return its objects unchanged.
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
   * An action carrying an optional stopDriving flag; an unset flag reads as false everywhere.
   */
  public static class ActionMainFragment2ToReadyToGoFragment2 implements NavDirections {
    /**
     * Only "stopDriving" is ever put here; whether the key is present records if it was set.
     */
    private final HashMap arguments = new HashMap();

    private ActionMainFragment2ToReadyToGoFragment2() {
    }

    @NonNull
    public ActionMainFragment2ToReadyToGoFragment2 setStopDriving(boolean stopDriving) {
      this.arguments.put("stopDriving", stopDriving);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("stopDriving")) {
        // The cast unboxes the stored Boolean, which is safe only because containsKey was checked
        // first.
        boolean stopDriving = (boolean) arguments.get("stopDriving");
        __result.putBoolean("stopDriving", stopDriving);
      } else {
        __result.putBoolean("stopDriving", false);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getStopDriving() {
      // The && stops before unboxing when the key is absent, which avoids a NullPointerException.
      return arguments.containsKey("stopDriving") && (boolean) arguments.get("stopDriving");
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_mainFragment2_to_readyToGoFragment2;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionMainFragment2ToReadyToGoFragment2 that = (ActionMainFragment2ToReadyToGoFragment2) object;
      // An explicit false and a flag never set are not equal, although both report false.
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
      // Example: with true the running result is 32, and then 32*31 + actionId; with false or
      // unset it is 961 + actionId.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainFragment2ToReadyToGoFragment2(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }
  }

  /**
   * An action carrying an optional companyId; when it is unset, -1 is used for the bundle, the
   * getter and the hash.
   */
  public static class ActionMainFragment2ToChooseNewTruckFragment2 implements NavDirections {
    /**
     * Only "companyId" is ever put here, holding an Integer; whether the key is present records if
     * it was set.
     */
    private final HashMap arguments = new HashMap();

    private ActionMainFragment2ToChooseNewTruckFragment2() {
    }

    @NonNull
    public ActionMainFragment2ToChooseNewTruckFragment2 setCompanyId(int companyId) {
      // Any int is stored, including -1, which the code reads the same way as an unset value.
      this.arguments.put("companyId", companyId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("companyId")) {
        // The cast unboxes the stored Integer after containsKey has confirmed it exists.
        int companyId = (int) arguments.get("companyId");
        __result.putInt("companyId", companyId);
      } else {
        // When companyId was never set, -1 is written, so the bundle always holds the key.
        __result.putInt("companyId", -1);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public int getCompanyId() {
      // The ternary returns -1 before unboxing when the key is absent, which avoids unboxing null.
      return arguments.containsKey("companyId") ? (int) arguments.get("companyId") : -1;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_mainFragment2_to_chooseNewTruckFragment2;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionMainFragment2ToChooseNewTruckFragment2 that = (ActionMainFragment2ToChooseNewTruckFragment2) object;
      // Presence is compared first, so setCompanyId(-1) and a companyId never set are not equal,
      // even though both report -1 and share a hash.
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
      // Example: a companyId of 7 gives 31+7 = 38 and then 1178 + actionId; an unset value gives
      // 30 and then 930 + actionId.
      result = 31 * result + getCompanyId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainFragment2ToChooseNewTruckFragment2(actionId=" + getActionId() + "){"
          + "companyId=" + getCompanyId()
          + "}";
    }
  }
}
