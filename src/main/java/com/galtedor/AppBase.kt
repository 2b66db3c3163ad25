/*
 * Sets up the process-wide application object: it starts Koin dependency injection, analytics and
 * crash logging, the Coil image loader and several third-party SDKs, then starts background
 * services that follow the app's foreground state. The framework calls attachBaseContext first,
 * which wraps the context for localization. onCreate then runs optional StrictMode, startKoin, the
 * analytics, Coil and Rx setup, the crash handler, the SDKs, the default language and finally
 * initServices. Most fields are Koin inject delegates that resolve on first read, so nothing may
 * read them before setupKoinModules has run. Subclasses supply applicationConfig and may override
 * createAppModule, setupAnalytics and getNavigationListeners.
 */
package com.galtedor

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.StrictMode
import android.util.Log
import android.view.WindowManager

import androidx.annotation.CallSuper
import androidx.navigation.NavController

import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.util.DebugLogger

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.airbnb.lottie.model.LottieCompositionCache
import com.galtedor.account.Account
import com.galtedor.account.GuestLoginService
import com.galtedor.account.UserRepository
import com.galtedor.social.account.instagram.InstagramAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.social.account.apple.AppleAccount
import com.galtedor.analytics.AppEventListener
import com.galtedor.services.images.BitmapCache
import com.galtedor.services.images.ImageResizer
import com.galtedor.services.fileloader.CameraShotManager
import com.galtedor.services.io.AvatarProvider
import com.galtedor.services.images.ThumbnailProvider
import com.galtedor.deletedorders.store.DeletedOrderStore
import com.galtedor.deletedorders.sync.DeletedOrdersSynchronizationService
import com.galtedor.services.download.DownloadManager
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.services.fonts.FontProvider
import com.galtedor.app.rateus.repository.RatingRepository
import com.galtedor.app.rateus.service.RatingService
import com.galtedor.core.log.LogRegistry
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.data.repository.gallery.MediaGalleryFilesRepository
import com.galtedor.device.account.galtedor.GuestLoginScheduler
import com.galtedor.device.analytics.ForegroundAnalyticsTracker
import com.galtedor.device.cache.ProductThumbnailCache
import com.galtedor.device.di.AccountDiModuleProvider
import com.galtedor.device.di.AndroidUtilsDiModuleProvider
import com.galtedor.device.di.AppSettingsDiModuleProvider
import com.galtedor.device.di.HandlersAndManagersDiModuleProvider
import com.galtedor.device.di.InteractorsDiModuleProvider
import com.galtedor.device.di.IoDiModuleProvider
import com.galtedor.device.di.NavigationDiModuleProvider
import com.galtedor.device.di.NotificationsAndDeplinkDiModuleProvider
import com.galtedor.device.di.ProvidersDiModuleProvider
import com.galtedor.device.di.RepositoriesDiModuleProvider
import com.galtedor.device.di.ServicesDiModuleProvider
import com.galtedor.device.di.ThirdPartySdkDiModuleProvider
import com.galtedor.device.di.UtilsDiModuleProvider
import com.galtedor.device.di.ViewModelDiModuleProvider
import com.galtedor.device.firebase.config.RemoteConfigManager
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.device.notification.NotificationLifecycle
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.device.utils.PermissionChecker
import com.galtedor.domain.albumiifilters.BitmapFilterFactory
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import com.galtedor.logging.AnalyticsLogWatcher
import com.galtedor.logging.LogcatWatcher
import com.galtedor.ui.productthumbnail.ProductCoilFetcher
import com.galtedor.ui.productthumbnail.ProductPagesCoilFetcher
import com.galtedor.ui.productthumbnail.ProductPagesRequest
import com.galtedor.ui.productthumbnail.ProductThumbnailSpec
import com.galtedor.ui.recovery.ApplicationCrashHandler
import com.galtedor.ui.screens.home.product.create.thumbnail.DropboxFileThumbFetcher
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.foreground.ForegroundDetector
import com.appsee.Appsee
import com.appsflyer.AppsFlyerLib
import com.github.aakira.napier.Napier
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.zopim.android.sdk.api.ZopimChat

import kotlin.math.min

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The injected properties below are lazy Koin lookups resolved on first read; reading one before
 * startKoin in onCreate would fail because no Koin context exists yet.
 */
abstract class AppBase : Application() {

    /**
     * Starts with no watchers; setupAnalytics adds logcat and analytics watchers depending on
     * build flags and remote config.
     */
    val logger: LogRegistry by inject()
    val rxCache: RxCache by inject()
    val ratingService: RatingService by inject()
    val deletedOrdersSynchronizationService: DeletedOrdersSynchronizationService by inject()
    val appSettings: UserSettings by inject()
    val productSettingsRepository: ProductSettingsRepository by inject()
    val userStore: UserStore by inject()
    val localProductsRepository: LocalProductsRepository by inject()
    private val productCache: ProductThumbnailCache by inject()
    val account: Account by inject()
    private val avatarProvider: AvatarProvider by inject()
    val firebaseConfig: RemoteConfigManager by inject()
    val notificationScheduler: NotificationScheduler by inject()
    val userRepository: UserRepository by inject()
    private val cameraShotManager: CameraShotManager by inject()
    val facebookAccount: FacebookAccount by inject()
    /**
     * Read during onCreate for the AppsFlyer key and the Adjust token and environment, so a
     * subclass must have it ready by then.
     */
    abstract val applicationConfig: ApplicationConfig
    /**
     * The named qualifiers choose between several FilesystemSource bindings and must match the
     * names used in the Koin definitions exactly.
     */
    val filesRepositoryFacebook: FilesystemSource by inject(named("FacebookFilesRepository"))
    val filesRepositoryDropbox: FilesystemSource by inject(named("DropboxFilesRepository"))
    val filesRepository: FilesystemSource by inject(named("InstagramFilesRepository"))
    /**
     * The foreground listener casts this to MediaGalleryFilesRepository, so the binding behind
     * this name must be that concrete class or the cast throws ClassCastException.
     */
    val mediaGalleryFilesRepository: FilesystemSource by inject(named("MediaGalleryFilesRepository"))
    val dropboxAccount: DropboxAccount by inject()
    val instagramAccount: InstagramAccount by inject()
    val appleAccount: AppleAccount by inject()
    val downloadManager: DownloadManager by inject()
    val orderRepository: OrderRepository by inject()
    val fontProvider: FontProvider by inject()
    val picasso: Picasso by inject()
    val permissionChecker: PermissionChecker by inject()
    val thumbnailProvider: ThumbnailProvider by inject()
    val memoryCache: BitmapCache by inject()
    /**
     * A separate cache from memoryCache, chosen by qualifier; onLowMemory clears both.
     */
    private val thumbnailMemoryCache: BitmapCache by inject(named("thumbnailMemoryCache"))
    val ratingRepository: RatingRepository by inject()
    val deletedOrderStore: DeletedOrderStore by inject()
    val appEventListener: AppEventListener by inject()
    private val uploadWorkerCoordinator: UploadWorkerCoordinator by inject()
    val bitmapFilterFactory: BitmapFilterFactory by inject()
    private val imageResizer: ImageResizer by inject()
    val applicationVersion: ApplicationVersion by inject()
    val textMetrics: TextMetrics by inject()
    /**
     * Read from a boolean resource, so its value follows the resource qualifiers of the current
     * device.
     */
    val isTablet: Boolean by lazy { resources.getBoolean(R.bool.isTablet) }

    /**
     * Computed once on first access and cached by lazy, so a later rotation or display change is
     * not reflected in this value.
     */
    val displaySize: Point by lazy {
        val size = Point()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(size)
        size
    }
    /**
     * Uses the shorter display side, so it does not depend on orientation; for example, 1080x2340
     * gives 1080.
     */
    val thumbnailWidth: Int by lazy {
        (min(displaySize.x, displaySize.y) * 1.0f).toInt()
    }

    /**
     * The default returns the interactor provider's apiCreatorModule; whatever a subclass returns
     * is placed in the startKoin module list.
     */
    protected open fun createAppModule(): Module {
        return InteractorsDiModuleProvider.instance.apiCreatorModule
    }

    /**
     * A pixel budget capped at 720*720 = 518400; for example, 1080x2340 (2527200 pixels) gives
     * 518400, while 480x800 gives 384000.
     */
    val slotImageCount: Int by lazy {
        min(720 * 720, (displaySize.x) * displaySize.y)
    }

    /**
     * Capped at 1920*1080 = 2073600 pixels, so a 1080x2340 screen yields 2073600.
     */
    val thumbnailCount: Int by lazy {
        min(1920 * 1080, (displaySize.x) * displaySize.y)
    }
    /**
     * Twice the capped screen pixel count; for example, 1080x2340 gives 2073600 * 2 = 4147200.
     */
    val previewImageCount: Int by lazy {
        min(1920 * 1080, (displaySize.x) * displaySize.y) * 2
    }

    /**
     * First created when initServices calls startTracking, which reads appEventListener through
     * Koin.
     */
    private val analyticsSessionDurationTracker: ForegroundAnalyticsTracker by lazy {
        ForegroundAnalyticsTracker(appEventListener)
    }
    /**
     * Built directly rather than injected; first use reads the injected account.
     */
    private val guestLoginService: GuestLoginService by lazy { GuestLoginScheduler(account) }

    private val notificationManager: NotificationLifecycle by inject()
    private val lifecycleObserver: ForegroundDetector by inject()

    private val fcmService: TokenManager by inject()

    /**
     * Created at construction, so it already exists when the framework calls attachBaseContext
     * before onCreate.
     */
    private val localizationDelegate = LocalizationApplicationDelegate()

    protected val crashHandler: ApplicationCrashHandler by inject()

    // Stops background work while the app is in the background and resumes it otherwise
    private val foregroundListener =
        object : ForegroundDetector.ForegroundListener {
            // Going to the background stops the periodic services and coming back restarts them, so
            // every start is paired with a stop across foreground changes.
            override fun onForegroundChanged(isForeground: Boolean) {
                if (!isForeground) {
                    guestLoginService.stop()
                    ratingService.stop()
                    deletedOrdersSynchronizationService.stop()
                    notificationManager.stop()
                } else {
                    guestLoginService.start()
                    ratingService.start()
                    deletedOrdersSynchronizationService.start()
                    notificationManager.start()
                }

                // The gallery source is released in the background and starts observing again when
                // the app returns to the foreground.
                if (!isForeground) {
                    (mediaGalleryFilesRepository as MediaGalleryFilesRepository).release()
                } else {
                    (mediaGalleryFilesRepository as MediaGalleryFilesRepository).startObserving()
                }
            }
        }

    /**
     * Registered with Appsee in onCreate.
     */
    private val appseeCallbacks = AppseeCallbacks()

    /**
     * Runs last in onCreate, after Koin and the SDKs are initialized, because everything it
     * touches is injected.
     */
    private fun initServices() {

        lifecycleObserver.addListener(foregroundListener)

        ZopimChat.init("YOUR_ZOPIM_ACCOUNT_KEY")
        fcmService.init()

        // The tracker gets the same ForegroundDetector that drives foregroundListener, so both see
        // the same foreground transitions.
        analyticsSessionDurationTracker.startTracking(lifecycleObserver)

        appEventListener.onAppAttached(this)
        uploadWorkerCoordinator.init()
    }

    /**
     * Overrides must call super, or the logcat and analytics watchers are never added. It runs
     * right after setupKoinModules because logger and firebaseConfig are injected.
     */
    @CallSuper
    protected open fun setupAnalytics() {
        if (Config.DEBUG_LOGGING) {
            logger.addWatcher(LogcatWatcher())
            // Napier output is sent through a debug antilog with a fixed tag.
            Napier.base(com.github.aakira.napier.DebugAntilog("autofill-module"))
        }

        if (Config.RELEASE_LOGGING) {
            // The remote flag is read on the io scheduler. A failed fetch is treated as disabled,
            // and the analytics watcher is added only when an emitted value is true.
            firebaseConfig.isNonFatalErrorTrackingEnabled
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturn(
                    {
                        false
                    }
                ).subscribe { enabled ->
                    if (enabled) {
                        logger.addWatcher(AnalyticsLogWatcher(appEventListener))
                    }
                }
        }
    }

    /**
     * Returns an empty list unless overridden; setupKoinModules exposes the result as a Koin
     * single, so it is evaluated once, when first resolved.
     */
    protected open fun getNavigationListeners(): List<NavController.OnDestinationChangedListener> {
        return emptyList()
    }

    /**
     * Each caller of applicationContext receives the localized wrapper, including the AppsFlyer
     * init in onCreate.
     */
    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    /**
     * Called before onCreate; wrapping the base context here applies the chosen locale to all
     * resources from the start.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(localizationDelegate.attachBaseContext(base))
    }

    /**
     * The delegate reapplies the chosen locale after the system changes the configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localizationDelegate.onConfigurationChanged(this)
    }

    override fun onCreate() {
        super.onCreate()

        // StrictMode is enabled only in debug builds, and both policies use penaltyLog, so
        // violations are logged instead of crashing.
        if (Config.DEBUG_BUILD) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder().apply {
                    detectDiskReads()
                    detectDiskWrites()
                    detectNetwork()
                    penaltyLog()
                }.build()
            )

            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder().apply {
                    detectActivityLeaks()
                    detectFileUriExposure()
                    detectLeakedClosableObjects()
                    detectLeakedRegistrationObjects()
                    detectLeakedSqlLiteObjects()
                    // Guarded by API level because detectCleartextNetwork exists only from API 23
                    // and detectContentUriWithoutPermission only from API 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        detectCleartextNetwork()
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        detectContentUriWithoutPermission()
                    }
                    penaltyLog()
                }.build()
            )
        }
        // Koin must start first, because setupAnalytics, setupCoil, crashHandler and the later
        // appSettings and applicationConfig reads all resolve dependencies through it.
        setupKoinModules()
        setupAnalytics()
        setupCoil()
        setupRxErrorHandler()
        crashHandler.install()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(Config.CRASH_REPORTING_DISABLED)

        val authConfig = TwitterAuthConfig(
            "YOUR_TWITTER_CONSUMER_KEY",
            "YOUR_TWITTER_CONSUMER_SECRET"
        )
        val twitterConfig = TwitterConfig.Builder(this)
            .twitterAuthConfig(authConfig)
            .debug(Config.DEBUG_BUILD)
            .logger(DefaultLogger(Log.DEBUG))
            .build()
        Twitter.initialize(twitterConfig)
        // AppsFlyer is initialized with the configured SDK key and no conversion listener, then
        // started with the same key.
        AppsFlyerLib.getInstance()
            .init(applicationConfig.appsFlyer.sdkKey, null, applicationContext)
        AppsFlyerLib.getInstance().start(this, applicationConfig.appsFlyer.sdkKey)
        // Adjust is configured from applicationConfig, and setEnabled then turns tracking on or
        // off according to Config.ADS_ENABLED.
        Adjust.onCreate(
            AdjustConfig(
                this,
                applicationConfig.adjust.token,
                applicationConfig.adjust.environment
            )
        )
        Adjust.setEnabled(Config.ADS_ENABLED)
        Appsee.addAppseeListener(appseeCallbacks)
        // Sets the delegate's default language from the stored user setting, which is read through
        // Koin.
        localizationDelegate.setDefaultLanguage(this, appSettings.language.locale)
        initServices()
    }

    /**
     * Releases in-memory bitmaps and cached Lottie compositions; they are rebuilt on demand later.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        memoryCache.clear()
        thumbnailMemoryCache.clear()
        LottieCompositionCache.getInstance().clear()
    }

    /**
     * startKoin may run only once per process, which onCreate ensures. getNavigationListeners is
     * wrapped in a single so Koin consumers receive one shared list.
     */
    private fun setupKoinModules() {
        val navigationListenersModule = module {
            single {
                getNavigationListeners()
            }
        }
        startKoin {
            androidContext(this@AppBase)
            modules(
                listOf(
                    AccountDiModuleProvider.instance.module,
                    AndroidUtilsDiModuleProvider.instance.module,
                    AppSettingsDiModuleProvider.instance.module,
                    createAppModule(),
                    HandlersAndManagersDiModuleProvider.instance.module,
                    IoDiModuleProvider.instance.module,
                    InteractorsDiModuleProvider.instance.modules,
                    navigationListenersModule,
                    NavigationDiModuleProvider.getModule(),
                    NotificationsAndDeplinkDiModuleProvider.instance.module,
                    ProvidersDiModuleProvider.instance.module,
                    RepositoriesDiModuleProvider.instance.repositoriesModule,
                    RepositoriesDiModuleProvider.instance.externalIdUpdaterModule,
                    ServicesDiModuleProvider.instance.module,
                    ThirdPartySdkDiModuleProvider.instance.module,
                    UtilsDiModuleProvider.instance.utilsModule,
                    UtilsDiModuleProvider.instance.s3Module,
                    ViewModelDiModuleProvider.instance.module
                )
            )
        }
    }

    private fun setupRxErrorHandler() {
        // Installs a global RxJava handler so errors that cannot be delivered go to ErrorLogger
        // instead of the default, which rethrows them to the thread's uncaught exception handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(ErrorLogger)
    }

    /**
     * Coil picks a fetcher by the runtime class of the request data: ProductPagesRequest,
     * ProductThumbnailSpec or FileMetadata. Each getKoin().get() infers its type from the
     * constructor parameter and resolves it right away, so every dependency must already be bound.
     */
    private fun setupCoil() {
        val builder = ImageLoader.Builder(this)
            .componentRegistry(ComponentRegistry.Builder().apply {
                add(
                    ProductPagesCoilFetcher(
                        context = getKoin().get(),
                        productThumbnailImageCache = getKoin().get(),
                        renderer = getKoin().get()
                    ),
                    ProductPagesRequest::class.java
                )
                add(
                    ProductCoilFetcher(
                        context = getKoin().get(),
                        productThumbnailImageCache = getKoin().get(),
                        renderer = getKoin().get(),
                        localProductsRepository = getKoin().get(),
                        localSettingsRepository = getKoin().get(),
                    ),
                    ProductThumbnailSpec::class.java
                )
                add(
                    DropboxFileThumbFetcher(
                        dropboxFilesRepository = getKoin().get(),
                        context = getKoin().get()
                    ),
                    FileMetadata::class.java
                )
            }.build()
            )
        // Coil's debug logger is attached only in debug builds.
        if (Config.DEBUG_BUILD) {
            builder.logger(DebugLogger())
        }
        // Replaces Coil's global singleton loader, so image requests that use the default loader
        // go through the fetchers registered above.
        Coil.setImageLoader(builder.build())
    }
}
