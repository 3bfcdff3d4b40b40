/*
 * Caches the name text view of a list row so binding does not search the view tree again.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R

class ViewHolder(view: View) :RecyclerView.ViewHolder(view) {
    val tvTruckType: TextView? = view.findViewById(R.id.tvMessageSubject)
}
