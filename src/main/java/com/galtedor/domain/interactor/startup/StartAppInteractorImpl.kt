/*
 * Runs the app's startup work. The run method refreshes the account state and stops with false
 * when the INITIALIZE_APP once-event is already done. Otherwise it syncs the user profile, copies
 * preloaded settings into the local settings repository and creates a guest user when no user
 * exists. It then launches cache warm-up and a project re-upload check on GlobalScope, and neither
 * is awaited. OnceEvents markers gate most steps, so later launches can skip work that already
 * finished.
 */
package com.galtedor.domain.interactor.startup

import android.content.Context
import coil.ImageLoader
import coil.imageLoader
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.account.Account
import com.galtedor.preload.PreloadedDataRepository
import com.galtedor.device.cache.ProductThumbnailCache
import com.galtedor.device.extensions.asyncCatching
import com.galtedor.device.extensions.fetchImages
import com.galtedor.device.firebase.config.RemoteConfigManager
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.interactor.cart.CartSyncInteractor
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.seasonaloffers.toOfferItem
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.SeasonalOfferRepository
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.OptionItem
import com.galtedor.domain.settings.PreloadedSettingsProvider
import com.galtedor.domain.settings.UserSettings
import com.galtedor.domain.settings.UserSettingsProvider
import com.galtedor.ui.productthumbnail.load
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The injected imageLoader prefetches flag and seasonal offer images, while context.imageLoader is
 * the loader used to build project thumbnails.
 */
class StartAppInteractorImpl(
    private val context: Context,
    private val galtedorAccount: Account,
    private val usersRepository: UserStore,
    private val preloadedDataRepository: PreloadedDataRepository,
    private val thumbnailCache: ProductThumbnailCache,
    private val productsRepository: LocalProductsRepository,
    private val localSettingsRepository: ProductSettingsRepository,
    private val localSeasonalOffersRepository: SeasonalOffersRepository,
    private val remoteSeasonalOffersRepository: SeasonalOfferRepository,
    private val discountsProgramRepository: CouponRepository,
    private val reUploadCartOrderInteractor: CartSyncInteractor,
    private val remoteConfigManager: RemoteConfigManager,
    private val applicationSettings: UserSettings,
    private val deviceSettings: OptionItem,
    private val imageLoader: ImageLoader
) : StartupInteractor {

    private val logger: Logger = LogManager.instance.get("StartAppInteractorImpl")

    /**
     * Only calls three settings getters and discards their results, so any effect comes from those
     * repository calls.
     */
    private fun resetLocalSettings() {
        localSettingsRepository.getAlbumSettings()
        localSettingsRepository.getSinglePrintSettings()
        localSettingsRepository.getProductOptions()
    }

    private fun prefetchFlags(appData: UserSettings) {
        // Gives fetchImages the currency flag first and the country flag second.
        val flagUrls = listOf(appData.currency.flag, appData.country.flag)
        imageLoader.fetchImages(flagUrls)
    }

    /**
     * Writes the account's in-memory user to the store only when that user has an id, is not a
     * guest, already exists locally, and the local copy has neither a customerId nor a session.
     * Each return@let leaves the inner let only.
     */
    private fun syncUserProfile() {
        galtedorAccount.user
            ?.let {
                it.id?.let { id ->
                    if (it.isGuest) return@let
                    val localUser = usersRepository.getUser(id) ?: return@let
                    //in this case we haven't synced user with server (email, password, etc)
                    if (localUser.customerId == null && localUser.session == null) {
                        usersRepository.updateUser(it)
                    }
                }
            }
    }

    /**
     * Reads lastEvent, checkPoint and user in that order. run ignores the returned user, so only
     * the effects of these getters matter there.
     */
    private fun refreshCurrentUser(): User? {
        return with(galtedorAccount) {
            lastEvent
            checkPoint
            user
        }
    }

    private fun fetchAutomaticDiscounts() {
        OnceEvents.FETCH_AUTOMATIC_DISCOUNTS.apply {
            // The marker is cleared first, so it ends up done only when a session exists and
            // redeemCoupon returns without throwing; a user without a session leaves it cleared.
            clearDone()
            galtedorAccount.user?.session?.let { session ->
                discountsProgramRepository.redeemCoupon(session, applicationSettings.language.languageCode, applicationSettings.currency.currencyCode)
                markDone()
            }
        }
    }

    private fun restoreSettings() {
        // Restores the base settings first, then layouts from provider.allLayouts() and stickers
        // from provider.emptySettings().
        resetLocalSettings()
        localSettingsRepository.getLayouts(localSettingsRepository.provider.allLayouts())
        localSettingsRepository.getStickers(localSettingsRepository.provider.emptySettings())
    }

    private suspend fun updatePreloadData(preloadedDataRepository: PreloadedDataRepository, localRepository: ProductSettingsRepository, appData: UserSettings, isNewUser: Boolean) {
        val settingsProvider = PreloadedSettingsProvider(preloadedDataRepository)
        // Builds settings from the preloaded data alone, and the six collections below are saved
        // before any per-user defaults are chosen.
        val preloadedAppData = UserSettingsProvider(settingsProvider).getUserSettings(null)

        with(localRepository) {
            saveCountries(preloadedAppData.applicationData.countries)
            saveCurrencies(preloadedAppData.applicationData.currencies)
            saveAlbumSettings(preloadedAppData.applicationData.albumSettings)
            saveSinglePrintSettings(preloadedAppData.applicationData.singlePrintSettings)
            saveProductOptions(preloadedAppData.applicationData.productOptions)
            saveShippingFees(preloadedAppData.applicationData.shippingFee)
        }
        if (isNewUser) {
            //first time, initialize appData from the device settings
            val languageCode = deviceSettings.label
            // Matches the device label against language codes ignoring case, so a label of "DE"
            // finds "de". With no match the first listed language is used.
            appData.language = UserSettings.getLanguages().find { it.languageCode.equals(languageCode, true) }
                ?: UserSettings.getLanguages()[0]
            // Copying the chosen language into a val means the launched coroutine fetches offers
            // for this language even if appData.language changes later.
            val offersLanguage = appData.language
            // Fire-and-forget on the IO dispatcher: updatePreloadData continues without waiting
            // for offers to load.
            GlobalScope.launch(Dispatchers.IO) {
                reloadSeasonalOffers(offersLanguage)
            }
            // Device country and preloaded country codes are both lowercased before comparing;
            // with no match the preloaded default country is used.
            val countryCode = deviceSettings.code.lowercase()
            appData.country = preloadedAppData.applicationData.countries
                .find { it.code.lowercase() == countryCode }
                ?: preloadedAppData.country
            // Currency follows the chosen country. A country whose currencyCode is "EUR" picks the
            // currency with code "eur"; a null code or no match falls back to the preloaded
            // default currency.
            appData.currency = appData.country.currencyCode
                ?.lowercase()
                ?.let { currencyCode ->
                    preloadedAppData.applicationData.currencies
                        .find { it.currencyCode.lowercase() == currencyCode }
                }
                ?: preloadedAppData.currency

            prefetchFlags(appData)

            // A new user also gets every preloaded country's flag requested, not just the selected
            // one.
            imageLoader.fetchImages(preloadedAppData.applicationData.countries.map { it.flag })
        } else {
            prefetchFlags(appData)
        }
    }

    private suspend fun reloadSeasonalOffers(language: LanguageInfo) {
        try {
            val offers = remoteSeasonalOffersRepository.getSeasonalOffers(language)
            // Offers are saved locally before their images are requested.
            localSeasonalOffersRepository.saveSeasonalOffers(offers)

            val seasonalOffersItems = offers.map { it.toOfferItem() }
            val imagesToLoad = seasonalOffersItems.map { it.imageUrl }
            imageLoader.fetchImages(imagesToLoad)
            // The marker is set only after fetch, save and the image request all succeed. IO and
            // HTTP failures are logged at debug and leave it unset, while other exceptions escape
            // this coroutine.
            OnceEvents.RELOAD_SEASONAL_OFFERS.markDone()
        } catch (ioError: IOException) {
            logger.debug(ioError, "SeasonalOffers couldn't be fetched")
        } catch (ioError: HttpException) {
            logger.debug(ioError, "SeasonalOffers couldn't be fetched")
        }
    }

    private suspend fun handleAppStart(
        galtedorAccount: Account,
        galtedorUsersRepository: UserStore,
        preloadedDataRepository: PreloadedDataRepository,
        localSettingsRepository: ProductSettingsRepository,
        appData: UserSettings
    ) {
        syncUserProfile()
        // skip when the preloaded data was already updated and a user exists
        if (
            OnceEvents.UPDATE_PRELOAD_DATA.beenDone(true) &&
            galtedorAccount.user != null
        ) {
            return
        }

        // Captured before updatePreloadData so it reflects whether a user existed when this method
        // was entered.
        val isNewUser = galtedorAccount.user == null
        updatePreloadData(preloadedDataRepository, localSettingsRepository, appData, isNewUser)

        if (galtedorAccount.user == null) {
            // if there are no users yet, let's register a guest profile
            synchronized(galtedorAccount) {
                galtedorAccount.user = galtedorUsersRepository.updateUser(
                    User(
                        null,
                        null,
                        "",
                        "",
                        "",
                        "",
                        null,
                        LoginSource.GUEST
                    )
                )
            }
        }
    }

    private suspend fun initializeProjectsImagesSuspend() {
        initializeProjectsImages()
    }

    /**
     * Returns the launched Job, which run does not join, so run carries on right away. Inside it
     * the three tasks run concurrently and awaitAll waits for all of them.
     */
    private suspend fun initializeCaches() = GlobalScope.launch(Dispatchers.Default) {
        listOf(
            asyncCatching { fetchAutomaticDiscounts() },
            asyncCatching { restoreSettings() },
            asyncCatching { initializeProjectsImagesSuspend() },
        ).awaitAll()
    }

    private suspend fun initializeProjectsImages() {
        // The thumbnail cache is cleared whenever RESET_IMAGE_CACHE reports not done.
        if (!OnceEvents.RESET_IMAGE_CACHE.beenDone(true)) {
            thumbnailCache.clear()
        }
        // make thumbnails
        val userId = galtedorAccount.user?.id
        if (userId != null) {
            withContext(Dispatchers.Default) {
                // Projects are sorted by lastEdited in descending order, so thumbnails for the
                // most recently edited projects are requested first.
                productsRepository
                    .getProductsForOrder(userId)
                    .sortedByDescending { it.lastEdited }
                    .forEach { project ->
                        context.imageLoader.load(context, project)
                    }
            }
        }
    }

    override suspend fun run(params: StartupInteractor.Params): Boolean {
        refreshCurrentUser()
        //was already done successful, do not repeat that again
        if (OnceEvents.INITIALIZE_APP.beenDone(true)) return false

        handleAppStart(galtedorAccount, usersRepository, preloadedDataRepository, localSettingsRepository, applicationSettings)
        //don't block more than necessary
        initializeCaches()

        // The returned Job is ignored, so the re-upload check runs in the background after run
        // returns true.
        reUploadProjectsIfNeeded()

        return true
    }

    private fun reUploadProjectsIfNeeded(): Job =
        GlobalScope.launch(Dispatchers.Default) {
            try {
                // Reads isFullReupload on each call. runBlocking lets this plain lambda call the
                // suspend cart sync, and it blocks the Default thread until the sync finishes.
                val uploadCallback: () -> Unit = {
                    val fullReupload = remoteConfigManager.isFullReupload.blockingGet()
                    runBlocking {
                        reUploadCartOrderInteractor.runUsingContext(
                            CartSyncInteractor.CartSyncParams(null, fullReupload)
                        )
                    }
                }

                // blockingGet blocks this coroutine's thread until each remote config value is
                // available.
                val latestMandatoryVersion = remoteConfigManager.lastMandatoryVersion.blockingGet()
                val reUploadProjectOnVersionUpdate = remoteConfigManager.isReuploadOnVersionUpdate.blockingGet()

                // 4060004 is the version code of this build
                if (latestMandatoryVersion.isNotBlank() && 4060004 >= latestMandatoryVersion.toInt()) {
                    val marker = OnceEvents.RE_UPLOAD_PROJECTS_ON_MANDATORY_VERSION_CHANGE
                    // latestMandatoryVersion is passed to both beenDone and markDone together with
                    // this marker.
                    if (!marker.beenDone(false, latestMandatoryVersion)) {
                        uploadCallback()
                        marker.markDone(true, latestMandatoryVersion)
                        // Marking the version-update event as well means the check below finds it
                        // done and does not upload a second time.
                        OnceEvents.RE_UPLOAD_PROJECTS_ON_VERSION_UPDATE.markDone()
                    }
                }
                if (reUploadProjectOnVersionUpdate) {
                    val marker = OnceEvents.RE_UPLOAD_PROJECTS_ON_VERSION_UPDATE
                    if (!marker.beenDone(false, null)) {
                        uploadCallback()
                        marker.markDone(true, null)
                    }
                }
            } catch (e: Throwable) {
                logger.warning(e, "Error reUploading projects")
            }
        }
}
