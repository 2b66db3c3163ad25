/*
 * Starts SplashActivity under Robolectric and polls until the account holds a session token,
 * giving up after 30 seconds. It then checks that the user is a guest and asks the backend's
 * v3/get_profile directly whether that session is a guest's.
 */
package com.galtedor.device.account.galtedor

// Guest session: the app in the foreground schedules GaltedorGuestLoginWork; the account then holds the guest the backend made.
import android.content.Intent
import com.galtedor.App
import com.galtedor.BackendRunner
import com.galtedor.backend.TestServer
import com.galtedor.ui.screens.splash.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(BackendRunner::class)
class GuestLoginSchedulerTest {

    @Test
    fun guestGetsBackendSession() {
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val deadline = System.currentTimeMillis() + 30_000
        // Each pass idles the main looper for 100 ms so that posted work can run, then sleeps so
        // that background threads can make progress. On timeout the loop ends and the assertion
        // below fails.
        while (App.instance.account.sessionToken == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        val user = App.instance.account.user
        val session = App.instance.account.sessionToken
        // The message includes the user, so a failure shows what the account held without a token.
        assertNotNull("no session for $user", session)
        assertTrue(user!!.isGuest)
        val profile = URL("${TestServer.backend.apiUrl()}api/v3/get_profile?session=$session").readText()
        // The profile body is the assertion message, so a failure shows what the server returned.
        assertTrue(profile, profile.contains("\"is_guest\":1"))
    }
}
