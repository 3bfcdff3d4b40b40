/*
 * Shows a fixed list of ShiftElement items as shift_list_item rows with primary and secondary
 * labels, and passes the tapped element to clickListener.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ShiftElement

class ShiftLoadAdaptor(
    val items: List<ShiftElement>,
    val context: Context,
    val clickListener: (ShiftElement) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.shift_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When labels is null, the text is set to null and the row shows blank.
        holder.shiftTitle?.text = items[position].labels?.primary
        holder.shiftSubtitle?.text = items[position].labels?.secondary

        if (position < itemCount) {
            // The lambda captures the position from bind time, so each row reports the item it was
            // bound to.
            holder.itemView.setOnClickListener { clickListener(items[position]) }
        }
    }

}
