/*
 * Lets the driver pick a customer. On each start it asks the activity-scoped CustomersViewModel
 * for the customer list and shows progress while it loads. When exactly one customer comes back it
 * is chosen at once; otherwise the list is shown. Choosing a customer stores it in prefs if it
 * differs from the saved one, then navigates to truck selection. A load error shows a toast and
 * leaves the screen.
 */
package com.ew.fleetwatcherdriverdevice.presentation.customers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Customer
import com.ew.fleetwatcherdriverdevice.data.remote.entity.CustomerResult
import com.ew.fleetwatcherdriverdevice.databinding.FragmentCustomersBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment

class CustomersFragment : BaseFragment() {
    /**
     * Read from prefs in onCreate and passed to the adapter to mark the previously chosen
     * customer.
     */
    private var recentCompanyName: String? = null
    private var _binding: FragmentCustomersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; accessing it outside that window throws.
     */
    private val binding: FragmentCustomersBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recentCompanyName = prefs.associateName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutFragmentCustomersContent.rvCustomerList.layoutManager = LinearLayoutManager(activity)
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            // Scoped to the activity, so the list LiveData and its loading state outlive this
            // fragment.
            val customersViewModel = ViewModelProvider(it)[CustomersViewModel::class.java]
            val customers = customersViewModel.getListOfCustomers()
            // onStart runs on every return to the screen. Removing this fragment's earlier
            // observer keeps a single observer, so each update is handled once.
            customers.removeObservers(this)
            customers.observe(this) { listOfCustomer ->
                listOfCustomer?.let { item ->
                    when (item.status) {
                        Resource.Status.LOADING -> showProgress()
                        Resource.Status.SUCCESS -> {
                            hideProgress()
                            item.data?.let {
                                // With exactly one customer the list is skipped and that customer
                                // is chosen directly, which also navigates away.
                                if(it.customers?.size == 1) {
                                    customerItemClicked(it.customers[0])
                                }else{
                                    setViews(it)
                                }
                            }
                        }
                        Resource.Status.ERROR -> {
                            hideProgress()
                            Utils.toast(this, item.exception?.errorMessage.toString())
                            // Leaves the screen when the list cannot be loaded.
                            findNavController().popBackStack()
                        }
                    }
                }
            }
        }
    }

    private fun setViews(customerResult: CustomerResult) {
        binding.layoutFragmentCustomersContent.tvChooseCompanyLabel.visibility = View.VISIBLE
        binding.ivCustomersBackground.visibility = View.VISIBLE
        binding.layoutFragmentCustomersContent.rvCustomerList.adapter = CustomerAdapter(
            customerResult.customers, activity as Context, recentCompanyName?:"") { item ->
            customerItemClicked(newCustomer = item)
        }
    }

    override fun showDialogNeedPermission() {}

    private fun customerItemClicked(newCustomer: Customer) {
        val custId  = prefs.custIdAssociateId
        val newCustId  = newCustomer.id
        // Only a new or different customer overwrites prefs. Picking the same one again keeps the
        // stored equipment.
        if (custId == null || custId != newCustId) {
            saveCustomerInfo(newCustomer)
        }
        Utils.safeNavigateTo(this, R.id.action_customersFragment_to_chooseNewTruckFragment)
    }

    /**
     * Switching customer also clears the equipment choice, setting the id to -1 and the asset name
     * to null.
     */
    private fun saveCustomerInfo(newCustomer: Customer) {
        prefs.custIdAssociateId = newCustomer.id
        prefs.associateName = newCustomer.name
        prefs.equipmentId = -1
        prefs.currentEqupAssetName = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive.
        _binding = null
    }
}
