/*
 * Adds one factory definition per interactor type to a Koin module supplied by the caller. The
 * type argument of each factory call is the key that injection sites request. Each definition is a
 * function from Scope and DefinitionParameters to that type. Definitions such as
 * AutoFillAlbumFactory and CountOrdersFactory ignore the parameters and pull every dependency from
 * the scope, so a missing binding shows up when an interactor is requested, not when these
 * definitions are added.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.autofill.AutoFillAlbumInteractor
import com.galtedor.domain.interactor.autofill.AutoFillInteractor
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.cart.UploadCartInteractor
import com.galtedor.domain.interactor.cart.PaymentConfirmationUseCase
import com.galtedor.domain.interactor.cart.DeliveryDetailsUseCase
import com.galtedor.domain.interactor.cart.OrderByIdInteractor
import com.galtedor.domain.interactor.cart.CartSyncInteractor
import com.galtedor.domain.interactor.cart.RemoveOrderItemInteractor
import com.galtedor.domain.interactor.cart.SubmitOrderInteractor
import com.galtedor.domain.interactor.cart.CartContentsInteractor
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.cart.SetShippingAddressInteractor
import com.galtedor.domain.interactor.cart.SaveOrderInteractor
import com.galtedor.domain.interactor.checkout.ShippingOptionsInteractor
import com.galtedor.domain.interactor.login.SignInWithTwitterInteractor
import com.galtedor.domain.interactor.upload.UploadStatusInteractor
import com.galtedor.domain.interactor.order.TrackOrdersInteractor
import com.galtedor.domain.interactor.product.GetProductInteractor
import com.galtedor.domain.interactor.login.LogoutInteractor
import com.galtedor.domain.interactor.login.SignInWithEmailInteractor
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.domain.interactor.login.SignInWithGoogleInteractor
import com.galtedor.domain.interactor.login.SignInWithAppleInteractor
import com.galtedor.domain.interactor.cart.AddToCartUseCase
import com.galtedor.domain.interactor.cart.PlaceOrderInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.interactor.upload.UploadsChangedInteractor
import com.galtedor.domain.interactor.uploads.UploadsInteractor
import com.galtedor.domain.interactor.uploads.S3UploadsInteractor
import com.galtedor.domain.interactor.checkout.UpdateLadiesPrintOptionForOrderInteractor
import com.galtedor.domain.interactor.product.album.AlbumLoaderInteractor
import com.galtedor.domain.interactor.product.album.AlbumSettingsInteractor
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.interactor.product.options.GetProductOptionsInteractor
import com.galtedor.domain.interactor.profile.LoadUserProfileInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractor
import com.galtedor.domain.interactor.profile.UpdateUserProfileInteractor
import com.galtedor.domain.interactor.progressivediscounts.ProgressiveDiscountsInteractor
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.interactor.referralprogram.CheckCouponInteractor
import com.galtedor.domain.interactor.referralprogram.ObserveReferralProgramInteractor
import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractor
import com.galtedor.domain.interactor.seasonaloffers.ObserveSeasonalOffersInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.settings.detect.DownloadInitDataBasedOnCountryInteractor
import com.galtedor.domain.interactor.startup.StartupInteractor
import com.galtedor.app.rateus.interactor.RateUsInteractor
import com.galtedor.domain.interactor.application.AppUpdateInteractor
import com.galtedor.domain.interactor.application.AppUpdateFlowInteractor
import com.galtedor.domain.interactor.order.CountOrdersInteractor
import com.galtedor.domain.interactor.order.ResetFailedOrderInteractor
import com.galtedor.domain.interactor.order.CopyOrderToCartInteractor
import com.galtedor.domain.interactor.order.AssignOrderSessionInteractor
import com.galtedor.domain.interactor.order.SyncOrdersInteractor
import com.galtedor.domain.interactor.order.UpdateOrderStatusInteractor
import com.galtedor.domain.interactor.order.GetOrdersInteractor
import com.galtedor.domain.interactor.photos.DownloadAndProcessPhotosInteractor
import com.galtedor.domain.interactor.photos.AddCameraShotToGalleryInteractor
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.interactor.product.DeleteProductInteractor
import com.galtedor.domain.interactor.product.ProductsByTypeInteractor
import com.galtedor.domain.interactor.product.ProductListInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintOrErrorInteractor
import com.galtedor.domain.interactor.singleprint.GetSinglePrintSettings
import com.galtedor.domain.interactor.settings.shipping.ShippingFeesInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.interactor.settings.currency.CurrencyInteractor
import com.galtedor.domain.interactor.sticker.StickerListInteractor
import com.galtedor.domain.interactor.signup.SignUpInteractor
import com.galtedor.domain.interactor.currency.GetCurrencies

import org.koin.core.module.Module

/**
 * Registers the domain interactors on a Koin Module. As a (Module) -> Unit it can be invoked on
 * any Module, so these definitions can be added to a module built elsewhere.
 */
internal object InteractorDefinitions : (Module) -> Unit {
  /**
   * Only declares definitions; nothing is constructed here. Each definition resolves its
   * dependencies when the interactor is first requested, so the order below does not matter.
   */
  override operator fun invoke(module: Module) {
   // Inside with, each factory call is made on the module that was passed in, so these definitions
   // join whatever module this object is invoked on.
   with(module) {
    // Every entry is a factory, so each injection builds a new interactor. Interactors therefore
    // share no state between consumers; anything that must be shared has to come from a dependency
    // registered elsewhere. Switching one to single would make one instance shared by every caller
    // for the container's lifetime.
    // Types that InteractorsDiModuleProvider.modules already defines are not repeated here.
    factory<AutoFillAlbumInteractor>(definition = AutoFillAlbumFactory.instance)
    // AutoFillFactory is an object and is passed as it is; it builds
    // AutoFillGetRecommendedPageCountInteractorImpl from two lookups whose types come from that
    // constructor.
    factory<AutoFillInteractor>(definition = AutoFillFactory)
    factory<PaymentConfirmationUseCase>(definition = PaymentConfirmationDefinition)
    factory<CheckCouponInteractor>(definition = CheckCouponDefinition)
    factory<CreateProductInteractor>(definition = CreateProductFactory)
    factory<RemoveOrderItemInteractor>(definition = RemoveOrderItemFactory)
    factory<DeleteProductInteractor>(definition = DeleteProductInteractorFactory)
    // Factories declared as classes are passed through their companion instance, so the module
    // holds that one function object and calls it on every request. Each call here returns a new
    // CountOrdersInteractorImpl over the default LocalProductsRepository.
    factory<CountOrdersInteractor>(definition = CountOrdersFactory.instance)
    factory<ResetFailedOrderInteractor>(definition = ResetFailedOrderFactory.instance)
    // Resolves to a ProductGetter built over the default LocalProductsRepository.
    factory<GetProductInteractor>(definition = GetProductFactory.instance)
    factory<ProductsByTypeInteractor>(definition = ProductsByTypeFactory.instance)
    factory<ShippingFeesInteractor>(definition = ShippingFeesFactory.instance)
    // This and GetSinglePrintOrErrorInteractor below read the same default LocalProductsRepository
    // binding but are separate keys, so each must be requested by its own interface.
    factory<GetSinglePrintInfoInteractor>(definition = GetSinglePrintInfoFactory.instance)
    factory<LogoutInteractor>(definition = LogoutFactory.instance)
    // Needs LocalProductsRepository, Account and UserSettings. Account is declared single in
    // AccountDiModuleProvider, so when that module is in the same container, every new copy
    // interactor receives the same SharedPrefsAccountStore.
    factory<CopyOrderToCartInteractor>(definition = CopyOrderToCartFactory.instance)
    // A request yields ReUploadCartOrderInteractorImpl, which needs an UploadWorkerCoordinator
    // binding in addition to Account and the repository.
    factory<CartSyncInteractor>(definition = CartSyncFactory.instance)
    factory<AssignOrderSessionInteractor>(definition = DeleteOrderFactory.instance)
    // Yields an AlbumLoader over the default LocalProductsRepository.
    factory<AlbumLoaderInteractor>(definition = AlbumLoaderFactory.instance)
    factory<SubmitOrderInteractor>(definition = SubmitOrderFactory.instance)
    factory<GetSinglePrintOrErrorInteractor>(definition = GetSinglePrintOrErrorFactory.instance)
    factory<SignInWithEmailInteractor>(definition = SignInWithEmailFactory.instance)
    factory<SignInWithFacebookInteractor>(definition = SignInWithFacebookFactory)
    factory<SignInWithGoogleInteractor>(definition = SignInWithGoogleFactory)
    factory<SignInWithTwitterInteractor>(definition = SignInWithTwitterFactory)
    factory<SignInWithAppleInteractor>(definition = SignInWithAppleFactory)
    factory<SignUpInteractor>(definition = SignUpFactory)
    factory<StartupInteractor>(definition = StartupFactory)
    factory<RateUsInteractor>(definition = RateUsFactory)
    factory<PlaceOrderInteractor>(definition = PlaceOrderFactory)
    factory<ProgressiveDiscountsInteractor>(definition = ProgressiveDiscountsFactory)
    // AppUpdateFactory builds TrackApplicationUpdateInteractorImpl from four lookups whose types
    // are inferred from its constructor, so changing those parameter types changes which bindings
    // must be registered.
    factory<AppUpdateInteractor>(definition = AppUpdateFactory)
    // Registered under its own type, so a request for AppUpdateInteractor never yields this flow
    // interactor, and the reverse holds too; AppUpdateFlowInteractorImpl takes one dependency from
    // the scope.
    factory<AppUpdateFlowInteractor>(definition = AppUpdateFlowFactory)
    // Resolves to TrackCartInteractorImpl built from three lookups; CartItemCountInteractor on the
    // next line is a separate key with its own definition.
    factory<CartContentsInteractor>(definition = CartContentsFactory)
    factory<CartItemCountInteractor>(definition = CartItemCountDefinition)
    factory<TrackOrdersInteractor>(definition = TrackOrdersDefinition)
    factory<GetProductOptionsInteractor>(definition = ProductOptionsDefinition)
    factory<ProductListInteractor>(definition = ProductListDefinition)
    factory<UploadsChangedInteractor>(definition = UploadsChangedDefinition)
    factory<ObserveReferralProgramInteractor>(definition = ReferralProgramDefinition)
    factory<ObserveSeasonalOffersInteractor>(definition = SeasonalOffersDefinition)
    factory<GetSinglePrintSettings>(definition = SinglePrintSettingsDefinition)
    factory<StickerListInteractor>(definition = StickerListDefinition)
    factory<UploadsInteractor>(definition = UploadsDefinition)
    factory<S3UploadsInteractor>(definition = S3UploadsDefinition)
    factory<CartUploadsInteractor>(definition = CartUploadsDefinition)
    factory<UploadStatusInteractor>(definition = UploadStatusDefinition)
    factory<ObserveUserProfileInteractor>(definition = UserProfileDefinition)
    factory<AlbumSettingsInteractor>(definition = AlbumSettingsDefinition)
    factory<LoadSettings>(definition = LoadSettingsFactory)
    factory<SetShippingAddressInteractor>(definition = SetShippingAddressFactory)
    factory<UpdateLadiesPrintOptionForOrderInteractor>(definition = UpdateLadiesPrintOptionFactory)
    factory<ObserveUserProfileFlowInteractor>(definition = ObserveUserProfileFlowFactory)
    factory<SaveOrderInteractor>(definition = SaveOrderFactory)
    factory<SyncOrdersInteractor>(definition = SyncOrdersFactory)
    factory<UpdateReferralProgramInteractor>(definition = UpdateReferralProgramFactory)
    factory<UpdateUserProfileInteractor>(definition = UpdateUserProfileFactory)
    factory<UpdateSeasonalOffersInteractor>(definition = UpdateSeasonalOffersFactory)
    factory<UploadCartInteractor>(definition = UploadCartFactory)
    factory<UpdateOrderStatusInteractor>(definition = UpdateOrderStatusFactory)
    // A new interactor needs its own factory line here with its definition object; a second line
    // for an existing type would add another definition under the same key.
    factory<UpdateAutomaticDiscountsInteractor>(definition = UpdateAutomaticDiscountsFactory)
   }
  }
}
