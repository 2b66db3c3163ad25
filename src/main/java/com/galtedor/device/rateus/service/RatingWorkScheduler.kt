/*
 * Turns rating-service callbacks into unique WorkManager jobs: one saves submitted rating data,
 * another uploads ratings once the network is available. Upload and cancel requests are posted to
 * the main-thread handler as Runnables, and any pending copies of either are removed first. So
 * only the latest of the two decisions runs. Update requests replace any earlier queued update,
 * while upload requests leave an existing upload in place. Both jobs retry with a linear backoff
 * when their worker asks for a retry.
 */
package com.galtedor.device.rateus.service

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galtedor.app.rateus.interactor.ShouldShowRateUsInteractor
import com.galtedor.app.rateus.service.RatingService
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.RatingData
import com.galtedor.ui.utils.MainThreadHandler
import com.galtedor.ui.utils.runOnMainThread
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class RatingWorkScheduler(
		trackRatingUploadRequiredInteractor:
		ShouldShowRateUsInteractor,
		applicationVersion: ApplicationVersion)
	: RatingService(trackRatingUploadRequiredInteractor, applicationVersion) {

	private class EnqueueUpdateTask(
			private val applicationVersion: ApplicationVersion,
			private val ratingData: RatingData?)
		: Runnable {

		override fun run() {
			// No constraints, so saving the rating does not wait for a network connection.
			val constraints = Constraints.Builder().build()
			val workRequest = OneTimeWorkRequest.Builder(UpdateRatingWork::class.java)
					.setInitialDelay(0, TimeUnit.MILLISECONDS)
					.setConstraints(constraints)
					.setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
					.setInputData(UpdateRatingWork.buildInputData(applicationVersion, ratingData))
					.build()
			// REPLACE cancels a queued or running update, so only the most recent rating data is
			// saved.
			WorkManager.getInstance()
					.enqueueUniqueWork(
							UpdateRatingWork.uniqueWorkName,
							ExistingWorkPolicy.REPLACE,
							workRequest)
		}

	}

	private object EnqueueUploadTask
		: Runnable {

		override fun run() {
			// The upload waits until the device has a connected network.
			val constraints = Constraints.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED)
					.build()
			val workRequest = OneTimeWorkRequest.Builder(UploadRatingWork::class.java)
					.setInitialDelay(0, TimeUnit.MILLISECONDS)
					.setConstraints(constraints)
					.setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
					.build()
			// KEEP ignores this request while an upload with the same name is still pending or
			// running, so repeated upload requests don't restart it.
			WorkManager.getInstance()
					.enqueueUniqueWork(
							UploadRatingWork.uniqueWorkName,
							ExistingWorkPolicy.KEEP,
							workRequest)
		}

	}

	private object CancelUploadTask
		: Runnable {

		override fun run() {
			// First cancels the unique work, then looks up its entries and cancels any that are
			// still ENQUEUED by their id.
			WorkManager.getInstance().cancelUniqueWork(UploadRatingWork.uniqueWorkName)
			val workInfosFuture = WorkManager.getInstance().getWorkInfosForUniqueWork(
					UploadRatingWork.uniqueWorkName)
			workInfosFuture.addListener(
					CancelEnqueuedWorkTask(workInfosFuture),
					DirectExecutor)
		}

		// Runs the listener on whatever thread completes the future, with no extra thread hop.
		private object DirectExecutor : Executor {

			override fun execute(runnable: Runnable) {
				runnable.run()
			}

		}

		private class CancelEnqueuedWorkTask(
				private val workInfosFuture: ListenableFuture<List<WorkInfo>>)
			: Runnable {

			override fun run() {
				// The listener only runs after the future has completed, so get() returns without
				// waiting.
				val workInfos = workInfosFuture.get()
				for (w in workInfos) {
					if (WorkInfo.State.ENQUEUED == w.state) {
						WorkManager.getInstance().cancelWorkById(w.id)
					}
				}
			}

		}

	}

	/**
	 * Kept as fields so removeCallbacks targets the same instances that were posted.
	 */
	private val enqueueUploadTask: Runnable = EnqueueUploadTask

	private val cancelUploadTask: Runnable = CancelUploadTask

	/**
	 * Removing both pending tasks before posting means a cancel posted after an upload request
	 * wins, and the reverse is also true.
	 */
	override fun onRatingNotRequired() {
		MainThreadHandler.handler.removeCallbacks(enqueueUploadTask)
		MainThreadHandler.handler.removeCallbacks(cancelUploadTask)
		MainThreadHandler.handler.post(cancelUploadTask)
	}

	override fun onUploadRequired() {
		MainThreadHandler.handler.removeCallbacks(enqueueUploadTask)
		MainThreadHandler.handler.removeCallbacks(cancelUploadTask)
		MainThreadHandler.handler.post(enqueueUploadTask)
	}

	override fun onRatingSubmitted(
			applicationVersion: ApplicationVersion,
			ratingData: RatingData?) {
		// Not deduplicated on the handler; REPLACE in EnqueueUpdateTask keeps only the latest
		// update.
		runOnMainThread(EnqueueUpdateTask(applicationVersion, ratingData))
	}

}
