/*
 * Shows a list of Equipment as rows of asset names in a RecyclerView and narrows that list by a
 * text query. The list passed to the constructor never changes, while itemsListFiltered holds what
 * is on screen. getItemCount and onBindViewHolder read only the filtered list, and the Filter
 * replaces that list and redraws every row. Tapping a row hands the Equipment at that position to
 * clickListener.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Equipment
import java.util.ArrayList
import java.util.Locale

class TruckAdapter(
    val items: List<Equipment>?,
    val context: Context,
    val clickListener: (Equipment) -> Unit
) : RecyclerView.Adapter<ViewHolder>(), Filterable {

    /**
     * The list actually displayed. It starts as the full items list and is replaced by
     * publishResults; null counts as zero rows.
     */
    var itemsListFiltered: List<Equipment>? = null

    init {
        itemsListFiltered = items
    }

    override fun getItemCount(): Int {
        return itemsListFiltered?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.trucks_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click lambda reads itemsListFiltered when the row is tapped, not when it is bound, so a
     * tap picks whatever sits at that position in the current filtered list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTruckType?.text = itemsListFiltered?.get(position)?.assetName
        if(position < itemCount)
            holder.itemView.setOnClickListener {
                clickListener(itemsListFiltered!![position])
            }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs off the UI thread, as the Filter contract requires. An empty query yields the
             * full list. Any other query keeps the items whose assetName contains it, with both
             * sides lowercased using Locale.ROOT, so "tr" matches "Truck 12".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterResults = FilterResults()
                val str = charSequence.toString()
                val filtered: List<Equipment>?
                if (str == "") {
                    filtered = items
                } else {
                    val arrayList = ArrayList<Equipment>()
                    // A null source list filters to an empty result.
                    for (equipment in items ?: arrayListOf()) {
                        if (equipment.assetName.lowercase(Locale.ROOT)
                                .contains(str.lowercase(Locale.ROOT))
                        ) {
                            arrayList.add(equipment)
                        }
                    }
                    filtered = arrayList
                }
                filterResults.values = filtered
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the UI thread. The whole list is redrawn because no per-item change
                // information is kept.
                itemsListFiltered = filterResults.values as? ArrayList<Equipment>
                notifyDataSetChanged()
            }
        }
    }
}
