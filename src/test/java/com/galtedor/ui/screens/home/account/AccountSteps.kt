package com.galtedor.ui.screens.home.account

import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.galtedor.App
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.R
import com.galtedor.ui.screens.dialog.BaseDialog
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeScreens
import com.galtedor.ui.screens.home.HomeScreens.clickMenuRow
import com.galtedor.ui.screens.home.account.login.LogInFragment
import com.galtedor.ui.screens.home.account.signup.SignUpFragment
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.widget.input.TextFieldView
import org.robolectric.shadows.ShadowDialog

/**
 * The account screens' steps the account tests share; the screens are reached from home's main menu (the guest's
 * sign-in banner, the signed-in user's profile row).
 */
object AccountSteps {

    fun openLogIn(home: HomeActivity): LogInFragment {
        clickMenuRow(home, R.id.profileMenuSectionHeader)
        return awaitFragment(home)
    }

    fun openProfile(home: HomeActivity): AccountFragment {
        clickMenuRow(home, R.id.profileItem)
        return awaitFragment(home)
    }

    /** The profile's log-out action, confirmed; the app goes on as the guest. */
    fun logOut(home: HomeActivity) {
        click(openProfile(home).requireView(), R.id.contactFormSubmitButton)
        clickDialogButton(R.id.primaryButton)
        // The account turns guest before the log-out's result takes the profile off the screen.
        awaitTrue("the guest again, off the profile") {
            App.instance.account.user?.isGuest == true &&
                HomeScreens.navController(home).currentDestination?.id != R.id.photoVerificationFragment
        }
    }

    /** Log-in's register button, then the sign-up form filled in and submitted, and the terms agreed to. */
    fun signUp(home: HomeActivity, email: String, password: String = "secret1"): SignUpFragment =
        signUp(home, openLogIn(home), email, password)

    /** [logIn]'s register button, then the sign-up form filled in and submitted, and the terms agreed to. */
    fun signUp(home: HomeActivity, logIn: LogInFragment, email: String, password: String = "secret1"): SignUpFragment {
        click(logIn.requireView(), R.id.rightBottomButton)
        val signUp = awaitFragment<SignUpFragment>(home)
        val root = signUp.requireView()
        type(root, R.id.first_field, "Ann")
        type(root, R.id.second_field, "Lee")
        type(root, R.id.third_field, email)
        type(root, R.id.fourth_field, password)
        click(root, R.id.submit_button)
        clickDialogButton(R.id.primaryButton)
        return signUp
    }

    fun signedInEmail(): String? = App.instance.account.user?.takeIf { !it.isGuest }?.email

    /** The account signed in, and home shown again (where a sign-in from home goes on to). */
    fun awaitSignedIn(home: HomeActivity, email: String) {
        awaitTrue("$email signed in") { signedInEmail() == email }
        awaitFragment<HomeFragment>(home)
        // Home may ask for a rating once the account is in; the user closes it.
        repeat(20) { AppDriver.step() }
        AppDriver.fragments(home).filterIsInstance<RateUsDialog>().forEach { it.requireDialog().onBackPressed() }
        AppDriver.step()
    }

    /** A first run to home, then a new account signed up there; returns home and the account's email. */
    fun reachHomeSignedUp(name: String, password: String = "secret1"): Pair<HomeActivity, String> {
        val home = AppDriver.reachHome()
        val email = newEmail(name)
        signUp(home, email, password)
        awaitSignedIn(home, email)
        return home to email
    }

    private var accounts = 0

    /** An email no test signed up with yet: the backend stand-in serves every test of a run. */
    fun newEmail(name: String) = "$name${++accounts}-${System.nanoTime()}@example.com"

    fun type(root: View, fieldId: Int, text: String) {
        root.findViewById<TextFieldView>(fieldId).text = text
        AppDriver.step()
    }

    fun latestDialog(): Dialog {
        lateinit var dialog: Dialog
        // The app's own message dialogs; a rating dialog home may open meanwhile is not one of them.
        awaitTrue("a dialog") { ShadowDialog.getShownDialogs().lastOrNull { it is BaseDialog && it.isShowing }?.also { dialog = it } != null }
        return dialog
    }

    fun dialogTexts(): List<String> = AppDriver.texts(latestDialog().window!!.decorView)

    fun clickDialogButton(buttonId: Int) = click(latestDialog().findViewById<View>(buttonId))

    /** Taps the [index]th link of the latest dialog's message. */
    fun clickDialogLink(index: Int) {
        val message = latestDialog().findViewById<TextView>(R.id.descriptionTextView)
        (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).sortedBy { span -> it.getSpanStart(span) } }[index]
            .onClick(message)
        AppDriver.step()
    }
}
