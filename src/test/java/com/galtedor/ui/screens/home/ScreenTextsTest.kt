package com.galtedor.ui.screens.home

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.dialog.rateus.feedback.RateUsFeedbackDialog
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import com.galtedor.ui.widget.menu.MenuItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

// Texts (issue 21): a walk of the screens a user reaches from home; every text on them reads as words, not as the
// name of its string resource, and no button or menu row is blank.
@RunWith(BackendRunner::class)
class ScreenTextsTest {

    @Test
    fun screensFromHomeShowWordsAndLabelledButtons() {
        val home = reachHome()
        val faults = mutableListOf<String>()
        faults += check("home", home)

        // The rating question that home asks; its dislike leads to the feedback form.
        click(awaitFragment<RateUsDialog>(home).requireView(), R.id.backButton)
        faults += check("rate-us feedback", home, awaitFragment<RateUsFeedbackDialog>(home))

        assertEquals(emptyList<String>(), faults)
    }

    /** What the screens show: the activity's window and those of its showing dialogs. */
    private fun roots(activity: Activity, top: DialogFragment? = null): List<View> {
        if (top != null) return listOf(top.requireDialog().window!!.decorView)
        val dialogs = fragments(activity).filterIsInstance<DialogFragment>().mapNotNull { it.dialog }
        return listOf(activity.window.decorView) +
            (dialogs + listOfNotNull(ShadowDialog.getLatestDialog())).filter(Dialog::isShowing).map { it.window!!.decorView }
    }

    private fun check(where: String, activity: Activity, top: DialogFragment? = null): List<String> {
        step()
        val faults = mutableListOf<String>()
        roots(activity, top).forEach { root ->
            shown(root).forEach { view ->
                val text = when (view) {
                    is MenuItemView -> view.name
                    is TextView -> view.text.toString()
                    else -> return@forEach
                }
                val label = "$where: ${view.javaClass.simpleName} ${idName(view)} '$text'"
                if ((view is Button || view is MenuItemView) && text.isBlank()) faults += "blank $label"
                echoed(text)?.let { faults += "echoes $it: $label" }
            }
        }
        return faults
    }

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } }
            ?: emptyList())

    private fun idName(view: View) =
        if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""

    /** The string resource whose name, said in words, [text] starts with ("Order status cart", "Size price 1 KWD"). */
    private fun echoed(text: String): String? {
        val said = words(text)
        return resourceNames.firstOrNull { (_, name) -> said == name || said.startsWith("$name ") }?.first
    }

    private val resourceNames: List<Pair<String, String>> by lazy {
        (R.string::class.java.fields + R.plurals::class.java.fields).map { it.name to words(it.name) }
            .filter { (_, name) -> name.contains(' ') }
    }

    private fun words(s: String) = s.replace(Regex("([a-z])([A-Z])"), "$1 $2").replace('_', ' ')
        .lowercase().replace(Regex("[^a-z0-9 ]"), "").replace(Regex(" +"), " ").trim()
}
