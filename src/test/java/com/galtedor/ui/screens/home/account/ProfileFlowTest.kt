package com.galtedor.ui.screens.home.account

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galtedor.App
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.account.AccountSteps.type
import com.galtedor.ui.screens.home.HomeScreens
import com.galtedor.ui.screens.home.menu.HomeMenuFragment
import com.galtedor.ui.widget.input.PhoneTextFieldView
import com.galtedor.ui.widget.input.TextFieldView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL

// The profile (the menu's row) loads; edit, then name, phone and its country code saved through update_profile; back with an
// edit asks and discards it; an edit outlives the screen's recreation. A session the server ended (401) logs out to the guest.
@RunWith(BackendRunner::class)
class ProfileFlowTest {

    @Test
    fun editNamePhoneAndCodeThenSave() {
        val (home, root) = nameTypedInTheProfile("Ann Smith")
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

    // The screen recreated after an edit (the device turned): the edit shows again, and save sends it.
    @Test
    fun anEditMadeBeforeTheScreenIsRecreatedIsSaved() {
        val home = nameTypedInTheProfile("Ann Smith").first
        val again = AppDriver.recreated(home) { home.recreate() } as HomeActivity
        awaitTrue("the edit shown again") { awaitFragment<AccountFragment>(again).view?.findViewById<TextFieldView>(R.id.nameField)?.text == "Ann Smith" }
        tapToolbarItem(again, R.id.action_edit)
        tapToolbarItem(again, R.id.action_save)
        awaitFragment<HomeMenuFragment>(again)
        awaitTrue("the saved name") { loadedProfile(again).requireView().findViewById<TextFieldView>(R.id.nameField).text == "Ann Smith" }
    }

    @Test
    fun backAfterAnEditDiscardsIt() {
        val home = nameTypedInTheProfile("Someone Else").first
        AppDriver.back(home)
        AccountSteps.clickDialogButton(R.id.secondaryButton)
        awaitFragment<HomeMenuFragment>(home)
        assertEquals("Ann Lee", loadedProfile(home).requireView().findViewById<TextFieldView>(R.id.nameField).text)
    }

    @Test
    fun anEndedSessionLogsOutToTheGuest() {
        val home = AccountSteps.reachHomeSignedUp("ann").first
        val user = App.instance.account.user!!
        // Home asked the new account for a rating; its answer reaches the server before the session ends, or that
        // upload would meet the 401 at any moment and take home (and its gift button) off with the log-out.
        awaitTrue("the rating's answer sent") {
            AppDriver.fragments(home).filterIsInstance<RateUsDialog>().forEach { it.dialog?.cancel() }
            TestServer.backend.ratings().any { it["customer"]?.toString() == user.customerId }
        }
        (URL(TestServer.backend.apiUrl() + "api/v1/logout?session=${user.session}").openConnection() as HttpURLConnection).responseCode
        // The menu's invite-code call meets the 401; the app logs out and shows home again, as the guest's.
        HomeScreens.pressGift(home)
        awaitTrue("the guest's home") {
            App.instance.account.user?.isGuest == true && AppDriver.fragments(home).any { it is HomeFragment && it.isResumed }
        }
    }

    /** A new account's profile opened from the menu, its edit tapped and [name] typed as the name. */
    private fun nameTypedInTheProfile(name: String): Pair<HomeActivity, View> {
        val home = AccountSteps.reachHomeSignedUp("ann").first
        val root = loadedProfile(home).requireView()
        tapToolbarItem(home, R.id.action_edit)
        type(root, R.id.nameField, name)
        return home to root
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
