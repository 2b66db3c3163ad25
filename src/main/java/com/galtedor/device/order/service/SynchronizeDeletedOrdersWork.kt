/*
 * Runs the deleted-order cleaner until the store settles. While the work runs, a store listener
 * flags any change. The loop repeats a pass whenever the last pass handled something or a change
 * came in during it. Any error becomes a retry, which WorkManager schedules with the backoff set
 * by DeletedOrdersSyncScheduler, and the listener is removed on every exit.
 */
package com.galtedor.device.order.service

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galtedor.App
import com.galtedor.core.log.Logger
import com.galtedor.services.deletedorders.interactor.DeletedOrdersCleaner
import com.galtedor.services.deletedorders.interactor.EmptyMarker
import com.galtedor.deletedorders.store.DeletedOrderStore

class SynchronizeDeletedOrdersWork(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val logger: Logger = App.instance.logger.get("SynchronizeDeletedOrdersWork")

    private val orderRepository: DeletedOrderStore = App.instance.deletedOrderStore

    private val deletedOrdersSyncUseCase = DeletedOrdersCleaner(App.instance.deletedOrderStore,App.instance.orderRepository, App.instance.userStore)

    /**
     * Volatile, so a flag set on the listener's thread is seen by the loop on the worker thread.
     */
    @Volatile
    private var syncRequested: Boolean = false

    private val listener = object : DeletedOrderStore.DeletedOrdersListener {
        override fun onDeletedOrdersChanged() {
            syncRequested = true
        }
    }

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        return try {
            logger.debug("Synchronize deleted orders work started")
            orderRepository.addListener(listener)
            // Repeat until a pass reports zero and no change arrived during it
            do {
                // Cleared before each pass, so only changes made during that pass force another
                // one.
                syncRequested = false
                // blockingGet holds the worker thread until the pass finishes. Example: counts of
                // 3, then 0 with a change flagged, then 0 with none give three passes, then
                // success.
                val count = deletedOrdersSyncUseCase.execute(EmptyMarker()).blockingGet()
            } while (count != 0 || syncRequested)
            logger.debug("Synchronize deleted orders work completed successfully")
            Result.success()
        } catch (e: Throwable) {
            logger.error(e, "Synchronize deleted orders work failed")
            // Any Throwable, including one raised through blockingGet, asks WorkManager to run the
            // work again later.
            Result.retry()
        } finally {
            orderRepository.removeListener(listener)
        }
    }

    companion object {

        /**
         * Built from App.instance when the companion first loads, so App.instance must be set
         * before getUniqueWorkName is called.
         */
        private val UNIQUE_WORK_NAME = "${App.instance.packageName}:synchronize_deleted_orders"

        fun getUniqueWorkName() = UNIQUE_WORK_NAME
    }
}
