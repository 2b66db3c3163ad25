package com.galtedor.domain.interactor.referralprogram

import com.galtedor.core.utils.Optional
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import g.a.j_2

class ObserveReferralProgramInteractorImpl constructor(
    private val localReferralProgramRepository: ReferralProgramRepository
) : ObserveReferralProgramInteractor {

    override fun observe(params: ObserveReferralProgramInteractor.ObserveReferralProgramParams): j_2<Optional<ReferralProgramInfo>> {
        return createReferralProgramUpdateObservable(localReferralProgramRepository)
            .L(g.a.b0.a.c())
            .I {
                // Each signal carries no data. The stored info is read again each time, so the
                // first value shows what is already saved. A null user id throws on every read.
                Optional.ofNullable(
                    localReferralProgramRepository.getReferralProgramInfoById(params.user.id!!)
                )
            }
    }

    // Emits once right away, then again on every repository change.
    private fun createReferralProgramUpdateObservable(repository: ReferralProgramRepository): j_2<Boolean> {
        return j_2.k(j_2.H(true), j_2.m(RepositoryUpdateOnSubscribe(repository)))
    }

}
