/*
 * Runs the email log-in after a fresh sign-up and log-out, and the skip button as the guest; each
 * test reaches home through a first run. The first test keeps the order the form needs: the email,
 * then a password to enable the button, then a wrong password whose message dialog is closed, then
 * the right one.
 */
package com.galtedor.ui.screens.home.account.login

import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.account.AccountSteps.type
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.widget.ButtonWithShadowSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// Sign up, log out from the profile's log-out action, then log in by email (a wrong password first, with
// its message); skip leaves log-in as the guest.
@RunWith(BackendRunner::class)
class LogInFlowTest {

    @Test
    fun logOutFromTheProfileThenLogInByEmail() {
        val (home, boEmail) = AccountSteps.reachHomeSignedUp("bo", "secret1")

        AccountSteps.logOut(home)

        val logIn = AccountSteps.openLogIn(home).requireView()
        val logInButton = logIn.findViewById<ButtonWithShadowSupport>(R.id.loginButton)
        type(logIn, R.id.emailTextFieldView, boEmail)
        // Each type call steps the looper, so the button's state already reflects the email alone.
        assertFalse("log in waits for a password", logInButton.isEnabled)
        type(logIn, R.id.passwordTextFieldView, "wrong1")
        assertTrue(logInButton.isEnabled)
        click(logInButton)
        // The expected text is read by its raw resource id and looked for among every text of the
        // latest app dialog.
        awaitTrue("the wrong password's message") { home.getString(2131952098) in AccountSteps.dialogTexts() }
        AccountSteps.clickDialogButton(R.id.primaryButton)

        // type replaces the field's text rather than appending, so the wrong password is gone and
        // the one signed up with stands alone.
        type(logIn, R.id.passwordTextFieldView, "secret1")
        click(logInButton)
        AccountSteps.awaitSignedIn(home, boEmail)
        awaitFragment<HomeFragment>(home)
    }

    @Test
    fun skipLeavesAsTheGuest() {
        val home = AppDriver.reachHome()
        click(AccountSteps.openLogIn(home).requireView(), R.id.leftBottomButton)
        awaitFragment<HomeFragment>(home)
        assertEquals(null, AccountSteps.signedInEmail())
        // signedInEmail is null both with no user and with a guest, so the guest is checked on its
        // own.
        assertTrue(App.account.user!!.isGuest)
    }

    private val App get() = com.galtedor.App.instance
}
