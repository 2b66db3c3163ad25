/*
 * Shows local notifications while started: one when the current user's upload status becomes
 * COMPLETE, and one for each internet or product upload error on the S3 uploads stream. start
 * subscribes to the status stream for the account's user, registers the account listener and
 * launches the error collector; stop undoes all three. The listener resubscribes whenever the
 * account's user id differs from the tracked one. start, stop and the listener all synchronize on
 * this instance, and repeated start or stop calls do nothing.
 */
package com.galtedor.device.notification

import com.galtedor.core.log.LogManager
import com.galtedor.account.Account
import com.galtedor.domain.interactor.uploads.S3UploadsInteractor
import com.galtedor.domain.interactor.upload.UploadStatusInteractor
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.repository.galtedor.ProductUploadState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BackgroundLocalNotificationManagerImpl(
    private val galtedorAccount: Account,
    private val trackUploadingStatusInteractor: UploadStatusInteractor,
    private val trackS3UploadPausedInteractor: S3UploadsInteractor,
    private val notificationManager: NotificationSender
) : NotificationLifecycle {

    /**
     * Guards start and stop, and keeps the listener from resubscribing after stop.
     */
    private var started = false
    private val logger = LogManager.instance.TagLogger(TAG)
    private val disposables = CompositeDisposable()
    private var uploadStatusDisposable: Disposable? = null
    /**
     * The user id the current status subscription was built for. When the user stays absent, null
     * equals null, so the listener does not resubscribe.
     */
    private var trackedUserId: Long? = null
    private var uploadPausedJob: Job? = null

    /**
     * The uploads are the user's: tracking follows the account to the user it holds (the guest made
     * after the start, a user who logs in).
     */
    private val accountListener = Account.AccountListener { account ->
        synchronized(this) {
            if (started && account.user?.id != trackedUserId) {
                // Removing the subscription from the composite also disposes it, so only one
                // status stream notifies at a time.
                uploadStatusDisposable?.let { disposables.remove(it) }
                trackUploadStatus()
            }
        }
    }

    override fun start() {

        synchronized(this) {
            if (this.started.not()) {

                logger.debug("Background local notification service started")
                this.started = true

                trackUploadStatus()
                galtedorAccount.addListener(accountListener)
                // A GlobalScope coroutine is tied to no lifecycle, so the job is kept for stop to
                // cancel.
                uploadPausedJob = GlobalScope.launch { startUploadPausedNotification() }
            }
        }
    }

    override fun stop() {

        synchronized(this) {
            if (this.started) {

                logger.debug("Background local notification service stopped")
                this.started = false
                galtedorAccount.removeListener(accountListener)
                uploadPausedJob?.cancel()
                uploadPausedJob = null
                // clear disposes the subscriptions but leaves the composite usable for a later
                // start.
                disposables.clear()
            }
        }
    }

    private fun trackUploadStatus() {

        trackedUserId = galtedorAccount.user?.id
        // distinctUntilChanged means a status that stays COMPLETE notifies once. For example,
        // COMPLETE, COMPLETE, another status, COMPLETE gives two notifications.
        uploadStatusDisposable = trackUploadingStatusInteractor.execute(UploadStatusInteractor.Params(trackedUserId))
            .doOnNext { logger.debug("Value %s", it) }
            .distinctUntilChanged()
            .filter(CompletedStatusFilter)
            .subscribe(
                { notificationManager.showDefaultNotification() }, { logger.error(it, "Notification tracker error") }
            ).addTo(disposables)
    }

    internal suspend fun startUploadPausedNotification() {
        // Collection runs on the IO dispatcher and suspends until the flow ends or the job is
        // cancelled.
        withContext(Dispatchers.IO) {
            trackS3UploadPausedInteractor
                .execute(S3UploadsInteractor.S3UploadsParams())
                .filter {
                    // Matching states are not deduplicated, so two errors in a row show the
                    // notification twice.
                    it is ProductUploadState.InternetError ||
                        it is ProductUploadState.ProductUploadError
                }
                .collect {
                    notificationManager.showUploadsPaused()
                }
        }
    }

    private object CompletedStatusFilter : Predicate<UploadStatus> {
        override fun test(it: UploadStatus) = it == UploadStatus.COMPLETE
    }

    private companion object {
        val TAG: String = BackgroundLocalNotificationManagerImpl::class.java.simpleName
    }
}
