package com.galtedor.ui.utils

import android.content.Context
import android.content.Intent
import com.galtedor.R
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import java.text.DecimalFormat

/**
 * Shares a referral invitation through the system share sheet. With referral info the text
 * carries the invite code and its value; with null info only the plain invitation is shared.
 */
object ReferralShareHelper {

    fun share(context: Context, referralInfo: ReferralProgramInfo?) {
        val text = if (referralInfo != null) {
            context.getString(
                R.string.referral_share_text_with_code,
                referralInfo.inviteCouponCode,
                DecimalFormat("0.##").format(referralInfo.inviteCouponValue),
                referralInfo.creditCurrencyCode
            )
        } else {
            context.getString(R.string.referral_share_text)
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(intent, null))
    }
}
