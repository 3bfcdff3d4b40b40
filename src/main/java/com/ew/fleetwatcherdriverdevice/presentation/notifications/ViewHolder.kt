/*
 * Holds the views of one notification row, looked up once when the holder is created, so the
 * adapter can bind the subject, the timestamp and the new and response indicators without
 * searching the view again.
 */
package com.ew.fleetwatcherdriverdevice.presentation.notifications

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R

class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    val tvMessageSubject: TextView = view.findViewById(R.id.tvMessageSubject)
    val imageNewIndicator: ImageView = view.findViewById(R.id.imageNewIndicator)
    val imageResponseIndicator: ImageView = view.findViewById(R.id.imageResponseIndicator)
    val tvTimeStamp: TextView = view.findViewById(R.id.tvTimeStamp)
}
