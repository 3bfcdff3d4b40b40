package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.ew.fleetwatcherdriverdevice.presentation.dvir.ui.theme.FleetwatcherandroiddriverappTheme

class DvirMainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Missing string extras come back null, missing ints 0 and booleans false, so an absent
        // extra looks like an explicit default.
        val eqId = intent.getStringExtra("eqId")
        val assetName = intent.getStringExtra("assetName")
        val isDriving = intent.getBooleanExtra("driving", false)
        val custId = intent.getIntExtra("custId", 0)
        val trailerList = intent.getStringExtra("trailerList")
        val apiToken = intent.getStringExtra("apiToken")
        val heroId = intent.getIntExtra("heroId", 0)
        val trailerName = intent.getStringExtra("trailerName")
        val trailerEquipment = intent.getStringExtra("trailerEquipment")
        val lockEquipmentSelection = intent.getBooleanExtra("lockEquipmentSelection", false)
        setContent {
            FleetwatcherandroiddriverappTheme {
                // innerPadding carries the system bar insets that edge-to-edge stops applying;
                // passing it to MyApp keeps content clear of the bars.
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    MyApp(
                        modifier = Modifier.padding(innerPadding),
                        eqId,
                        assetName,
                        isDriving,
                        custId,
                        trailerList,
                        apiToken,
                        heroId,
                        trailerName,
                        trailerEquipment,
                        lockEquipmentSelection
                    )
                }
            }
        }
    }
}
