/*
 * Builds the coupon checking interactor for Koin from the coupon repository and the user settings,
 * both taken from the calling scope, ignoring any definition parameters.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.referralprogram.CheckCouponInteractor
import com.galtedor.domain.interactor.referralprogram.CheckCouponInteractorImpl
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckCouponDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> CheckCouponInteractor {
    /**
     * Arguments are passed by position, so their order must follow the CheckCouponInteractorImpl
     * constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CheckCouponInteractor = CheckCouponInteractorImpl(
        scope.get<CouponRepository>(),
        scope.get<UserSettings>(),
    )
}
