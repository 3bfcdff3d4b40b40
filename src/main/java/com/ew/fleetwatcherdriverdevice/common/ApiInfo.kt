/*
 * Tracks which backend environment is current, separately for the main API and for the
 * Fleetwatcher host. Each choice lives in a MutableStateFlow that starts at production. The
 * setters match a name against the enum names case-insensitively and fall back to production for
 * unknown names. They write and log only when the value actually changes. The base URL getters
 * read the flow at call time, and only the main choice is also exposed as a read-only StateFlow
 * for observers.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.text.equals

object ApiInfo {
    /**
     * Constant names are the lookup keys for setEnvironment and getEnvironmentByName, so renaming
     * a constant changes which strings select it.
     */
    enum class Environment(val baseUrl: String) {
        PRODUCTION("https://api.vehicles.example"),
        API_DEMO("http://demo1.demo.vehicles.example"),
        API_DEMO_LEGACY("http://demo2.demo.vehicles.example"),
        CAROLINE("http://devhost-a.example:33308"),
        NOAH("http://devhost-b.example:33333"),
        JUSTIN("http://devhost-b.example:33328"),
        JOEY("http://devhost-b.example:33338"),
        EVAN("http://devhost-b.example:33313"),
        SAILESH("http://devhost-b.example:33393"),
        JOSHUA("http://devhost-b.example:33343"),
        JACOB_R("http://devhost-b.example:33353"),
        BEN("http://devhost-b.example:33348"),
        CONNER("http://devhost-b.example:33398"),
        TAYLOR("http://devhost-b.example:33383"),
        BURKE("http://devhost-b.example:33323"),
        JACOB_C("http://devhost-b.example:33388")
    }

    /**
     * A separate set from Environment. Names can overlap, as with API_DEMO, but each enum carries
     * its own URL, and setFWEnvironment searches only this one.
     */
    enum class FleetwatcherEnvironment(val baseUrl: String) {
        PRODUCTION_FLEETWATCHER("https://login.vehicles.example"),
        API_DEMO("https://staging.demo.vehicles.example"),
        JUSTIN("http://devhost-b.example:33326"),
        NOAH("http://devhost-b.example:33331"),
        SAILESH("http://devhost-b.example:33391"),
        EVAN("http://devhost-b.example:33311"),
        JOSHUA("http://devhost-b.example:33341"),
        JOEY("http://devhost-b.example:33336"),
        CAROLINE("http://devhost-b.example:33306"),
        JACOB_R("http://devhost-b.example:33351"),
        BEN("http://devhost-b.example:33346"),
        CONNER("http://devhost-b.example:33396"),
        TAYLOR("http://devhost-b.example:33381"),
        BURKE("http://devhost-b.example:33321"),
        JACOB_C("http://devhost-b.example:33386")
    }

    private val _currentEnvironment = MutableStateFlow(Environment.PRODUCTION)
    private val _currentFWEnvironment = MutableStateFlow(FleetwatcherEnvironment.PRODUCTION_FLEETWATCHER)
    
    /**
     * Only the main environment is observable. The Fleetwatcher choice can be read only through
     * currentFWBaseUrl.
     */
    val currentEnvironment: StateFlow<Environment> = _currentEnvironment.asStateFlow()
    
    /**
     * Evaluated on every access. A caller that stores the returned string keeps the old URL after
     * a switch.
     */
    val currentBaseUrl: String
        get() = _currentEnvironment.value.baseUrl
        
    val currentFWBaseUrl: String
        get() = _currentFWEnvironment.value.baseUrl

    /**
     * For example, "api_demo" selects API_DEMO, while an unmatched name selects PRODUCTION. An
     * unknown name therefore resets the choice rather than keeping the current one.
     */
    fun setEnvironment(environmentName: String) {
        val environment = Environment.values().find { 
            it.name.equals(environmentName, ignoreCase = true) 
        } ?: Environment.PRODUCTION

        // Comparing first means repeating the current name logs nothing.
        if (_currentEnvironment.value != environment) {
            _currentEnvironment.value = environment
            Log.i("ApiInfo", "API Environment changed to: ${environment.name}, Base URL: ${environment.baseUrl}")
        }
    }
    
    fun setFWEnvironment(environmentName: String) {
        val environment = FleetwatcherEnvironment.values().find {
            it.name.equals(environmentName, ignoreCase = true)
        } ?: FleetwatcherEnvironment.PRODUCTION_FLEETWATCHER
        
        if (_currentFWEnvironment.value != environment) {
            _currentFWEnvironment.value = environment
            // Uses the same log text as the main setter, so only the printed name and URL show
            // which backend changed.
            Log.i("ApiInfo", "API Environment changed to: ${environment.name}, Base URL: ${environment.baseUrl}")
        }
    }

    /**
     * Get environment by name, falling back to production
     */
    fun getEnvironmentByName(name: String?): Environment {
        // Accepts null, which matches no constant name and so returns PRODUCTION. Unlike
        // setEnvironment, this only looks up an environment and never changes the current one.
        return Environment.values().find { 
            it.name.equals(name, ignoreCase = true) 
        } ?: Environment.PRODUCTION
    }
}
