package com.galtedor.device.notification

// L7 Upload notifications: the "product in cart" notice shows once the upload is done, not while it runs.
import android.app.Notification
import android.app.NotificationManager
import com.galtedor.App
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.device.uploads.CartProducts
import com.galtedor.domain.model.uploads.UploadStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(BackendRunner::class)
class UploadNotificationsTest {

    private fun shown(title: Int): Notification? =
        shadowOf(App.app.getSystemService(NotificationManager::class.java)).allNotifications
            .firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == App.app.getString(title) }

    @Test
    fun doneNoticeShowsOnlyOnceUploadIsDone() {
        reachHome()
        val print = CartProducts.photoPrintInCart(1)
        awaitTrue("the done notice") {
            val notice = shown(R.string.product_in_cart_title)
            // The status is read after the notice: the row is complete (or, the upload done, removed) before the notice
            // is posted.
            if (notice != null) assertEquals(UploadStatus.COMPLETE, CartProducts.uploadInfo(print)?.status ?: UploadStatus.COMPLETE)
            notice != null
        }
    }
}
