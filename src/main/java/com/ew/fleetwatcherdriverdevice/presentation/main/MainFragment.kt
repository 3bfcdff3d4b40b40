/*
 * Routes the user from a screen that has no layout of its own. In onCreate it reads the current
 * profile from prefs and either closes the host activity or navigates on to the customers,
 * new-truck or ready-to-go screen, depending on the profile's asset and customer fields.
 */
package com.ew.fleetwatcherdriverdevice.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment

class MainFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No view is inflated, because this fragment only decides where to navigate.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val profile = prefs.currentProfile

        // With no stored profile there is nowhere to route, so the whole activity is finished.
        if (profile == null) {
            activity?.finish()
        } else {
            if (profile.assetName.isNullOrEmpty()) {
                // The customer picker is used only when both customer ids are missing or negative;
                // for example, custId null with custIdAssociateId -1 goes to customers, while
                // custIdAssociateId 5 goes to choose truck.
                if ((profile.custId == null || profile.custId < 0) &&
                    prefs.custIdAssociateId!! < 0
                ) {
                    Utils.safeNavigateTo(
                        this,
                        R.id.action_mainFragment2_to_customersFragment2
                    )
                } else {
                    Utils.safeNavigateTo(
                        this,
                        R.id.action_mainFragment2_to_chooseNewTruckFragment2
                    )
                }
            } else if (profile.disassociationDate.isNullOrEmpty()) {
                Utils.safeNavigateTo(
                    this,
                    R.id.action_mainFragment2_to_readyToGoFragment2
                )
            } else {
                Utils.safeNavigateTo(
                    this,
                    R.id.action_mainFragment2_to_readyToGoFragment2
                )
            }
        }
    }

    override fun showDialogNeedPermission() {

    }

}
