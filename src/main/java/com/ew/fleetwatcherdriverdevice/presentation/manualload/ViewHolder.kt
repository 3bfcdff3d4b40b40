/*
 * Holds one shift row's title and description TextViews, looked up once per inflated view so
 * binding skips findViewById.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ew.fleetwatcherdriverdevice.R

class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val shiftTitle: TextView? = view.findViewById<TextView>(R.id.shift_title_text)
    val shiftSubtitle: TextView? = view.findViewById<TextView>(R.id.shift_desc_text)
}
