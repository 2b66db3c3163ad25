/*
 * Builds the album settings interactor for Koin by resolving five collaborators from the calling
 * scope plus one localized hint string, then handing them to AlbumSettingsUpdater. The object
 * holds no state, so one instance can serve every resolution, and the definition parameters are
 * ignored.
 */
package com.galtedor.device.di

import android.content.Context
import com.galtedor.R
import com.galtedor.services.fonts.FontProvider
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.interactor.product.album.AlbumSettingsInteractor
import com.galtedor.domain.interactor.product.album.AlbumSettingsUpdater
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implements Koin's definition function type, so a module can register this object wherever a
 * definition lambda would go.
 */
internal object AlbumSettingsDefinition : (
    @ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters
) -> AlbumSettingsInteractor {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AlbumSettingsInteractor {
        return AlbumSettingsUpdater(
            scope.get<LocalProductsRepository>(),
            scope.get<ProductSettingsRepository>(),
            scope.get<FontProvider>(),
            scope.get<TextMetrics>(),
            scope.get<NotificationScheduler>(),
            scope.get<Context>().resources.getString(R.string.sticker_enter_title_hint),
        )
    }
}
