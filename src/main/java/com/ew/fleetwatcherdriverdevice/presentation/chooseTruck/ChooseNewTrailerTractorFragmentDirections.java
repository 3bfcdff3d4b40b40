/*
 * Static entry points to the navigation actions available from this screen. One action, to the
 * ready-to-go destination, is defined here with its own optional boolean argument. Each global
 * action is forwarded to DriveNavigationDirections, so its id and arguments come from there.
 * Callers take the returned NavDirections, optionally set arguments, and hand it to navigation,
 * which reads getActionId and getArguments.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class ChooseNewTrailerTractorFragmentDirections {
  /**
   * The private constructor keeps the class from being instantiated; every member is static.
   */
  private ChooseNewTrailerTractorFragmentDirections() {
  }

  @NonNull
  public static ActionChooseNewTrailerTractorFragmentToReadyToGoFragment actionChooseNewTrailerTractorFragmentToReadyToGoFragment(
      ) {
    // Starts with an empty argument map; stopDriving stays unset until setStopDriving is called.
    return new ActionChooseNewTrailerTractorFragmentToReadyToGoFragment();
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

  public static class ActionChooseNewTrailerTractorFragmentToReadyToGoFragment implements NavDirections {
    /**
     * Stores only arguments that were set explicitly; getArguments supplies defaults for the rest.
     */
    private final HashMap arguments = new HashMap();

    private ActionChooseNewTrailerTractorFragmentToReadyToGoFragment() {
    }

    @NonNull
    public ActionChooseNewTrailerTractorFragmentToReadyToGoFragment setStopDriving(boolean stopDriving) {
      // Returns this so the call can be chained onto the factory method.
      this.arguments.put("stopDriving", stopDriving);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("stopDriving")) {
        boolean stopDriving = (boolean) arguments.get("stopDriving");
        __result.putBoolean("stopDriving", stopDriving);
      } else {
        // An unset stopDriving is written as false, so the destination always finds the key in the
        // bundle.
        __result.putBoolean("stopDriving", false);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getStopDriving() {
      // The cast unboxes the stored value. If setStopDriving was never called, this gives false,
      // the default getArguments writes. equals, hashCode and toString call this method too.
      return arguments.containsKey("stopDriving") && (boolean) arguments.get("stopDriving");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionChooseNewTrailerTractorFragmentToReadyToGoFragment that = (ActionChooseNewTrailerTractorFragmentToReadyToGoFragment) object;
      // Presence is compared first, so an unset action differs from one given
      // setStopDriving(false), even though both report false.
      if (arguments.containsKey("stopDriving") != that.arguments.containsKey("stopDriving")) {
        return false;
      }
      if (getStopDriving() != that.getStopDriving()) {
        return false;
      }
      // getActionId returns a fixed constant for this class, so for two instances of it this check
      // always passes.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // stopDriving true gives 31 * 1 + 1 = 32, then 32 * 31 + actionId = 992 + actionId; false
      // gives 961 + actionId. Presence is ignored here, so unset and explicit-false actions hash
      // alike while equals tells them apart.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionChooseNewTrailerTractorFragmentToReadyToGoFragment(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of this action in the navigation graph; navigation uses it to find the
      // destination.
      return R.id.action_chooseNewTrailerTractorFragment_to_readyToGoFragment;
    }
  }
}
