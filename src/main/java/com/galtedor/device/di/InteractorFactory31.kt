package com.galtedor.device.di

import com.galtedor.domain.interactor.product.album.AlbumLoader
import com.galtedor.domain.interactor.product.album.AlbumLoaderInteractor
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class InteractorFactory31 : Lambda<AlbumLoaderInteractor>(2),
    Function2<Scope, DefinitionParameters, AlbumLoaderInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AlbumLoaderInteractor {
        // Uses the default LocalProductsRepository binding, and resolution fails if it is not
        // registered.
        var receiver0 = scope.get<LocalProductsRepository>(null, null)
        // Built as AlbumLoader and returned as AlbumLoaderInteractor, so callers get only the
        // interface.
        return AlbumLoader(
            receiver0
        )
    }

    companion object {
        val instance = InteractorFactory31()
    }
}
