/*
 * Backs the activity's ListView with WriteInListData rows and narrows them by a case-insensitive
 * prefix match on primaryText. arrayList is what the list shows, and publishResults swaps it.
 * originalList keeps the list passed in, so each non-empty query scans every item. getView
 * inflates a fresh checkable_row for each position and fills in its text, subtitle, id and check
 * mark.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.ew.fleetwatcherdriverdevice.R
import java.util.Locale

class WriteInListAdapter(
    private val context: Context,
    private var arrayList: java.util.ArrayList<WriteInListData>
) : BaseAdapter(), Filterable {
    private lateinit var write_in_list_id: TextView
    private lateinit var writeInListText: TextView
    private lateinit var writeInListCheckMark: TextView
    private lateinit var writeInListSubtitle: TextView

    /**
     * The same list object the constructor received, not a copy; non-empty queries filter from it.
     */
    val originalList = arrayList



    override fun getCount(): Int {
        return arrayList.size
    }

    /**
     * Returns the position, not the row data; the activity reads values from the row views
     * instead.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A new row is inflated on every call and convertView is ignored, so no recycled view
        // carries over another row's visibility.
        val view: View = LayoutInflater.from(context).inflate(R.layout.checkable_row, parent, false)

        write_in_list_id = view.findViewById<TextView>(R.id.write_in_list_id)
        writeInListText = view.findViewById<TextView>(R.id.write_in_list_text)
        writeInListCheckMark = view.findViewById<TextView>(R.id.write_in_list_checkMark)
        writeInListSubtitle = view.findViewById<TextView>(R.id.write_in_list_subtitle)

        // The subtitle is shown only when showSecondaryText is true; otherwise it keeps the
        // layout's own visibility.
        if(arrayList[position].showSecondaryText == true) {
            writeInListSubtitle.visibility = View.VISIBLE
        }

        writeInListText.text = arrayList[position].primaryText
        writeInListSubtitle.text = arrayList[position].secondaryText
        // The id is put into the row so the click listener can read it back from the view.
        write_in_list_id.text = arrayList[position].id
        writeInListCheckMark.visibility = if (!arrayList[position].checked) View.GONE else View.VISIBLE

        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterResults = FilterResults()
                // if search is empty reset which might happen on back space
                if (charSequence.isEmpty()){
                    filterResults.values = arrayList
                    filterResults.count = arrayList.size
                }else {
                    val filteredList = ArrayList<WriteInListData>()
                    // filter
                    for (data in originalList) {
                        // Both sides are uppercased with the default locale: query "tr" matches
                        // "Truck 7" and "TRAILER" but not "Big truck". A null primaryText never
                        // matches.
                        if (data.primaryText?.uppercase(Locale.getDefault())?.startsWith(charSequence.toString()
                                .uppercase(Locale.getDefault())) == true) {
                            filteredList.add(data)
                        }
                    }
                    filterResults.values = filteredList
                    filterResults.count = filteredList.size
                }

                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // No matches or an empty query show the full originalList, so a query like "zzz"
                // shows every row rather than none.
                if (filterResults.count == 0 || charSequence == "") {
                    arrayList = originalList
                    notifyDataSetChanged()
                } else {
                    arrayList = filterResults.values as java.util.ArrayList<WriteInListData>
                    notifyDataSetChanged()
                }
            }
        }
    }

}
