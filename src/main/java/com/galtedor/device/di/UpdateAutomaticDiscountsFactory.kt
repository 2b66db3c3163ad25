/*
 * Produces UpdateAutomaticDiscountsInteractor as its Impl, handing it the CouponRepository under
 * the name discountsProgramRepository, together with the Account and UserSettings, all resolved
 * from the Koin scope by type.
 */
package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractorImpl
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateAutomaticDiscountsFactory : Function2<Scope, DefinitionParameters, UpdateAutomaticDiscountsInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateAutomaticDiscountsInteractor {
        // Nothing from the definition parameters reaches the constructor, so the result depends
        // only on what the scope provides.
        return UpdateAutomaticDiscountsInteractorImpl(
            discountsProgramRepository = scope.get(CouponRepository::class, null, null),
            account = scope.get(Account::class, null, null),
            settings = scope.get(UserSettings::class, null, null),
        )
    }
}
