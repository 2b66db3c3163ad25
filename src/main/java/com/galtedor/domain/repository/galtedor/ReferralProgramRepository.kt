/*
 * Declares per-user storage of referral program info: a nullable lookup by user id, a save that
 * returns the info, and observers notified through onChanged. As a Closeable, it needs closing.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import java.io.Closeable

interface ReferralProgramRepository : Closeable {

    fun getReferralProgramInfoById(userId: Long): ReferralProgramInfo?

    fun saveReferralProgramInfo(
        userId: Long,
        referralProgramInfo: ReferralProgramInfo
    ): ReferralProgramInfo

    fun addReferralObserver(referralObserver: ReferralObserver)

    fun removeReferralObserver(referralObserver: ReferralObserver)

    interface ReferralObserver {
        fun onChanged()
    }
}
