package com.galtedor.device.rateus.service

// Rating upload: a rating given in the rate-us dialogs (here a dislike with its feedback) is saved and then sent
// to the backend (v1/add_rating) by the rating works.
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.binding.EditTextButtonBinding
import com.galtedor.ui.screens.dialog.rateus.feedback.RateUsFeedbackDialog
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendRunner::class)
class RatingUploadTest {

    @Test
    fun dislikeWithFeedbackReachesBackend() {
        val home = reachHome()
        click(awaitFragment<RateUsDialog>(home).requireView(), R.id.backButton)
        val feedback = EditTextButtonBinding.bind(awaitFragment<RateUsFeedbackDialog>(home).requireView())
        feedback.inputField.setText("Too few sizes")
        click(feedback.actionButton)

        // The backend is shared by the tests of a run: this test's rating is the one with its feedback.
        lateinit var rating: Map<String, Any?>
        awaitTrue("the rating on the backend") {
            TestServer.backend.ratings().firstOrNull { it["feedback"] == "Too few sizes" }?.also { rating = it } != null
        }
        assertEquals("dislike", rating["status"])
    }
}
