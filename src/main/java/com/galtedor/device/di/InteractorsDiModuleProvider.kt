/*
 * Declares the Koin modules that map interactor and use-case interfaces to their implementations,
 * plus a separate module holding one shared GaltedorApiFactory. Each get() inside a definition is
 * resolved by its parameter type only when that definition is first requested. For a factory, that
 * happens on every request. A dependency missing from the loaded modules therefore fails at that
 * moment, not when the module is declared. Most bindings are singles, so they keep the
 * dependencies they received on first resolution for the life of the Koin application.
 */
package com.galtedor.device.di

import com.galtedor.App
import com.galtedor.Config
import com.galtedor.data.rest.galtedor.GaltedorApiFactory
import com.galtedor.domain.interactor.cart.AddProductToCartInteractor
import com.galtedor.domain.interactor.cart.AddToCartUseCase
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.cart.DefaultAddToCartInteractor
import com.galtedor.domain.interactor.cart.DeliveryDetailsInteractor
import com.galtedor.domain.interactor.cart.DeliveryDetailsUseCase
import com.galtedor.domain.interactor.cart.LoadCartInteractorImpl
import com.galtedor.domain.interactor.cart.OrderByIdInteractor
import com.galtedor.domain.interactor.checkout.GetShippingAddressesWithDeliveryDetailsInteractorImpl
import com.galtedor.domain.interactor.checkout.ShippingOptionsInteractor
import com.galtedor.domain.interactor.currency.GetCurrencies
import com.galtedor.domain.interactor.currency.GetCurrenciesImpl
import com.galtedor.domain.interactor.order.GetOrdersInteractor
import com.galtedor.domain.interactor.order.GetOrdersInteractorImpl
import com.galtedor.domain.interactor.photos.AddCameraShotToGalleryInteractor
import com.galtedor.domain.interactor.photos.AddCameraShotToGalleryInteractorImpl
import com.galtedor.domain.interactor.photos.DownloadAndProcessPhotosInteractor
import com.galtedor.domain.interactor.photos.PhotoDownloadInteractorImpl
import com.galtedor.domain.interactor.settings.currency.CurrencyInteractor
import com.galtedor.domain.interactor.settings.currency.CurrencyInteractorImpl
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.interactor.product.album.AlbumLayoutsLoader
import com.galtedor.domain.interactor.profile.LoadLocalProfileInteractorImpl
import com.galtedor.domain.interactor.profile.LoadUserProfileInteractor
import com.galtedor.domain.interactor.settings.detect.DownloadInitDataBasedOnCountryInteractor
import com.galtedor.domain.interactor.settings.detect.DownloadInitDataBasedOnCountryInteractorImpl
import org.koin.core.module.Module
import org.koin.dsl.*

object InteractorsDiModuleProvider {
    // Returns the object itself, so callers that go through instance and callers that name the
    // object directly get the same two module values.
    val instance: InteractorsDiModuleProvider get() = this

    // Kept in its own module so one GaltedorApiFactory instance is shared. It is only available if
    // this module is loaded along with modules.
    val apiCreatorModule: Module = module {
        // Koin creates this instance lazily on the first request and hands the same object to
        // every later get() for GaltedorApiFactory.
        single { GaltedorApiFactory() }
    }

    // Definitions here may depend on each other in any order, because lookups happen at resolution
    // time rather than in declaration order.
    val modules: Module = module {
        // As a factory, this builds a new AddProductToCartInteractor for each CartItemInteractor
        // request, so state held inside one instance is never seen by another caller.
        factory<CartItemInteractor> {
            AddProductToCartInteractor(
                galtedorAccount = get(),
                productRepository = get(),
                localNotificationSchedulerManager = get(),
                uploadProductManager = get(),
                applicationSettings = get(),
                localSettingsRepository = get(),
            )
        }

        // Also a factory: every AddToCartUseCase request gets a fresh DefaultAddToCartInteractor.
        // The shared repositories and managers it receives are whatever those bindings provide.
        factory<AddToCartUseCase> {
            DefaultAddToCartInteractor(
                productRepository = get(),
                galtedorAccount = get(),
                localNotificationSchedulerManager = get(),
                uploadProductManager = get()
            )
        }

        // Being a single, it reads Config and App.instance.slotImageCount once, on first
        // resolution, and keeps those values for the process. App.instance must already be set
        // up by then, and later changes to the slot count are not seen.
        single<DownloadAndProcessPhotosInteractor> {
            PhotoDownloadInteractorImpl(
                filePathDir = Config.photoDirectory,
                supportedImageMimeTypes = Config.supportedImageMimeTypes,
                imageResizer = get(),
                imageMaxSize = App.instance.slotImageCount,
                faceDetector = get(),
                photoLoader = get()
            )
        }

        single<DownloadInitDataBasedOnCountryInteractor> {
            DownloadInitDataBasedOnCountryInteractorImpl(
                deviceSettings = get(),
                applicationSettings = get(),
                remoteSettingsRepository = get(),
                localSettingsRepository = get(),
                internetConnectivityTracker = get(),
                preloadedDataRepository = get()
            )
        }

        single<GetCurrencies> {
            GetCurrenciesImpl(repository = get())
        }

        single<CurrencyInteractor> {
            CurrencyInteractorImpl(repository = get())
        }

        // Only the ShippingOptionsInteractor type is bound here. Asking Koin for
        // GetShippingAddressesWithDeliveryDetailsInteractorImpl by its own type will not find this
        // definition.
        single<ShippingOptionsInteractor> {
            GetShippingAddressesWithDeliveryDetailsInteractorImpl(
                remoteUsersRepository = get(),
                localSettingsRepository = get(),
                applicationSettings = get(),
                cartRepository = get(),
                remoteSettingsRepository = get(),
                priceCalculator = get()
            )
        }

        single<AlbumLayoutInteractor> {
            AlbumLayoutsLoader(
                productsRepository = get(),
                localSettingsRepository = get()
            )
        }

        single<GetOrdersInteractor> {
            GetOrdersInteractorImpl(localProductsRepository = get())
        }

        single<AddCameraShotToGalleryInteractor> {
            AddCameraShotToGalleryInteractorImpl(cameraShotManager = get())
        }

        // Callers must request OrderByIdInteractor to get this LoadCartInteractorImpl, since the
        // implementation type itself is not registered.
        single<OrderByIdInteractor> {
            LoadCartInteractorImpl(
                repository = get(),
                localNotificationSchedulerManager = get()
            )
        }

        // Bound under DeliveryDetailsUseCase only. It is a single, so the instance is shared with
        // every caller, while the cart items in AddProductToCartInteractor come from fresh factory
        // instances.
        single<DeliveryDetailsUseCase> {
            DeliveryDetailsInteractor(
                cartRepository = get(),
                remoteSettingsRepository = get(),
                localSettingsRepository = get(),
                applicationSettings = get(),
                priceCalculator = get()
            )
        }

        // Requests for LoadUserProfileInteractor get an implementation built only from
        // localUsersRepository, so no remote repository is injected into it.
        single<LoadUserProfileInteractor> {
            LoadLocalProfileInteractorImpl(
                localUsersRepository = get()
            )
        }
        // The other interactors, each built by its own definition object.
        InteractorDefinitions(this)
    }
}
