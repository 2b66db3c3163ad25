/*
 * Registers two Koin singletons that bind background-work service interfaces to scheduler
 * implementations. Each scheduler gets a helper object built inline from store, repository or
 * account dependencies that other loaded Koin modules must supply.
 */
package com.galtedor.device.di

import com.galtedor.core.log.LogRegistry
import com.galtedor.device.order.service.DeletedOrdersSyncScheduler
import com.galtedor.device.rateus.service.RatingWorkScheduler
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.account.Account
import com.galtedor.deletedorders.store.DeletedOrderStore
import com.galtedor.services.deletedorders.interactor.DeletedOrdersStream
import com.galtedor.deletedorders.sync.DeletedOrdersSynchronizationService
import com.galtedor.app.rateus.interactor.ShouldShowRateUsInteractorImpl
import com.galtedor.app.rateus.repository.RatingRepository
import com.galtedor.app.rateus.service.RatingService
import org.koin.dsl.module

object ServicesDiModuleProvider {
    val instance: ServicesDiModuleProvider get() = this

    val module = module {
        // The DeletedOrdersStream is constructed here instead of resolved, so it lives only inside
        // this singleton and no other get() call can reach it.
        single<DeletedOrdersSynchronizationService> {
            DeletedOrdersSyncScheduler(
                context = get(),
                trackDeletedOrdersInteractor = DeletedOrdersStream(deletedOrdersRepository = get<DeletedOrderStore>()),
                loggerFactory = get<LogRegistry>()
            )
        }

        // Built on first request; if RatingRepository, Account or ApplicationVersion is not
        // defined in a loaded module, Koin throws at that point.
        single<RatingService> {
            RatingWorkScheduler(
                trackRatingUploadRequiredInteractor = ShouldShowRateUsInteractorImpl(
                    ratingRepository = get<RatingRepository>(),
                    galtedorAccount = get<Account>()
                ),
                applicationVersion = get<ApplicationVersion>()
            )
        }
    }
}
