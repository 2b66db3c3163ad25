/*
 * View contract for the signed-in menu: shows referral info, a possibly null user name, and share
 * data.
 */
package com.galtedor.ui.screens.home.menu.loggedin

import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.ui.screens.home.menu.HomeMenuView

interface HomeMenuLoggedInView : HomeMenuView {
    fun showReferralProgram(value: ReferralProgramInfo)
    fun setUserName(name: String?)
    fun setReferralProgramInfo(info: ReferralProgramInfo?)
}
