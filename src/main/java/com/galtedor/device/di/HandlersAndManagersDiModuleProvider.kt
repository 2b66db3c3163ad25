/*
 * Declares a Koin module of singletons for account access, permission checks, payment, product
 * uploads, crash handling and Facebook login. Koin builds each on first request and resolves
 * constructor arguments from the graph. The payment and upload entries pass only fields of other
 * singletons, ApplicationConfig and UdidProvider, instead of the singletons themselves.
 */
package com.galtedor.device.di

import com.galtedor.account.UserRepository
import com.galtedor.account.storage.AuthRemoteDataSource
import com.galtedor.data.repository.galtedor.uploads.UploadProductManagerImpl
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.udid.UdidProvider
import com.galtedor.device.utils.ContextPermissionChecker
import com.galtedor.device.utils.PermissionChecker
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.interactor.cart.CheckOrderPaymentUseCase
import com.galtedor.ui.recovery.ApplicationCrashHandler
import com.galtedor.ui.screens.home.checkout.payment.PaymentManagerImpl
import com.galtedor.ui.screens.home.checkout.payment.PaymentProcessor
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import java.io.File
import org.koin.dsl.module

object HandlersAndManagersDiModuleProvider {
    val instance: HandlersAndManagersDiModuleProvider get() = this

    val module = module {
        // The device id is read from UdidProvider once, when this singleton is built, so the
        // repository keeps that value rather than the provider.
        single<UserRepository> { AuthRemoteDataSource(get(), get<UdidProvider>().udid, get()) }
        single<PermissionChecker> {
            ContextPermissionChecker(
                get(),
            )
        }
        single<PaymentProcessor> {
            // CheckOrderPaymentUseCase is built inline instead of registered, so the payment
            // manager gets its own instance wired from resolved repositories and analytics.
            PaymentManagerImpl(
                context = get(),
                tapPaymentConfig = get<ApplicationConfig>().tapPayment,
                galtedorAccount = get(),
                updateCartOrderIfNeededInteractor = CheckOrderPaymentUseCase(
                    localProductsRepository = get(),
                    remoteProductsRepository = get(),
                    analytics = get(),
                ),
            )
        }

        // The File comes from the definition under UtilsDiModuleProvider's named qualifier; an
        // unqualified File lookup would not match that definition.
        single<UploadWorkerCoordinator> {
            // The snapshot directory is resolved before the other dependencies.
            val snapshotDirectory = get<File>(UtilsDiModuleProvider.snapshotDirectoryQualifier)
            UploadProductManagerImpl(
                context = get(),
                snapshotDirectory = snapshotDirectory,
                udid = get<UdidProvider>().udid,
                localProductsRepository = get(),
                productUploadsRepository = get(),
                productSyncer = get(),
                snapshotFileDataStorage = get(),
                notificationSender = get(),
            )
        }

        single {
            ApplicationCrashHandler()
        }

        // These Facebook SDK objects are singletons, so every component that injects them shares
        // one CallbackManager and one LoginManager.
        single {
            CallbackManager.Factory.create()
        }

        single {
            LoginManager.getInstance()
        }
    }
}
