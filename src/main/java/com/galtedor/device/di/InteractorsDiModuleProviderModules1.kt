package com.galtedor.device.di

import com.galtedor.domain.interactor.autofill.AutoFillAlbumInteractor
import com.galtedor.domain.interactor.autofill.AutoFillInteractor
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.cart.UploadCartInteractor
import com.galtedor.domain.interactor.cart.PaymentConfirmationUseCase
import com.galtedor.domain.interactor.cart.DeliveryDetailsUseCase
import com.galtedor.domain.interactor.cart.OrderByIdInteractor
import com.galtedor.domain.interactor.cart.CartSyncInteractor
import com.galtedor.domain.interactor.cart.AddOrderItemInteractor
import com.galtedor.domain.interactor.cart.SubmitOrderInteractor
import com.galtedor.domain.interactor.cart.CartContentsInteractor
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.cart.SetShippingAddressInteractor
import com.galtedor.domain.interactor.cart.SaveOrderInteractor
import com.galtedor.domain.interactor.checkout.ShippingOptionsInteractor
import com.galtedor.domain.interactor.login.TwoTokenLogin
import com.galtedor.domain.interactor.upload.UploadStatusInteractor
import com.galtedor.domain.interactor.order.GetOrdersInteractor2
import com.galtedor.domain.interactor.product.GetProductInteractor
import com.galtedor.domain.interactor.login.Login
import com.galtedor.domain.interactor.login.EmailLogin
import com.galtedor.domain.interactor.login.TokenLogin
import com.galtedor.domain.interactor.login.ClientIdLogin
import com.galtedor.domain.interactor.login.SocialLogin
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
import com.galtedor.domain.interactor.product.ProductSaver
import com.galtedor.domain.interactor.product.ProductsByTypeInteractor
import com.galtedor.domain.interactor.product.ProductListInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintOrErrorInteractor
import com.galtedor.domain.interactor.singleprint.GetSinglePrintSettings
import com.galtedor.domain.interactor.settings.shipping.ShippingFeesInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.interactor.settings.currency.CurrencyInteractor
import com.galtedor.domain.interactor.sticker.StickerListInteractor
import com.galtedor.domain.interactor.login2.LoginInteractor
import com.galtedor.domain.interactor.currency.GetCurrencies

import org.koin.core.module.Module

/**
 * Registers the domain interactors on a Koin Module. As a (Module) -> Unit it can be invoked on
 * any Module, so these definitions can be added to a module built elsewhere.
 */
internal object InteractorsDiModuleProviderModules1 : (Module) -> Unit {
  /**
   * Only declares definitions; nothing is constructed here. Each get() is resolved lazily when the
   * interactor is first requested, so the order of the factory blocks below does not matter.
   */
  override operator fun invoke(module: Module) {
   with(module) {
    // Every entry is a factory, so each injection builds a new interactor. Interactors therefore
    // share no state between consumers; anything that must be shared has to come from a dependency
    // registered elsewhere. Switching one to single would make one instance shared by every caller
    // for the container's lifetime.
    factory {
		// Each get() takes its type from the matching constructor parameter. If that type has no
		// definition in the running container, Koin throws when this interactor is requested, not
		// when the module is loaded.
		CartItemInteractor(get())
    }
	factory {
		AddToCartUseCase(get())
    }
	factory {
		AutoFillAlbumInteractor(get())
    }
	factory {
		AutoFillInteractor(get())
    }
	factory {
		PaymentConfirmationUseCase(get())
    }
	factory {
		CheckCouponInteractor(get())
    }
	factory {
		CreateProductInteractor(get())
    }
	factory {
		AddOrderItemInteractor(get())
    }
	factory {
		ProductSaver(get())
    }
	factory {
		// The number of get() calls must equal the constructor's parameter count. Adding or
		// removing a constructor parameter means changing this line, or it no longer compiles.
		DownloadAndProcessPhotosInteractor(get(),get())
    }
	factory {
		DownloadInitDataBasedOnCountryInteractor(get(),get(),get())
    }
	factory {
		GetCurrencies(get())
    }
	factory {
		CurrencyInteractor(get())
    }
	factory {
		ShippingOptionsInteractor(get(),get())
    }
	factory {
		AlbumLayoutInteractor(get())
    }
	factory {
		GetOrdersInteractor(get(),get())
    }
	factory {
		AddCameraShotToGalleryInteractor(get())
    }
	factory {
		OrderByIdInteractor(get())
    }
	factory {
		DeliveryDetailsUseCase(get())
    }
	factory {
		LoadUserProfileInteractor(get(),get())
    }
	factory {
		CountOrdersInteractor(get())
    }
	factory {
		ResetFailedOrderInteractor(get())
    }
	factory {
		GetProductInteractor(get())
    }
	factory {
		ProductsByTypeInteractor(get())
    }
	factory {
		ShippingFeesInteractor(get())
    }
	factory {
		GetSinglePrintInfoInteractor(get())
    }
	factory {
		// Seven dependencies are resolved on every request. Any of them that is itself a factory
		// is rebuilt too, so one Login injection can construct a whole tree of fresh objects.
		Login(get(),get(),get(),get(),get(),get(),get())
    }
	factory {
		CopyOrderToCartInteractor(get())
    }
	factory {
		CartSyncInteractor(get(),get(),get())
    }
	factory {
		AssignOrderSessionInteractor(get())
    }
	factory {
		AlbumLoaderInteractor(get(),get(),get(),get(),get())
    }
	factory {
		SubmitOrderInteractor(get(),get())
    }
	factory {
		GetSinglePrintOrErrorInteractor(get())
    }
	factory {
		EmailLogin(get(),get(),get())
    }
	factory {
		TokenLogin(get(),get(),get())
    }
	factory {
		ClientIdLogin(get(),get(),get())
    }
	factory {
		TwoTokenLogin(get(),get(),get())
    }
	factory {
		SocialLogin(get(),get(),get())
    }
	factory {
		LoginInteractor(get(),get(),get())
    }
	factory {
		// Eleven dependencies are resolved each time this is requested. Because this is a factory,
		// injecting it in two places gives two instances, and their factory-scoped dependencies
		// are not shared either.
		StartupInteractor(get(),get(),get(),get(),get(),get(),get(),get(),get(),get(),get())
    }
	factory {
		RateUsInteractor(get(),get(),get())
    }
	factory {
		PlaceOrderInteractor(get(),get(),get())
    }
	factory {
		ProgressiveDiscountsInteractor(get(),get(),get(),get())
    }
	factory {
		AppUpdateInteractor(get(),get())
    }
	factory {
		AppUpdateFlowInteractor(get(),get(),get(),get())
    }
	factory {
		CartContentsInteractor(get())
    }
	factory {
		CartItemCountInteractor(get(),get())
    }
	factory {
		GetOrdersInteractor2(get(),get())
    }
	factory {
		GetProductOptionsInteractor(get())
    }
	factory {
		ProductListInteractor(get())
    }
	factory {
		UploadsChangedInteractor(get(),get())
    }
	factory {
		ObserveReferralProgramInteractor(get(),get())
    }
	factory {
		ObserveSeasonalOffersInteractor(get(),get())
    }
	factory {
		GetSinglePrintSettings(get())
    }
	factory {
		StickerListInteractor(get())
    }
	factory {
		UploadsInteractor(get())
    }
	factory {
		S3UploadsInteractor(get(),get(),get(),get())
    }
	factory {
		CartUploadsInteractor(get())
    }
	factory {
		UploadStatusInteractor(get(),get())
    }
	factory {
		ObserveUserProfileInteractor(get(),get())
    }
	factory {
		AlbumSettingsInteractor(get(),get())
    }
	factory {
		LoadSettings(get())
    }
	factory {
		SetShippingAddressInteractor(get(),get(),get())
    }
	factory {
		UpdateLadiesPrintOptionForOrderInteractor(get())
    }
	factory {
		ObserveUserProfileFlowInteractor(get())
    }
	factory {
		SaveOrderInteractor(get())
    }
	factory {
		SyncOrdersInteractor(get(),get(),get(),get(),get(),get())
    }
	factory {
		UpdateReferralProgramInteractor(get(),get(),get())
    }
	factory {
		// Ten get() calls in a row. If two parameters have the same type, both resolve to the same
		// definition, so they cannot be told apart without qualifiers.
		UpdateUserProfileInteractor(get(),get(),get(),get(),get(),get(),get(),get(),get(),get())
    }
	factory {
		UpdateSeasonalOffersInteractor(get())
    }
	factory {
		UploadCartInteractor(get(),get(),get(),get())
    }
	factory {
		UpdateOrderStatusInteractor(get())
    }
	factory {
		UpdateAutomaticDiscountsInteractor(get())
    }
   }
  }
}
