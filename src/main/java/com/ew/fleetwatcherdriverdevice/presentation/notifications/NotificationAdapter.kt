/*
 * Shows notification messages in a RecyclerView. Each row gets a subject, an unread indicator, a
 * response icon and a relative timestamp, and a tap on a row is passed to the supplied callback.
 * The full items list is never changed. filterByUnread and the text Filter each rebuild
 * itemsListFiltered from items and then call notifyDataSetChanged, so whichever runs last decides
 * what is shown. Item counting and binding read only itemsListFiltered.
 */
package com.ew.fleetwatcherdriverdevice.presentation.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.data.remote.entity.NotificationMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * items may be null; getItemCount then reports zero rows, and filterByUnread leaves the filtered
 * list as it is.
 */
class NotificationAdapter(val items: List<NotificationMessage>?, val context: Context,
                          val clickListener: (NotificationMessage) -> Unit) :  RecyclerView.Adapter<NotificationAdapter.ViewHolder>(),
    Filterable {


    // the filtered list starts out as the full items list
    var itemsListFiltered : List<NotificationMessage>? = items


    /**
     * Counts the filtered list rather than items, so a null filtered list gives zero rows.
     */
    override fun getItemCount(): Int {
        return itemsListFiltered?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false)
        return ViewHolder(view)
    }

    // provides the click listeners within the holder, passing in the new single entity that was selected
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener reads the filtered list at click time by the bound position, so it reports
        // whatever message sits at that position when the tap happens.
        if(position < itemCount)
            holder.itemView.setOnClickListener {
                clickListener(itemsListFiltered!![position])
            }

        itemsListFiltered?.get(position)?.let { item ->
            holder.tvMessageSubject?.text = item.subjectText

            // A readFlag of 1 means read and hides the new indicator; any other value shows it.
            holder.imageNewIndicator.visibility = if (item.readFlag == 1) View.GONE else View.VISIBLE
            // A responseFlag of 0 hides the icon but keeps its space (INVISIBLE); any other value
            // shows it.
            holder.imageResponseIndicator.visibility = if(item.responseFlag == 0) View.INVISIBLE else View.VISIBLE

            // When responseFlag is 1, no responseCode picks the requested icon, code 1 picks yes
            // and code 0 picks no; in every other case the image is not set here.
            if(item.responseFlag == 1 && item.responseCode == null) {
                holder.imageResponseIndicator.setImageResource(R.drawable.notif_response_requested)
            } else if( item.responseFlag == 1 && item.responseCode?.equals(1) == true) {
                holder.imageResponseIndicator.setImageResource(R.drawable.notif_response_yes)
            } else if(item.responseFlag == 1 && item.responseCode?.equals(0) == true) {
                holder.imageResponseIndicator.setImageResource(R.drawable.notif_response_no)
            }

            // A null messageDate shows an empty timestamp.
            holder.tvTimeStamp.text = item.messageDate?.let {
                displayMessageDate(it)
            } ?: ""
        }
    }

    // change timeStamp format
    // less than 1 day will have form of 11:30 AM/PM (h:mm)
    // less than 1 year will have form of May 05 (MMM dd), older dates 05/05/19 (MM/dd/yy)
    private fun displayMessageDate(dateText: String): String {

        var resultDateText = dateText

        val dateString = dateText
        // The input must match yyyy-MM-dd HH:mm:ss; SimpleDateFormat reads it in the device's
        // default time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US)

        formatter.parse(dateString)?.let { date ->

            val currentDate = Date()
            // Elapsed milliseconds from the message time to now. toDays truncates, so 23 h 59 min
            // gives 0 days. A future time gives a negative count, which also falls into the first
            // branch.
            val components = currentDate.time - date.time

            val diffDay = TimeUnit.MILLISECONDS.toDays(components)

            when {
                diffDay < 1L -> {

                    // The 24-hour field picks the suffix: for 13:05 it gives 13, so PM, and h:mm
                    // prints 1:05, giving 1:05 PM; 00:30 gives 0, so AM, shown as 12:30 AM.
                    val digitHourFormat = SimpleDateFormat("HH", Locale.US).format(date)
                    val showAM: Boolean = digitHourFormat.toInt() < 12

                    resultDateText = SimpleDateFormat("h:mm", Locale.US).format(date) + if (showAM) " AM" else " PM"
                }
                // 1 to 364 whole days show month name and day; 365 or more switch to the numeric
                // form with a two-digit year.
                diffDay < 365L -> resultDateText = SimpleDateFormat("MMM dd", Locale.US).format(date)

                else -> resultDateText = SimpleDateFormat("MM/dd/yy", Locale.US).format(date)
            }
        }

        return resultDateText
    }

    // holds the view objects
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // grab the views and return
        val tvMessageSubject: TextView? = itemView.findViewById(R.id.tvMessageSubject) as? TextView
        /**
         * Only the subject view is looked up with a safe cast, so binding skips the subject if
         * that id is not a TextView.
         */
        val tvTimeStamp: TextView = itemView.findViewById(R.id.tvTimeStamp)
        val imageNewIndicator: ImageView = itemView.findViewById(R.id.imageNewIndicator)
        val imageResponseIndicator: ImageView = itemView.findViewById(R.id.imageResponseIndicator)
    }


    /**
     * Rebuilds from all items, not from the current search result, so it replaces any active text
     * filter. With unreadOnly it keeps messages whose readFlag is not 1.
     */
    fun filterByUnread(unreadOnly:Boolean) {
        items?.let {
            itemsListFiltered = if(unreadOnly) it.filter { message -> message.readFlag != 1 } else it
        }
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this step on a worker thread and only builds results;
             * publishResults then swaps them in on the main thread.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val resultList: List<NotificationMessage>?
                if (charString.isEmpty()) {
                    resultList = items
                } else {
                    val filteredList = ArrayList<NotificationMessage>()

                    items?.let {

                        for (row in it) {

                            if (row.subjectText?.lowercase(Locale.getDefault())
                                    ?.contains(charString.lowercase(Locale.getDefault())) == true
                            ) {
                                filteredList.add(row)
                            }
                        }
                    }
                    resultList = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                itemsListFiltered = filterResults.values as? ArrayList<NotificationMessage>

                // refresh the list with filtered data
                notifyDataSetChanged()
            }
        }
    }
}
