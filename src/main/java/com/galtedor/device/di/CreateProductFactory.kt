/*
 * Supplies Koin with a CreateProductInteractor, implemented by ProductDraftCreator, by resolving
 * its collaborators from the calling scope and adding one localized string read from Android
 * resources. The Context must be resolvable in the scope before anything else, since the title
 * hint is read from it first.
 */
package com.galtedor.device.di

import android.content.Context
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.services.fonts.FontProvider
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.interactor.product.ProductDraftCreator
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateProductFactory : Function2<Scope, DefinitionParameters, CreateProductInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateProductInteractor {
        val context: Context = scope.get(Context::class, null, null)
        // The hint is read on each invoke using the context's current configuration, and the built
        // interactor keeps that string as its default name.
        val titleHint = context.resources.getString(R.string.sticker_enter_title_hint)
        // Both ProductSettingsRepository arguments are resolved from the same default, unqualified
        // definition.
        return ProductDraftCreator(
            productSettingsRepository = scope.get(ProductSettingsRepository::class, null, null),
            localProductsRepository = scope.get(LocalProductsRepository::class, null, null),
            account = scope.get(Account::class, null, null),
            fontProvider = scope.get(FontProvider::class, null, null),
            defaultName = titleHint,
            textMetrics = scope.get(TextMetrics::class, null, null),
            productSettingsRepository2 = scope.get(ProductSettingsRepository::class, null, null),
            notificationScheduler = scope.get(NotificationScheduler::class, null, null)
        )
    }
}
