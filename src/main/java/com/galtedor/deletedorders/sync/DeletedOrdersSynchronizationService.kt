/*
 * Turns the deleted-orders stream into start and stop calls on a subclass-defined synchronization.
 * While started, each emitted list triggers startSynchronization if it has entries and
 * stopSynchronization if it is empty. start subscribes only once, and stop disposes the
 * subscription and then stops synchronization. Both methods, and each update, run under the
 * instance lock.
 */
package com.galtedor.deletedorders.sync

import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogRegistry
import com.galtedor.deletedorders.model.DeletedOrder
import com.galtedor.services.deletedorders.interactor.DeletedOrdersUseCase

import io.reactivex.functions.Function

import io.reactivex.disposables.Disposable

abstract class DeletedOrdersSynchronizationService(
    private val trackDeletedOrdersInteractor: DeletedOrdersUseCase,
    loggerFactory: LogRegistry
) {

    protected val logger: Logger = loggerFactory.get("DeletedOrdersSynchronizationService")

    private var started = false

    private var subscription: Disposable? = null

    private fun updateSynchronization(synchronizationRequired: Boolean) {
        synchronized(this) {
            // Emissions are ignored unless started, so an update that arrives after stop cannot
            // restart synchronization.
            if (this.started) {
                if (synchronizationRequired) {
                    startSynchronization()
                } else {
                    stopSynchronization()
                }
            }
        }
    }

    private fun subscribeToDeletedOrders(): Disposable {
        return this.trackDeletedOrdersInteractor.execute(DeletedOrdersUseCase.Params())
            .map(DeletedOrdersNotEmptyMapper)
            .subscribe(
                { synchronizationRequired -> updateSynchronization(synchronizationRequired) },
                { error -> this.logger.error(error, "Failed to track deleted orders") }
            )
    }

    fun start() {
        synchronized(this) {
            if (!this.started) {
                subscription = subscribeToDeletedOrders()
                started = true
            }
        }
    }

    fun stop() {
        synchronized(this) {
            if (this.started) {
                subscription?.dispose()
                subscription = null
                started = false
                // Runs after disposing, so no further update follows it. Every emission is
                // forwarded, so subclasses can see repeated calls; for example, two non-empty
                // lists call startSynchronization twice.
                stopSynchronization()
            }
        }
    }

    protected abstract fun stopSynchronization()

    protected abstract fun startSynchronization()

    private object DeletedOrdersNotEmptyMapper : Function<List<DeletedOrder>, Boolean> {

        override fun apply(deletedOrders: List<DeletedOrder>): Boolean {
            return deletedOrders.isNotEmpty()
        }

    }

}
