package com.galtedor.device.firebase.config

// Remote config and analytics: the app's RemoteConfigManager answers res/xml/remote_config_defaults.xml; with
// trackNonFatalErrors on, App forwards logged errors to Crashlytics (the stand-in writes them to logcat).
import com.galtedor.App
import com.galtedor.BackendRunner
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(BackendRunner::class)
class RemoteConfigManagerTest {

    // The fetch task reports on the main thread, as on a device.
    private fun <T> Single<T>.await(): T {
        val observer = test()
        val deadline = System.currentTimeMillis() + 5_000
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return observer.assertNoErrors().values().single()
    }

    @Test
    fun answersDefaults() {
        val config = App.instance.firebaseConfig
        assertEquals(true, config.isNonFatalErrorTrackingEnabled.await())
        assertEquals(3 * 86400L, config.cartNotCheckedOutSeconds.await())
        assertEquals(3 * 86400L, config.productNotAddedToCartReminderSeconds.await())
        assertEquals("0", config.lastMandatoryVersion.await())
        assertEquals(false, config.isReuploadOnVersionUpdate.await())
        assertEquals(false, config.isFullReupload.await())

        // App adds the analytics log watcher from a background thread once the flag is read.
        val message = "remote config test error"
        val deadline = System.currentTimeMillis() + 5_000
        do {
            App.instance.logger["RemoteConfigManagerTest"].error(message)
            Thread.sleep(10)
        } while (ShadowLog.getLogsForTag("FirebaseCrashlytics").none { it.msg == message } && System.currentTimeMillis() < deadline)
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == message })
    }
}
