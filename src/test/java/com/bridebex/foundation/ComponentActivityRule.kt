package com.bridebex.foundation

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Compose's test rule launches androidx.activity.ComponentActivity, which ui-test-manifest
 * declares; aapt merges no library manifest into the app's, so this registers the activity with
 * Robolectric's package manager instead. Put it before the compose rule (order = 0).
 */
class ComponentActivityRule : ExternalResource() {
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}
