/*
 * Covers the sign-up form reached from log-in's register button: a full sign-up, the submit
 * button's rules, the server's answer for a taken email, the links in the terms dialog, and skip.
 * Emails come from AccountSteps.newEmail, so each sign-up in a run uses its own address. A taken
 * email is made by signing up and then logging out first.
 */
package com.galtedor.ui.screens.home.account.signup

import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.account.AccountSteps.type
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.privacypolicy.PrivacyPolicyFragment
import com.galtedor.ui.screens.home.termsandconditions.TermsAndConditionsFragment
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.ui.widget.input.TextFieldView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// Sign up from log-in's register button (form, terms, v2/register with the guest's id), the form's rules and
// messages, the terms and privacy links, skip.
@RunWith(BackendRunner::class)
class SignUpFlowTest {

    @Test
    fun signUpRegistersTheGuestAndGoesHome() {
        val home = AppDriver.reachHome()
        val annEmail = AccountSteps.newEmail("ann")
        // The guest's customer id is read before signing up so the new account's id can be told
        // apart from it afterwards.
        val guest = com.galtedor.App.instance.account.user!!.customerId
        AccountSteps.signUp(home, annEmail)
        AccountSteps.awaitSignedIn(home, annEmail)
        awaitFragment<HomeFragment>(home)
        // The guest's session ended: the account took it over (register's guest_id).
        assertTrue(guest != com.galtedor.App.instance.account.user!!.customerId)
    }

    @Test
    fun submitWaitsForAValidFormAndATakenEmailIsNamedOnItsField() {
        // Log-out turns the app guest again, so the guest's menu row opens log-in, and this email
        // is already registered.
        val (home, takenEmail) = AccountSteps.reachHomeSignedUp("taken")
        AccountSteps.logOut(home)

        click(AccountSteps.openLogIn(home).requireView(), R.id.rightBottomButton)
        val root = awaitFragment<SignUpFragment>(home).requireView()
        val submit = root.findViewById<ButtonWithShadowSupport>(R.id.submit_button)
        type(root, R.id.first_field, "Bo")
        type(root, R.id.second_field, "Lee")
        type(root, R.id.third_field, "not an email")
        type(root, R.id.fourth_field, "secret1")
        // An invalid email keeps submit disabled even with every other field filled.
        assertFalse(submit.isEnabled)
        type(root, R.id.third_field, takenEmail)
        // With the email now valid, the password alone decides: "short" leaves submit disabled,
        // while "secret2" enables it.
        type(root, R.id.fourth_field, "short")
        assertFalse(submit.isEnabled)
        type(root, R.id.fourth_field, "secret2")
        assertTrue(submit.isEnabled)

        click(submit)
        // Submit first asks the user to agree to the terms; that dialog's primary button sends the
        // sign-up.
        AccountSteps.clickDialogButton(R.id.primaryButton)
        val email = root.findViewById<TextFieldView>(R.id.third_field)
        // The taken email is named in the email field's error, which the test waits for after the
        // server answers.
        awaitTrue("the taken email's message") { email.error?.toString() == home.getString(R.string.account_create_erroraccount) }
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirScreens() {
        val home = AppDriver.reachHome()
        val linksEmail = AccountSteps.newEmail("links")
        click(AccountSteps.openLogIn(home).requireView(), R.id.rightBottomButton)
        val root = awaitFragment<SignUpFragment>(home).requireView()
        type(root, R.id.first_field, "Ann")
        type(root, R.id.second_field, "Lee")
        type(root, R.id.third_field, linksEmail)
        type(root, R.id.fourth_field, "secret1")
        click(root, R.id.submit_button)
        // Links are taken in the order they start in the terms dialog's message: the first opens
        // the terms, the second the privacy policy.
        AccountSteps.clickDialogLink(0)
        awaitFragment<TermsAndConditionsFragment>(home)
        AppDriver.back(home)
        AppDriver.step()
        // Sign-up is looked up again after back and submitted once more to bring the terms dialog
        // back for its second link.
        click(awaitFragment<SignUpFragment>(home).requireView(), R.id.submit_button)
        AccountSteps.clickDialogLink(1)
        awaitFragment<PrivacyPolicyFragment>(home)
    }

    @Test
    fun skipGoesHomeAsTheGuest() {
        val home = AppDriver.reachHome()
        click(AccountSteps.openLogIn(home).requireView(), R.id.rightBottomButton)
        // On sign-up the primary button is the skip, so nothing is registered and no email is
        // signed in.
        click(awaitFragment<SignUpFragment>(home).requireView(), R.id.primary_button)
        awaitFragment<HomeFragment>(home)
        assertEquals(null, AccountSteps.signedInEmail())
    }
}
