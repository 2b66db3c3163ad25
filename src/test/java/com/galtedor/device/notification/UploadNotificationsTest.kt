package com.galtedor.device.notification

// Upload notifications: the "product in cart" notice shows once the upload is done, not while it runs; a
// connection lost while a photo goes to S3 pauses the upload with the "uploads paused" notice. The upload
// resumes when the connection comes back.
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import com.galtedor.App
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.backend.Backend.S3Link
import com.galtedor.backend.TestServer
import com.galtedor.device.uploads.CartProducts
import com.galtedor.device.uploads.CartProducts.s3Object
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.uploads.UploadStatus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.URI

@RunWith(BackendRunner::class)
class UploadNotificationsTest {

    private fun shown(title: Int): Notification? =
        shadowOf(App.instance.getSystemService(NotificationManager::class.java)).allNotifications
            .firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == App.instance.getString(title) }

    /** Waits for the "product in cart" notice; the upload is complete by the time it shows. */
    private fun awaitDoneNotice(print: SinglePrint) {
        awaitTrue("the done notice") {
            val notice = shown(R.string.product_in_cart_title)
            // The status is read after the notice: the row is complete (or, the upload done, removed) before the notice
            // is posted.
            if (notice != null) assertEquals(UploadStatus.COMPLETE, CartProducts.uploadInfo(print)?.status ?: UploadStatus.COMPLETE)
            notice != null
        }
    }

    @After
    fun restoreS3() = TestServer.backend.setS3Link(S3Link.UP)

    @Test
    fun doneNoticeShowsOnlyOnceUploadIsDone() {
        reachHome()
        awaitDoneNotice(CartProducts.photoPrintInCart(1))
    }

    @Test
    fun lostConnectionPausesUploadUntilItComesBack() {
        reachHome()
        TestServer.backend.setS3Link(S3Link.STALLED)
        val print = CartProducts.photoPrintInCart(1)
        // The photo's transfer is under way (its request waits on the stalled link) when the connection goes.
        awaitTrue("the photo's request") { TestServer.backend.stalledS3Requests() > 0 }
        network(connected = false)
        // A step starts the transfer service the upload asked for, if it has not run yet: its network handler makes the
        // dropped request wait for the network rather than fail.
        step()
        TestServer.backend.setS3Link(S3Link.DOWN)

        lateinit var paused: Notification
        awaitTrue("the paused notice") { shown(R.string.notification_uploads_paused_title)?.also { paused = it } != null }
        assertEquals(NotificationSender.projectUploadsChannel.id, paused.channelId)
        assertEquals(App.instance.getString(R.string.notification_uploads_paused_body), paused.extras.getString(Notification.EXTRA_TEXT))
        assertNull(shown(R.string.product_in_cart_title))
        assertNotEquals(UploadStatus.COMPLETE, CartProducts.uploadInfo(print)?.status)

        TestServer.backend.setS3Link(S3Link.UP)
        network(connected = true)
        // The done notice shows once the photo has gone up after all.
        awaitTrue("the done notice") {
            val notice = shown(R.string.product_in_cart_title)
            if (notice != null) {
                val photo = (CartProducts.stored(print) as SinglePrint).photos.single()
                assertArrayEquals(File(URI(photo.localImgUri)).readBytes(), s3Object(photo.externalId!!))
            }
            notice != null
        }
    }

    /**
     * The device's connection goes or comes back: the active network's state and capabilities change (its callbacks,
     * WorkManager's among them, hear of it) and the system's connectivity broadcast goes out.
     */
    private fun network(connected: Boolean) {
        val connectivity = App.instance.getSystemService(ConnectivityManager::class.java)
        val shadow = shadowOf(connectivity)
        shadow.setNetworkCallbacksEnabled(true)
        val (detailed, state) = if (connected) {
            NetworkInfo.DetailedState.CONNECTED to NetworkInfo.State.CONNECTED
        } else {
            NetworkInfo.DetailedState.DISCONNECTED to NetworkInfo.State.DISCONNECTED
        }
        @Suppress("DEPRECATION")
        val type = connectivity.activeNetworkInfo!!.type
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, type, 0, true, state))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (connected) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadow.setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        @Suppress("DEPRECATION")
        App.instance.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
