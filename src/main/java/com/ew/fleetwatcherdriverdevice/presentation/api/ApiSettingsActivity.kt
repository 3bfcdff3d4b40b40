package com.ew.fleetwatcherdriverdevice.presentation.api

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import java.net.URI

/**
 * One option per ApiInfo environment, in enum order, so production comes first and is the default.
 * The base URL's port, when it has one, is split off into port.
 */
fun getMobileAPIOptions(): List<ApiInfoData> = ApiInfo.Environment.values().map {
    val port = URI(it.baseUrl).port.takeIf { port -> port != -1 }
    ApiInfoData(it.name, if (port != null) it.baseUrl.removeSuffix(":$port") else it.baseUrl, it.name, port)
}

/**
 * The hidden API options screen. A tap stores the option in api_settings_prefs, as MainActivity
 * reads it at its next onCreate: the API endpoint as "endpoint[:port]", and the base URL of the FW
 * environment of the same name (production when there is none). The choice also applies at once.
 */
class ApiSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.label_api_options)

        val prefs = getSharedPreferences("api_settings_prefs", MODE_PRIVATE)
        val options = getMobileAPIOptions()
        val listView = ListView(this)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
            options.map { it.getOptionText() })
        // Nothing stored yet means the default, the first option.
        val stored = prefs.getString(PrefKeys.ENDPOINT_MOBILE_API, null)
        listView.setItemChecked(options.indexOfFirst { it.storedEndpoint() == stored }.coerceAtLeast(0), true)

        listView.setOnItemClickListener { _, _, position, _ ->
            val option = options[position]
            val fwEnvironment = ApiInfo.FleetwatcherEnvironment.values().find { it.name == option.environmentName }
                ?: ApiInfo.FleetwatcherEnvironment.PRODUCTION_FLEETWATCHER
            prefs.edit()
                .putString(PrefKeys.ENDPOINT_MOBILE_API, option.storedEndpoint())
                .putString(PrefKeys.ENDPOINT_FLEET_WATCHER, fwEnvironment.baseUrl)
                .apply()
            ApiInfo.setEnvironment(option.environmentName)
            ApiInfo.setFWEnvironment(fwEnvironment.name)
            finish()
        }
        setContentView(listView)
    }

    private fun ApiInfoData.storedEndpoint() = "$endpoint${if (port != null) ":$port" else ""}"
}
