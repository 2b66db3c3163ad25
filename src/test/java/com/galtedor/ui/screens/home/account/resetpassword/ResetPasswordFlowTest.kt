/*
 * Signs up an account and logs it out so the guest's menu row opens log-in, then follows forgot
 * password through to its confirmation.
 */
package com.galtedor.ui.screens.home.account.resetpassword

import android.widget.TextView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.account.AccountSteps.type
import com.galtedor.ui.widget.ButtonWithShadowSupport
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

// Once logged out, log-in's forgot password opens reset password; a valid email sends reset_password and shows the confirmation.
@RunWith(BackendRunner::class)
class ResetPasswordFlowTest {

    @Test
    fun forgotPasswordSendsTheResetAndConfirms() {
        val (home, cyEmail) = AccountSteps.reachHomeSignedUp("cy")
        AccountSteps.logOut(home)

        click(AccountSteps.openLogIn(home).requireView(), R.id.forgotButton)
        val root = awaitFragment<ResetPasswordFragment>(home).requireView()
        val reset = root.findViewById<ButtonWithShadowSupport>(R.id.resetPasswordButton)
        // An email cut off after the at sign keeps the reset button disabled.
        type(root, R.id.emailTextFieldView, "cy@")
        assertFalse(reset.isEnabled)
        // type replaces the field's text, so the full email stands alone.
        type(root, R.id.emailTextFieldView, cyEmail)
        click(reset)
        val confirmation = root.findViewById<TextView>(R.id.inputResetPasswordInstructionsTextView)
        // The confirmation is in the same view tree as the form; the test waits until it shows and
        // names the email the reset was sent for.
        awaitTrue("the confirmation") { confirmation.isShown && confirmation.text.contains(cyEmail) }
    }
}
