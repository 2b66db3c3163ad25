/*
 * Koin definition that builds the progressive-discounts interactor from one dependency resolved
 * from the scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.progressivediscounts.ProgressiveDiscountsInteractor
import com.galtedor.domain.interactor.progressivediscounts.ProgressiveDiscountsInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProgressiveDiscountsFactory :
    Function2<Scope, DefinitionParameters, ProgressiveDiscountsInteractor> {
    /**
     * The lookup type comes from the single ProgressiveDiscountsInteractorImpl parameter, and an
     * unregistered type makes this throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProgressiveDiscountsInteractor =
        ProgressiveDiscountsInteractorImpl(scope.get())
}
