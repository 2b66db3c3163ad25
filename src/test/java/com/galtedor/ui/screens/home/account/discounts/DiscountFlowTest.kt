package com.galtedor.ui.screens.home.account.discounts

import com.galtedor.AppDriver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeScreens.openMenu
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.account.signup.SignUpFragment
import com.galtedor.ui.screens.home.deeplink.DeepLinkNavigator
import com.galtedor.ui.screens.home.menu.loggedin.HomeMenuLoggedInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Referral and discounts: a signed-in user's code, value, credit, copy and share; a guest goes to sign-up. */
@RunWith(BackendRunner::class)
class DiscountFlowTest {

    // The signed-in menu's banner tells the invite's value and opens the screen with the account's invite code
    // and credit; the code copies, and the button shares it with its value.
    @Test
    fun signedInBannerOpensCodeAndCreditThatCopyAndShare() {
        val home = AccountSteps.reachHomeSignedUp("ref").first
        val banner = openMenu<HomeMenuLoggedInFragment>(home).findViewById<View>(R.id.accountMenuSectionHeader)
        val caption = Regex(Regex.escape(home.getString(R.string.title_friend_gets_discount_1, "@")).replace("@", "\\E(\\d[\\d.]*)\\Q"))
        lateinit var value: String
        awaitTrue("the invite's value") { texts(banner).firstNotNullOfOrNull { caption.matchEntire(it) }?.also { value = it.groupValues[1] } != null }
        click(banner)
        val root = awaitFragment<DiscountFragment>(home).requireView()
        val code = root.findViewById<TextView>(R.id.label)
        awaitTrue("the invite code") { code.text.startsWith("INVITE") }
        val invite = code.text.toString()
        awaitTrue("the credit") { root.findViewById<TextView>(R.id.amount).text.contains("KWD") }

        click(root, R.id.btnSupport)
        val shared = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(home.getString(R.string.referral_share_text_with_code, invite, value, "KWD"), shared.getStringExtra(Intent.EXTRA_TEXT))

        // The label answers the tap at once; the screen's own refresh of the code, when it lands later, draws the code again.
        AppDriver.click(root.findViewById<View>(R.id.leftIcon))
        assertEquals(home.getString(R.string.referrals_copied_code), code.text.toString())
        step()
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(invite, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    // A guest reaches the screen by the free-orders push; it offers to sign up, and its button opens sign-up.
    @Test
    fun guestIsOfferedSignUp() {
        reachHome()
        val intent = GlobalContext.get().get<DeepLinkNavigator>().createFreeOrdersIntent()
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val root = awaitFragment<DiscountFragment>(home).requireView()
        val button = root.findViewById<View>(R.id.btnSupport)
        awaitTrue("the sign-up offer") { texts(button).contains(home.getString(R.string.discounts_signUp_and_earnCredits)) }
        assertTrue(!root.findViewById<View>(R.id.amount).isShown)
        click(button)
        awaitFragment<SignUpFragment>(home)
    }
}
