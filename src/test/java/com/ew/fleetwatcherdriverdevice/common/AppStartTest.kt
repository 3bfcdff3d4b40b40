/*
 * Checks three things after startup: the Robolectric application is App, App.prefs has been set,
 * and view models built from it get their repository, Retrofit API and base URL from one injected
 * graph.
 */
package com.ew.fleetwatcherdriverdevice.common

import com.ew.fleetwatcherdriverdevice.data.repository.DriverRepository
import com.ew.fleetwatcherdriverdevice.presentation.htmlViewer.HtmlViewerViewModel
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun onCreateBuildsTheGraphThatViewModelsAreInjectedFrom() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertNotNull(App.prefs)

        val login = LoginViewModel(app)
        assertTrue(login.repository is DriverRepository)
        // A Retrofit service is a java.lang.reflect.Proxy, so this tells that the API was created
        // through Retrofit.
        assertTrue(Proxy.isProxyClass(login.api.javaClass))
        assertEquals("https://api.tracking-service.example/", login.retrofit.baseUrl().toString())
        // One graph: every view model and the component's own getters share its instances.
        assertSame(login.repository, HtmlViewerViewModel(app).driversRepository)
        // assertSame, not assertEquals: the live data must be the very instance the component's
        // getter hands out.
        assertSame(App.appComponent.provideConnectionLiveData(), login.repository.observeConnectionLiveData())
    }
}
