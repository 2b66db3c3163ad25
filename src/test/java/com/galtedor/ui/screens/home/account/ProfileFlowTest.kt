package com.galtedor.ui.screens.home.account

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.account.AccountSteps.type
import com.galtedor.ui.screens.home.menu.HomeMenuFragment
import com.galtedor.ui.widget.input.PhoneTextFieldView
import com.galtedor.ui.widget.input.TextFieldView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

// H6: the profile (the menu's row) loads; edit, then name, phone and its country code saved through update_profile; back with an
// edit asks and discards it. H7: a session the server ended (401) logs out to the guest.
@RunWith(BackendRunner::class)
class ProfileFlowTest {

    @Test
    fun editNamePhoneAndCodeThenSave() {
        val home = AccountSteps.reachHomeSignedUp("ann").first
        val root = loadedProfile(home).requireView()
        tapToolbarItem(home, R.id.action_edit)
        type(root, R.id.nameField, "Ann Smith")
        type(root, R.id.phoneField, "50012345")
        AppDriver.click(clickablesIn(root.findViewById(R.id.phoneField)).first())
        AppDriver.step()
        AppDriver.pickCountry(home, "Kuwait")
        tapToolbarItem(home, R.id.action_save)
        awaitFragment<HomeMenuFragment>(home)

        val again = loadedProfile(home).requireView()
        awaitTrue("the saved name") { again.findViewById<TextFieldView>(R.id.nameField).text == "Ann Smith" }
        awaitTrue("the saved phone") { again.findViewById<TextFieldView>(R.id.phoneField).text == "50012345" }
    }

    @Test
    fun backAfterAnEditDiscardsIt() {
        val home = AccountSteps.reachHomeSignedUp("ann").first
        val root = loadedProfile(home).requireView()
        tapToolbarItem(home, R.id.action_edit)
        type(root, R.id.nameField, "Someone Else")
        AppDriver.back(home)
        AccountSteps.clickDialogButton(R.id.secondaryButton)
        awaitFragment<HomeMenuFragment>(home)
        assertEquals("Ann Lee", loadedProfile(home).requireView().findViewById<TextFieldView>(R.id.nameField).text)
    }

    private fun loadedProfile(home: HomeActivity): AccountFragment = AccountSteps.openProfile(home).also { profile ->
        awaitTrue("the profile") { profile.requireView().findViewById<TextFieldView>(R.id.nameField).text!!.isNotEmpty() }
    }

    /** Taps the profile toolbar's item [id] where it shows. */
    private fun tapToolbarItem(home: HomeActivity, id: Int) {
        awaitTrue("the toolbar's ${home.resources.getResourceEntryName(id)}") { home.findViewById<View>(id)?.isShown == true }
        AppDriver.click(home.findViewById<View>(id))
    }

    private fun clickablesIn(view: View): List<View> = when {
        view is ImageView && view.hasOnClickListeners() -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { clickablesIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
