/*
 * Builds the navigation directions for the app's global actions. Nine of the ten factories wrap a
 * fixed action id in ActionOnlyNavDirections, which carries no arguments. The choose-new-truck
 * factory instead returns its own object, which keeps an optional companyId in a map. The
 * navigation library turns that map into a Bundle through getArguments. When companyId is never
 * set, the bundle, the hash and the string all use -1.
 */
package com.ew.fleetwatcherdriverdevice;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class DriveNavigationDirections {
    private DriveNavigationDirections() {}

    public static NavDirections actionGlobalLoginFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_loginFragment);
    }

    public static NavDirections actionGlobalCustomersFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_customersFragment);
    }

    public static NavDirections actionGlobalManualLoadFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_manualLoadFragment);
    }

    public static NavDirections actionGlobalDiagnosticFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_diagnosticFragment);
    }

    public static NavDirections actionGlobalProfileFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_profileFragment);
    }

    public static NavDirections actionGlobalNotificationsFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_notificationsFragment);
    }

    public static DriveNavigationDirections.ActionGlobalChooseNewTruckFragment actionGlobalChooseNewTruckFragment() {
        return new DriveNavigationDirections.ActionGlobalChooseNewTruckFragment();
    }

    public static NavDirections actionGlobalPdfViewer() {
        return new ActionOnlyNavDirections(R.id.action_global_pdfViewer);
    }

    public static NavDirections actionGlobalHtmlViewer() {
        return new ActionOnlyNavDirections(R.id.action_global_htmlViewer);
    }

    public static NavDirections actionGlobalLocationSettingsFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_locationSettingsFragment);
    }

    public static class ActionGlobalChooseNewTruckFragment implements NavDirections {
        /**
         * Holds only the arguments that were set explicitly; a missing "companyId" key is what
         * selects the -1 default in getArguments, hashCode and toString.
         */
        private final HashMap arguments = new HashMap();

        private ActionGlobalChooseNewTruckFragment() {}

        /**
         * Returns this so calls can be chained, as in
         * actionGlobalChooseNewTruckFragment().setCompanyId(7); a second call overwrites the
         * earlier value.
         */
        public DriveNavigationDirections.ActionGlobalChooseNewTruckFragment setCompanyId(int companyId) {
            this.arguments.put("companyId", companyId);
            return this;
        }

        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("companyId")) {
                int companyId = (Integer)this.arguments.get("companyId");
                __outBundle.putInt("companyId", companyId);
            } else {
                // An unset companyId is still written as -1, so the destination always finds the
                // key in the bundle.
                __outBundle.putInt("companyId", -1);
            }

            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_global_chooseNewTruckFragment;
        }

        /**
         * Only valid after setCompanyId; without it the map lookup yields null, and unboxing null
         * throws NullPointerException.
         */
        public int getCompanyId() {
            return (Integer)this.arguments.get("companyId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                DriveNavigationDirections.ActionGlobalChooseNewTruckFragment that = (DriveNavigationDirections.ActionGlobalChooseNewTruckFragment)object;
                // Two instances with different argument keys differ, so an unset id never equals
                // an explicit -1.
                if (this.arguments.containsKey("companyId") != that.arguments.containsKey("companyId")) {
                    return false;
                } else if (this.arguments.containsKey("companyId") && this.getCompanyId() != that.getCompanyId()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For companyId 5 this gives 31 * 1 + 5 = 36, and the next step gives 36 * 31 +
            // actionId; an unset id contributes -1, giving 30 instead.
            result = 31 * result + (this.arguments.containsKey("companyId") ? this.getCompanyId() : -1);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionGlobalChooseNewTruckFragment(actionId=" + this.getActionId() + "){companyId=" + (this.arguments.containsKey("companyId") ? this.getCompanyId() : -1) + "}";
        }
    }
}
