package com.galtedor.device.di

import com.galtedor.App
import com.galtedor.Config
import com.galtedor.device.analytics.AnalyticsImpl
import com.galtedor.device.fonts.FontsProviderImpl
import com.galtedor.device.helpers.ContentOrFileBitmapLoader
import com.galtedor.device.helpers.ImageCacheWriter
import com.galtedor.device.udid.UdidProvider
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.account.Account
import com.galtedor.analytics.AppEventListener
import com.galtedor.services.fonts.FontProvider
import com.galtedor.services.io.BitmapLoader
import com.galtedor.services.io.AvatarProvider
import com.galtedor.ui.utils.foreground.ForegroundDetector
import org.koin.dsl.module

object ProvidersDiModuleProvider {
    val instance: ProvidersDiModuleProvider get() = this

    val module = module {
        // Uses App.instance instead of get(), so App must be initialised before this singleton
        // is first resolved.
        single<AppEventListener> {
            AnalyticsImpl(
                App.instance,
                account = get<Account>(),
                udidProvider = get<UdidProvider>(),
                applicationForegroundDetector = get<ForegroundDetector>(),
                localProductsRepository = get<LocalProductsRepository>()
            )
        }
        single<BitmapLoader> { ContentOrFileBitmapLoader(context = get()) }
        // Registered as AvatarProvider, not under its own type, and reuses the BitmapLoader singleton
        // above rather than creating a second loader.
        single<AvatarProvider> {
            ImageCacheWriter(
                context = get(),
                photoProvider = get<BitmapLoader>(),
                tempFileName = "avatar.png",
                maxSize = 512
            )
        }
        // Config.fontFilePaths is read once, when Koin first creates this singleton.
        single<FontProvider> {
            FontsProviderImpl(
                context = get(),
                availableFonts = Config.fontFilePaths
            )
        }
    }
}
