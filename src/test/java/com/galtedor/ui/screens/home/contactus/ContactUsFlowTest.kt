package com.galtedor.ui.screens.home.contactus

import android.content.Intent
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeScreens.clickMenuRow
import com.galtedor.ui.screens.home.account.AccountSteps
import com.zopim.android.sdk.prechat.ZopimChatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Contact us. */
@RunWith(BackendRunner::class)
class ContactUsFlowTest {

    // Each row acts on its own data: the three phones dial, the address mails, the site opens; the button chats.
    @Test
    fun eachRowReachesItsAction() {
        // The signed-in menu's help row (the guest's help row opens once a project is in progress).
        val home = AccountSteps.reachHomeSignedUp("help").first
        clickMenuRow(home, R.id.accountMenuHelpItem)
        val root = awaitFragment<ContactUsFragment>(home).requireView()
        fun started(id: Int): Intent {
            click(root, id)
            return shadowOf(home).nextStartedActivity
        }
        listOf(R.id.accountItem to R.string.contact_us_phone_1, R.id.menuScreenHelpItem to R.string.contact_us_phone_2,
            R.id.aboutItem to R.string.contact_us_phone_3).forEach { (row, phone) ->
            val dial = started(row)
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:" + home.getString(phone), dial.data.toString())
        }
        val mail = started(R.id.menuScreenSettingsItem)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(home.getString(R.string.contact_us_email), mail.data!!.schemeSpecificPart)
        assertEquals(home.getString(R.string.website_url), started(R.id.feedbackItem).dataString)
        assertEquals(ZopimChatActivity::class.java.name, started(R.id.signOutButton).component!!.className)
    }
}
