/*
 * Holds one customer row's views, looked up once per holder so binding can set the company text
 * and check mark without repeated searches.
 */
package com.ew.fleetwatcherdriverdevice.presentation.customers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val tvCompanyType: TextView = view.findViewById(R.id.tv_compamy_type)
    val ivCompanyChack: ImageView = view.findViewById(R.id.ivChoosenCompanyCheckMark)

}
