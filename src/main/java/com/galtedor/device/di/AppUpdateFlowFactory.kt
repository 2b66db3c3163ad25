/*
 * Koin definition that builds the app-update flow interactor from one resolved dependency.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.application.AppUpdateFlowInteractor
import com.galtedor.domain.interactor.application.AppUpdateFlowInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppUpdateFlowFactory : Function2<Scope, DefinitionParameters, AppUpdateFlowInteractor> {
    /**
     * The type looked up comes from the sole AppUpdateFlowInteractorImpl parameter; parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppUpdateFlowInteractor =
        AppUpdateFlowInteractorImpl(scope.get())
}
