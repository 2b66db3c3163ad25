package com.galtedor.device.di

import com.galtedor.services.layouter.AlbumLayouter
import com.galtedor.domain.interactor.autofill.AutoFillAlbumInteractor
import com.galtedor.domain.interactor.autofill.AutoFillAlbumInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AutoFillAlbumFactory : Lambda<AutoFillAlbumInteractor>(2),
    Function2<Scope, DefinitionParameters, AutoFillAlbumInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AutoFillAlbumInteractor {
        // Only default bindings are used, so an unregistered AlbumLayouter fails resolution before
        // the repository is looked up.
        // The layouter comes first and the repository second, matching the constructor of
        // AutoFillAlbumInteractorImpl.
        return AutoFillAlbumInteractorImpl(
            scope.get<AlbumLayouter>(null, null),
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        val instance = AutoFillAlbumFactory()
    }
}
