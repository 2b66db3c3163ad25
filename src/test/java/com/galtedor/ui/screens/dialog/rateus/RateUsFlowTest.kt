package com.galtedor.ui.screens.dialog.rateus

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.ui.screens.dialog.rateus.feedback.RateUsFeedbackDialog
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import com.galtedor.ui.screens.home.HomeScreens.navController
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import com.google.android.play.core.review.ReviewManagerFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Asking for a rating (at launch, after an order), the rate-us dialog and its feedback. */
@RunWith(BackendRunner::class)
class RateUsFlowTest {

    // At launch the server asks for a rating of this version; liking it goes to the review, closes the
    // dialog and sends the rating as rated.
    @Test
    fun launchAsksForRatingAndLikeCloses() {
        val home = reachHome()
        val dialog = awaitFragment<RateUsDialog>(home)
        val rated = ratedCount()
        click(dialog.requireView(), R.id.loadingHeaderCloseButton)
        awaitTrue("the dialog closed") { !dialog.isAdded }
        awaitTrue("the rating on the backend") { ratedCount() > rated }
    }

    // Where the store gives no review, liking opens the app's store listing.
    @Test
    fun likeWithoutReviewOpensStoreListing() {
        ReviewManagerFactory.reviewAvailable = false
        try {
            val home = reachHome()
            click(awaitFragment<RateUsDialog>(home).requireView(), R.id.loadingHeaderCloseButton)
            awaitTrue("the store listing") {
                generateSequence { shadowOf(home).nextStartedActivity }.any { it.dataString?.endsWith("details?id=com.galtedor") == true }
            }
        } finally {
            ReviewManagerFactory.reviewAvailable = true
        }
    }

    private fun ratedCount() = TestServer.backend.ratings().count { it["status"] == "rated" }

    // Disliking replaces the dialog with the feedback, whose send button takes five letters and closes it.
    @Test
    fun dislikeLeadsToFeedback() {
        val home = reachHome()
        val dialog = awaitFragment<RateUsDialog>(home)
        click(dialog.requireView(), R.id.backButton)
        val feedback = awaitFragment<RateUsFeedbackDialog>(home)
        awaitTrue("the rate-us dialog closed") { !dialog.isAdded }
        val root = feedback.requireView()
        val send = first<Button>(root)
        first<EditText>(root).setText("good")
        awaitTrue("send disabled") { !send.isEnabled }
        first<EditText>(root).setText("great app")
        awaitTrue("send enabled") { send.isEnabled }
        click(send)
        awaitTrue("the feedback closed") { fragments(home).none { it is RateUsFeedbackDialog && it.isAdded } }
    }

    // After an order: the launch's dialog is left unanswered (the user goes on to shop, which closes it), so the
    // new customer has rated nothing; the thank-you details ask the server (ask_rating for an order), which asks for a
    // rating once the order is placed. Disliking with feedback leaves the user on the order's details.
    @Test
    fun placedOrderAsksForRatingAndFeedbackLeavesTheOrder() {
        val home = reachHome()
        awaitFragment<RateUsDialog>(home)
        repeat(5) { step() }
        Shop.placeCashOrder(home)
        lateinit var dialog: RateUsDialog
        awaitTrue("the order's rating dialog") {
            fragments(home).filterIsInstance<RateUsDialog>()
                .firstOrNull { it.isResumed && it.requireArguments().getString("source") == "ORDER" }?.also { dialog = it } != null
        }
        click(dialog.requireView(), R.id.backButton)
        val feedback = awaitFragment<RateUsFeedbackDialog>(home)
        awaitTrue("the rate-us dialog closed") { !dialog.isAdded }
        first<EditText>(feedback.requireView()).setText("Slow delivery")
        click(first<Button>(feedback.requireView()))
        awaitTrue("the feedback closed") { fragments(home).none { it is RateUsFeedbackDialog && it.isAdded } }
        awaitFragment<OrderDetailsFragment>(home)
        assertEquals(R.id.orderDetailsFragment, navController(home).currentDestination?.id)
        awaitTrue("the order's rating on the backend") {
            TestServer.backend.ratings().any { it["feedback"] == "Slow delivery" && it["on_order"] == "1" }
        }
    }

    private inline fun <reified T : View> first(view: View): T = find(view, T::class.java)!!

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }
}
