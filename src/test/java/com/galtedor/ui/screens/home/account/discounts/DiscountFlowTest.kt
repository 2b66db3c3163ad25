package com.galtedor.ui.screens.home.account.discounts

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.open
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** J1 referral and discounts. */
@RunWith(BackendRunner::class)
class DiscountFlowTest {

    // J1: the screen holds the account's invite code and credit; the code copies.
    @Test
    fun codeAndCreditShowAndCodeCopies() {
        val home = reachHome()
        // The menu's referral banner navigates so.
        val root = open<DiscountFragment>(home, GlobalNavDirections.actionReferralProgram()).requireView()
        val code = root.findViewById<TextView>(R.id.label)
        awaitTrue("the invite code") { code.text.startsWith("INVITE") }
        val invite = code.text.toString()
        awaitTrue("the credit") { root.findViewById<TextView>(R.id.amount).text.contains("KWD") }

        click(root, R.id.leftIcon)
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(invite, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(home.getString(R.string.referrals_copied_code), code.text.toString())
    }
}
