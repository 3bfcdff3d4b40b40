/*
 * Lists customers by name, marks the row whose name equals recentCompany with a check icon, and
 * passes the Customer of a tapped row to clickListener.
 */
package com.ew.fleetwatcherdriverdevice.presentation.customers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Customer

class CustomerAdapter(
    val items: List<Customer>?,
    val context: Context,
    val recentCompany: String,
    val clickListener: (Customer) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.companies_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Both branches set visibility because recycled rows keep their previous state. Matching is by
     * exact name, so two customers with the same name would both show the check.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.get(position)
        if (item?.name == recentCompany) {
            holder.ivCompanyChack?.visibility = View.VISIBLE
        } else {
            holder.ivCompanyChack?.visibility = View.GONE
        }
        holder.tvCompanyType?.text = item?.name?:""
        // A null list gives zero rows, so items!! here only runs for a position that was actually
        // bound.
        holder.itemView.setOnClickListener {
            clickListener(items!![position])
        }
    }
}
