package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

class DvirDefectActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content drawn edge to edge must apply system bar insets itself.
        enableEdgeToEdge()

    }
}
