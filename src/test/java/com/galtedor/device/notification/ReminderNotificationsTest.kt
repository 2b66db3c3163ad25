package com.galtedor.device.notification

// Reminder notifications: a product put in the cart schedules its own reminder and the cart's (delayed work, after
// Remote Config's days); once that time has passed both show on the reminders channel, the product's opening its
// review and the cart's the cart.
import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galtedor.App
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.device.uploads.CartProducts
import com.galtedor.ui.screens.home.deeplink.DeepLinkScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

// WorkManager reads the time from System.currentTimeMillis: instrumented, it reads Robolectric's clock, which the test moves on.
@RunWith(BackendRunner::class)
@Config(instrumentedPackages = ["androidx.work"])
class ReminderNotificationsTest {

    @Test
    fun productAndCartRemindersShowAfterTheirDelay() {
        reachHome()
        val print = CartProducts.photoPrintInCart(1)
        val work = WorkManager.getInstance(App.instance)
        val tags = listOf("CHECKOUT_CART_WORK_TAG", "PRODUCT_CREATED_OR_UPDATED_WORK_TAG-SINGLE_PRINT-${print.id}")
        awaitTrue("the reminders scheduled") {
            tags.all { tag -> work.getWorkInfosByTag(tag).get().any { it.state == WorkInfo.State.ENQUEUED } }
        }
        val manager = shadowOf(App.instance.getSystemService(NotificationManager::class.java))
        fun reminder(title: Int) = manager.allNotifications.firstOrNull {
            it.channelId == NotificationSender.remindersChannel.id && it.extras.getString(Notification.EXTRA_TITLE) == App.instance.getString(title)
        }
        assertTrue(manager.allNotifications.none { it.channelId == NotificationSender.remindersChannel.id })

        // The defaults' three days pass.
        ShadowSystemClock.advanceBy(Duration.ofDays(3))
        awaitTrue("the reminders") {
            reminder(R.string.project_in_editor_poster_name) != null && reminder(R.string.notification_album_reminder_title) != null
        }
        val product = shadowOf(reminder(R.string.project_in_editor_poster_name)!!.contentIntent).savedIntent
        assertEquals(DeepLinkScreen.PRODUCT_REVIEW.ordinal, product.getIntExtra("DEEPLINK_EXTRA_KEY", -1))
        assertEquals(print.id, product.getLongExtra("MAIN_DATA_ID_EXTRA_KEY", -1))
        val cart = shadowOf(reminder(R.string.notification_album_reminder_title)!!.contentIntent).savedIntent
        assertEquals(DeepLinkScreen.CART.ordinal, cart.getIntExtra("DEEPLINK_EXTRA_KEY", -1))
    }
}
