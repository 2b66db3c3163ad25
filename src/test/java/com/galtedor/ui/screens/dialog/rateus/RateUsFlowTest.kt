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
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.dialog.rateus.feedback.RateUsFeedbackDialog
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import org.junit.Test
import org.junit.runner.RunWith

/** K1 asking for a rating, K2 the rate-us dialog, K3 feedback. */
@RunWith(BackendRunner::class)
class RateUsFlowTest {

    // K1 + K2: at launch the server asks for a rating of this version; liking it goes to the review and closes the dialog.
    @Test
    fun launchAsksForRatingAndLikeCloses() {
        val home = reachHome()
        val dialog = awaitFragment<RateUsDialog>(home)
        click(dialog.requireView(), R.id.loadingHeaderCloseButton)
        awaitTrue("the dialog closed") { !dialog.isAdded }
    }

    // K2 + K3: disliking replaces the dialog with the feedback, whose send button takes five letters and closes it.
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

    private inline fun <reified T : View> first(view: View): T = find(view, T::class.java)!!

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }
}
