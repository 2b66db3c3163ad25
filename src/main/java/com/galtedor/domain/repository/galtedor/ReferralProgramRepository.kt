package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import java.io.Closeable

interface ReferralProgramRepository : Closeable {

    fun getReferralProgramInfoById(userId: Long): ReferralProgramInfo?

    fun saveReferralProgramInfo(
        userId: Long,
        referralProgramInfo: ReferralProgramInfo
    ): ReferralProgramInfo

    fun registerReferralObserver(referralObserver: ReferralObserver)

    fun unregisterReferralObserver(referralObserver: ReferralObserver)

    interface ReferralObserver {
        fun onChanged()
    }
}
