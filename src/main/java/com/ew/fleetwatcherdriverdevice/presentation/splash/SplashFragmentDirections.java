/*
 * Builds the navigation actions that can be taken from the splash screen. Four splash-specific
 * routes return an ActionOnlyNavDirections holding a fixed action id and no arguments. The global
 * routes delegate to DriveNavigationDirections, so they yield the same directions as that class.
 * The one route with an argument, ready-to-go, returns a small builder that stores an optional
 * stopDriving flag and writes it into the Bundle when navigation reads its arguments.
 */
package com.ew.fleetwatcherdriverdevice.presentation.splash;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ew.fleetwatcherdriverdevice.DriveNavigationDirections;
import com.ew.fleetwatcherdriverdevice.R;

import java.util.HashMap;

public class SplashFragmentDirections {
  /**
   * The private constructor blocks instances; every route is reached through a static method.
   */
  private SplashFragmentDirections() {
  }

  public static NavDirections actionSplashFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_splashFragment_to_loginFragment);
  }

  public static NavDirections actionSplashFragmentToMainFragment() {
    return new ActionOnlyNavDirections(R.id.action_splashFragment_to_mainFragment);
  }

  /**
   * Returns the builder rather than plain NavDirections, so the caller can call setStopDriving
   * before navigating.
   */
  public static ActionGlobalReadyToGoFragmentFromSplash actionGlobalReadyToGoFragmentFromSplash() {
    return new ActionGlobalReadyToGoFragmentFromSplash();
  }

  public static NavDirections actionSplashFragmentToProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_splashFragment_to_profileFragment);
  }

  public static NavDirections actionSplashFragmentToGetStartedFragment() {
    return new ActionOnlyNavDirections(R.id.action_splashFragment_to_getStartedFragment);
  }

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
   * Keeps the concrete DriveNavigationDirections type in the return signature, so members of that
   * type stay reachable without a cast.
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

  public static class ActionGlobalReadyToGoFragmentFromSplash implements NavDirections {
    /**
     * A key is present only after setStopDriving; that presence is what separates "set to false"
     * from "never set".
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalReadyToGoFragmentFromSplash() {
    }

    public ActionGlobalReadyToGoFragmentFromSplash setStopDriving(boolean stopDriving) {
      // The boolean is autoboxed into the raw map and unboxed again by the cast on read.
      this.arguments.put("stopDriving", stopDriving);
      return this;
    }

    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // The Bundle always ends up with a stopDriving entry; when it was never set, the else branch
      // writes false.
      if (arguments.containsKey("stopDriving")) {
        boolean stopDriving = (boolean)arguments.get("stopDriving");
        bundle.putBoolean("stopDriving", stopDriving);
      } else {
        bundle.putBoolean("stopDriving", false);
      }
      return bundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_readyToGoFragment_from_splash;
    }

    /**
     * If setStopDriving was never called, this and equals, hashCode and toString read the
     * default false.
     */
    public boolean getStopDriving() {
      // Checking containsKey first means get is never unboxed when the key is absent.
      return arguments.containsKey("stopDriving") && (boolean) arguments.get("stopDriving");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalReadyToGoFragmentFromSplash that = (ActionGlobalReadyToGoFragmentFromSplash) object;
      // Presence is compared before value, so an action with setStopDriving(false) is not equal to
      // one that was never set, even though both read false.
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
      // The hash uses only the value, not key presence, so the two unequal cases above share a
      // hash, which the equals/hashCode contract allows. With stopDriving true and action id N:
      // 31*(31*1+1)+N = 992+N.
      result = 31 * result + (getStopDriving() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the value getStopDriving reads, so an unset flag shows as false.
      return "ActionGlobalReadyToGoFragmentFromSplash(actionId=" + getActionId() + "){"
          + "stopDriving=" + getStopDriving()
          + "}";
    }
  }
}
