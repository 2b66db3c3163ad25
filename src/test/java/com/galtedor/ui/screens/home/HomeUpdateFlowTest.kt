package com.galtedor.ui.screens.home

import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.BackendRunner
import com.galtedor.ShadowDefaultNetworkConnectivity
import com.galtedor.backend.TestServer
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** App update: check_version at start, with the store's offer. */
@RunWith(BackendRunner::class)
@Config(shadows = [ShadowDefaultNetworkConnectivity::class])
class HomeUpdateFlowTest {

    @After
    fun noRelease() {
        TestServer.backend.releaseVersion("1.0.0", 1, false)
        AppUpdateManagerFactory.offerUpdate(0)
    }

    private fun released(mandatory: Boolean) {
        TestServer.backend.releaseVersion("2.0.0", 2, mandatory)
        AppUpdateManagerFactory.offerUpdate(2)
    }

    // A required release the store offers opens the store's immediate update at home.
    @Test
    fun requiredUpdateShowsImmediateFlow() {
        released(mandatory = true)
        reachHome()
        awaitTrue("the immediate update") { AppUpdateManagerFactory.shownFlow == AppUpdateType.IMMEDIATE }
    }

    // An optional release opens the store's flexible update.
    @Test
    fun optionalUpdateShowsFlexibleFlow() {
        released(mandatory = false)
        reachHome()
        awaitTrue("the flexible update") { AppUpdateManagerFactory.shownFlow == AppUpdateType.FLEXIBLE }
    }

    // With no newer release on the server, the store's offer alone shows nothing.
    @Test
    fun noReleaseShowsNothing() {
        AppUpdateManagerFactory.offerUpdate(2)
        reachHome()
        repeat(20) { step() }
        assertNull(AppUpdateManagerFactory.shownFlow)
    }
}
