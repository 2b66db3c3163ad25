/*
 * Koin definition that produces the auto-fill interactor as its recommended-page-count
 * implementation.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.autofill.AutoFillGetRecommendedPageCountInteractorImpl
import com.galtedor.domain.interactor.autofill.AutoFillInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AutoFillFactory : Function2<Scope, DefinitionParameters, AutoFillInteractor> {
    /**
     * Two lookups, each typed by the matching constructor parameter; the first one that is
     * unregistered throws.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AutoFillInteractor =
        AutoFillGetRecommendedPageCountInteractorImpl(scope.get(), scope.get())
}
