/*
 * Bare signature activity whose onCreate only calls the base class.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.os.Bundle
import androidx.activity.ComponentActivity

class DvirSignatureActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
}
