package com.galtedor.ui.screens.home.account.auth

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.internal.ServerProtocol
import com.galtedor.App
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.ui.screens.dialog.ProgressDialog
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.account.signup.SignUpFragment
import com.galtedor.ui.screens.home.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Sign-up's Apple, Facebook, Google and Twitter buttons, each after the terms: every sign-in ends cancelled and
// the app shows no error for a cancel, staying on sign-up as the guest (the Facebook SDK's graph calls go to the set
// domain); a Facebook account the test hands to the SDK signs in through login_facebook.
@RunWith(BackendRunner::class)
class SocialSignInTest {

    @Test
    fun eachSocialSignInEndsCancelled() {
        val home = AppDriver.reachHome()
        // The Facebook SDK started with the app; its graph calls go to the set domain, not to facebook.com.
        assertEquals("https://graph.localhost", ServerProtocol.getGraphUrlBase())
        click(AccountSteps.openLogIn(home).requireView(), R.id.rightBottomButton)
        val signUp = awaitFragment<SignUpFragment>(home)
        for (button in listOf(R.id.first_button, R.id.second_button, R.id.third_button, R.id.fourth_button)) {
            click(signUp.requireView(), button)
            AccountSteps.clickDialogButton(R.id.primaryButton)
            // Google and Facebook open their sign-in page; it is closed without an account.
            val page = shadowOf(home).nextStartedActivityForResult
            if (button == R.id.second_button || button == R.id.third_button) {
                shadowOf(home).receiveResult(page!!.intent, Activity.RESULT_CANCELED, null)
            }
            // A cancel has no error to show, and the loading ends.
            AppDriver.step()
            assertTrue(AppDriver.fragments(home).none { it.tag == "dlgError" })
            awaitTrue("the loading to end after $button") { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
            assertTrue("$button signed in", App.instance.account.user?.isGuest != false)
        }
    }

    @Test
    fun aFacebookAccountSignsInThroughTheBackend() {
        val home = AppDriver.reachHome()
        AccessToken.setCurrentAccessToken(
            AccessToken("fb-token-1", home.getString(R.string.facebook_app_id), "fb-user-1", null, null, null, null, null, null, null)
        )
        click(AccountSteps.openLogIn(home).requireView(), R.id.rightBottomButton)
        click(awaitFragment<SignUpFragment>(home).requireView(), R.id.second_button)
        AccountSteps.clickDialogButton(R.id.primaryButton)
        try {
            awaitTrue("a Facebook user") { App.instance.account.user?.loginSource == LoginSource.FACEBOOK }
            awaitFragment<HomeFragment>(home)
        } finally {
            // The SDK keeps its token for the whole run.
            AccessToken.setCurrentAccessToken(null)
        }
    }
}
