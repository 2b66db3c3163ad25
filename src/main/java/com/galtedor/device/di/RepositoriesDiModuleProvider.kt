/*
 * Declares two Koin modules that bind the app's repository interfaces to concrete implementations,
 * each as a single shared instance. Most constructor arguments come from bare get() calls, which
 * Koin resolves by parameter type from whatever modules are loaded, including the API client,
 * Context and a qualified File. The second module depends on the LocalProductsRepository declared
 * in the first, so both must be loaded in the same Koin container. File sources are registered
 * under string qualifiers, and callers must use the same names to look them up.
 */
package com.galtedor.device.di

import android.content.Context
import com.galtedor.Config
import com.galtedor.preload.PreloadedDataRepository
import com.galtedor.deletedorders.store.DeletedOrderStore
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.app.rateus.repository.RatingRepository
import com.galtedor.data.order.repository.DeletedOrdersRepositoryImpl
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.repository.galtedor.product.LocalProductsRepositoryImpl
import com.galtedor.data.repository.galtedor.product.RemoteProductsRepositoryImpl
import com.galtedor.data.repository.galtedor.settings.LocalSettingsCoroutinesRepositoryImpl
import com.galtedor.data.repository.galtedor.settings.LocalSettingsRepositoryImpl
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.data.repository.galtedor.settings.SettingsRepositoryImpl
import com.galtedor.data.repository.galtedor.uploads.ProductUploadRepositoryImpl
import com.galtedor.data.repository.galtedor.uploads.ProductUploadsToS3RepositoryImpl
import com.galtedor.data.repository.galtedor.uploads.TransferUtilityUploadRepository
import com.galtedor.data.repository.galtedor.uploads.UploadTransferRepository
import com.galtedor.data.repository.amazon.AmazonFilesRepository
import com.galtedor.data.repository.dropbox.DropboxFilesRepository
import com.galtedor.data.repository.facebook.FacebookFilesRepository
import com.galtedor.data.repository.gallery.MediaGalleryFilesRepository
import com.galtedor.data.repository.instagram.InstagramFilesRepository
import com.galtedor.device.udid.UdidProvider
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderExternalIdUpdater
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.OrderSyncAdapter
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.repository.galtedor.ProductSyncer
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import com.galtedor.domain.repository.galtedor.SeasonalOfferRepository
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.rating.map.GaltedorRatingRepository
import com.galtedor.data.repository.galtedor.AccountRepositoryImpl
import com.galtedor.data.repository.galtedor.ProviderUserRepository
import com.galtedor.referral.repository.impl.ContentReferralProgramRepository
import com.galtedor.referral.repository.impl.CouponRepositoryImpl
import com.galtedor.data.seasonaloffers.RemoteSeasonalOfferSource
import com.galtedor.data.seasonaloffers.SeasonalOfferCache
import com.galtedor.preload.PreloadedDataRepositoryImpl
import com.galtedor.ui.utils.foreground.ForegroundDetector
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.io.File

object RepositoriesDiModuleProvider {
    /**
     * Returns the object itself, so reading it never creates another provider.
     */
    val instance: RepositoriesDiModuleProvider get() = this

    /**
     * Each single is built lazily on its first resolution and then reused. A bare get() whose type
     * has no definition in any loaded module fails only at that moment, at runtime, not at
     * startup.
     */
    val repositoriesModule = module {
        single<ReferralProgramRepository> { ContentReferralProgramRepository(get()) }
        single<CouponRepository>          { CouponRepositoryImpl(get<GaltedorApi>()) }

        // SeasonalOffersRepository here and SeasonalOfferRepository further down are two separate
        // bindings whose names differ by one letter, so check which one a caller asks for.
        single<SeasonalOffersRepository> { SeasonalOfferCache(get<Context>()) }

        // Each of the three settings bindings gets its own instance, even though they sit side by
        // side.
        single<SettingsDataSource>                    { LocalSettingsCoroutinesRepositoryImpl(get()) }
        single<ProductSettingsRepository>                { LocalSettingsRepositoryImpl(get()) }
        single<RemoteSettingsRepository>{ SettingsRepositoryImpl(get(), get<GaltedorApi>()) }

        single<ProfileRepository> { AccountRepositoryImpl(get(), get()) }
        single<UserStore>      { ProviderUserRepository(get(), get()) }

        // Takes six dependencies. Only the last one is named explicitly as ForegroundDetector; the
        // rest are resolved from the constructor's parameter types.
        single<LocalProductsRepository>
        { LocalProductsRepositoryImpl(get(), get(), get(), get(),get(), get<ForegroundDetector>()) }

        single<PreloadedDataRepository> { PreloadedDataRepositoryImpl(get(), get(), get()) }

        single<DeletedOrderStore> { DeletedOrdersRepositoryImpl(get<Context>()) }

        single<ProductUploadRepository> { ProductUploadRepositoryImpl(get()) }

        single<UploadTransferRepository> { TransferUtilityUploadRepository(get()) }

        single<OrderRepository> { RemoteProductsRepositoryImpl(get(), get()) }
        single<SeasonalOfferRepository> { RemoteSeasonalOfferSource(get<GaltedorApi>()) }
        // The block runs once. The udid is read a single time here, so the syncer keeps whatever
        // value the provider returned on first resolution.
        single<ProductSyncer> {
            val provider: UdidProvider = get()
            val udid  : String      = provider.udid
            // Only the awsS3 section of the application config is passed on, not the whole config.
            val cfg   : ApplicationConfig.AwsS3 = get<ApplicationConfig>().awsS3

            // Looked up under the snapshot directory qualifier. Without it, Koin would search for
            // an unqualified File definition instead.
            val snapshotDir: File = get<File>(UtilsDiModuleProvider.snapshotDirectoryQualifier)
            // The arguments are positional, and the nine bare get() calls are resolved from the
            // matching constructor parameter types. Reordering the arguments or the constructor's
            // parameters can silently swap dependencies of the same type.
            ProductUploadsToS3RepositoryImpl(
                cfg,
                get(),
                udid,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                snapshotDir,
                get(),
            )
        }

        // The qualifier string is the only key for this source, so a lookup with a misspelled name
        // will not find it.
        single <FilesystemSource>(named("FacebookFilesRepository")) { FacebookFilesRepository(get(), Config.supportedImageMimeTypes, 30) }
        // Dropbox is registered under its concrete type first. The qualified FilesystemSource
        // entry below then returns this same instance, so both lookups share one object.
        single { DropboxFilesRepository(get(), Config.supportedImageMimeTypes, 30) }
        single <FilesystemSource>(named("DropboxFilesRepository")) { get<DropboxFilesRepository>() }
        single <FilesystemSource>(named("AmazonFilesRepository")) { AmazonFilesRepository(get(), get()) }
        single <FilesystemSource>(named("InstagramFilesRepository")) { InstagramFilesRepository(get(), Config.supportedImageMimeTypes, 30) }
        // Unlike the other sources, the third argument comes from the container rather than a
        // fixed number.
        single <FilesystemSource>(named("MediaGalleryFilesRepository")) { MediaGalleryFilesRepository(get(), Config.supportedImageMimeTypes, get()) }

        single<RatingRepository> {
            GaltedorRatingRepository(get(), get<GaltedorApi>())
        }
    }

    /**
     * Both bindings pull LocalProductsRepository from repositoriesModule, so they share that
     * single instance and cannot resolve if that module is not loaded.
     */
    val externalIdUpdaterModule = module {
        single<OrderSyncAdapter> { OrderSyncAdapter(get<LocalProductsRepository>()) }
        single<OrderExternalIdUpdater> { OrderExternalIdUpdater(get<LocalProductsRepository>()) }
    }
}
