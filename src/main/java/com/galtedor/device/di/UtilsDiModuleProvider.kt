/*
 * Registers Koin singletons for device identity, image and face handling, layout, pricing and
 * local storage directories, plus a separate module that builds the S3 upload stack from the
 * application config. The utilities module resolves Context and other collaborators from the
 * container, so those must be registered in a loaded module. In the S3 module the definitions
 * chain: the Cognito credentials provider feeds the S3 client, and that client feeds the
 * TransferUtility. All three therefore share one endpoint and region decision. Each definition is
 * a single, so every value is built at most once and then reused.
 */
package com.galtedor.device.di

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import coil.Coil
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.core.log.LogRegistry
import com.galtedor.data.autofill.AutofillImpl
import com.galtedor.data.model.sticker.TextMetricsImpl
import com.galtedor.data.repository.galtedor.uploads.SnapshotFileDataStorage
import com.galtedor.data.rest.galtedor.GaltedorApiFactory
import com.galtedor.device.cache.image.FileImageResizer
import com.galtedor.device.facedetection.GaltedorFaceDetectorImpl
import com.galtedor.device.udid.AndroidUdidProvider
import com.galtedor.device.udid.UdidProvider
import com.galtedor.domain.albumiifilters.BitmapFilterFactory
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.price.PriceCalculatorImpl
import com.galtedor.assets.AssetFileReader
import com.galtedor.platform.filters.BitmapFilterFactoryImpl
import com.galtedor.gallery.GalleryImporter
import com.galtedor.services.layouter.AlbumLayouter
import com.galtedor.services.images.ImageResizer
import com.galtedor.domain.facedetection.RegionDetector
import com.galtedor.services.fileloader.CameraShotManager
import com.galtedor.render.PageRenderer
import com.galtedor.services.translation.AssetReader
import com.galtedor.ui.productthumbnail.ProductThumbnailRendererImpl
import com.galtedor.ui.utils.InternetConnectivityTrackerImpl
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.foreground.ForegroundDetector
import com.galtedor.ui.utils.foreground.ActivityForegroundDetector
import com.galtedor.ui.utils.session.SessionEvents
import com.galtedor.ui.utils.session.SessionNotifier
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.google.gson.Gson
import java.io.File
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

internal object UtilsDiModuleProvider {
    /**
     * Returns the object itself, so callers reach the modules and qualifiers through one shared
     * instance.
     */
    val instance: UtilsDiModuleProvider get() = this

    /**
     * Both directory singletons below are plain File values, so a lookup has to pass the matching
     * qualifier to tell the photo directory from the snapshot directory.
     */
    val photoDirectoryQualifier: Qualifier = StringQualifier("PHOTO_DIRECTORY_QUALIFIER")
    val snapshotDirectoryQualifier: Qualifier = StringQualifier("SNAPSHOT_DIRECTORY_QUALIFIER")

    val utilsModule = module {
        single<UdidProvider> { AndroidUdidProvider(get<Context>()) }
        // Takes the application from App.instance rather than from the container's Context.
        single<ForegroundDetector> { ActivityForegroundDetector(App.instance) }
        single<BitmapFilterFactory> { BitmapFilterFactoryImpl(get(), get()) }
        single<AlbumLayouter> {
            AutofillImpl(
                fontsProvider = get(),
                textMetrics = get(),
                defaultTextStickerText = get<Context>().getString(R.string.sticker_enter_title_hint)
            )
        }
        single<RegionDetector> { GaltedorFaceDetectorImpl() }
        single<ApplicationVersion> {
            with(get<Context>()) {
                // The app queries its own package, so the lookup is expected to succeed; the !!
                // turns a null result into an exception at creation time.
                val info = packageManager.getPackageInfo(packageName, 0)!!
                val name = info.versionName
                // Gives the version code as a Long on every API level.
                val code = PackageInfoCompat.getLongVersionCode(info)
                ApplicationVersion(name, code)
            }
        }
        single<Gson> { GaltedorApiFactory.getGson() }
        single<TextMetrics> { TextMetricsImpl(get(), 300f) }
        single<PageRenderer> { ProductThumbnailRendererImpl(get()) }
        single<CameraShotManager> { GalleryImporter(get()) }
        single { RxCache() }
        single<InternetConnectivityTracker> { InternetConnectivityTrackerImpl(get()) }
        single { Coil.imageLoader(get<Context>()) }
        single<ImageResizer> { FileImageResizer() }
        single<SessionEvents> { SessionNotifier(get(), get()) }
        // Hands out the existing LogManager instance, so code using the container and code using
        // LogManager directly share one registry.
        single<LogRegistry> { LogManager.instance }
        single<AssetReader> { AssetFileReader() }
        single<PriceCalculator> {
            PriceCalculatorImpl(
                localSettingsCoroutinesRepository = get()
            )
        }
        // The paths in Config are read when each directory is first resolved, not when the module
        // is declared.
        single(photoDirectoryQualifier) { File(Config.photoDirectory) }
        single(snapshotDirectoryQualifier) { File(Config.snapshotDirectory) }
        single { SnapshotFileDataStorage() }
    }

    val s3Module = module {
        single {
            val awsS3 = get<ApplicationConfig>().awsS3
            // With a configured endpoint, the provider uses its own identity client; without one,
            // it uses the standard regional Cognito service for the bucket region.
            awsS3.endpoint?.let { endpoint ->
                // The identity pool is asked at the configured endpoint, as the S3 calls below.
                val cognito = AmazonCognitoIdentityClient(AnonymousAWSCredentials(), ClientConfiguration()).apply {
                    setRegion(Region.getRegion(awsS3.bucketRegion))
                    setEndpoint(endpoint)
                }
                // The identity client built above is passed in, so identity requests follow the
                // configured endpoint instead of the default regional host.
                CognitoCachingCredentialsProvider(get(), null, awsS3.poolId, null, null, cognito, null)
            } ?: CognitoCachingCredentialsProvider(get(), awsS3.poolId, Regions.fromName(awsS3.bucketRegion))
        }
        single {
            val awsS3 = get<ApplicationConfig>().awsS3
            // Both timeouts are in milliseconds, so 20000 gives 20 seconds each for connecting and
            // for waiting on socket data.
            val configuration = ClientConfiguration().apply { connectionTimeout = 20000; socketTimeout = 20000 }
            AmazonS3Client(get<CognitoCachingCredentialsProvider>(), Region.getRegion(awsS3.bucketRegion), configuration).apply {
                awsS3.endpoint?.let {
                    setEndpoint(it)
                    // Path-style access puts the bucket name in the URL path rather than in the
                    // host name when a custom endpoint is used.
                    setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
                }
            }
        }
        single {
            // The utility reuses the S3 client singleton, so transfers inherit its credentials,
            // timeouts and endpoint settings.
            TransferUtility.builder()
                    .context(get())
                    .s3Client(get<AmazonS3Client>())
                    .build()
        }
    }
}
