package com.galtedor.device.di

import com.galtedor.domain.interactor.product.album.AlbumLoader
import com.galtedor.domain.interactor.product.album.AlbumLoaderInteractor
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AlbumLoaderFactory : Lambda<AlbumLoaderInteractor>(2),
    Function2<Scope, DefinitionParameters, AlbumLoaderInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AlbumLoaderInteractor {
        // Uses the default LocalProductsRepository binding, and resolution fails if it is not
        // registered.
        // Built as AlbumLoader and returned as AlbumLoaderInteractor, so callers get only the
        // interface.
        return AlbumLoader(
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        val instance = AlbumLoaderFactory()
    }
}
