/*
 * Background worker that uploads ratings for the current application version and account through
 * RatingInteractor. It runs synchronously on the worker thread. Success ends the work, and any
 * failure asks WorkManager to retry.
 */
package com.galtedor.device.rateus.service

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galtedor.App
import com.galtedor.app.rateus.interactor.RatingInteractor
import com.galtedor.app.rateus.interactor.RatingParams

class UploadRatingWork(context: Context, workerParams: WorkerParameters)
	: Worker(context, workerParams) {

	companion object {

		val uniqueWorkName = App.instance.packageName + ":rating_upload"

	}

	private val logger = App.instance.logger.get("UploadRatingWork")

	@SuppressLint("CheckResult")
	override fun doWork(): Result {
		// An error while offline or from the server leads to a retry rather than a failure, so the
		// unique upload stays scheduled.
		return try {
			logger.debug("Upload rating work started")
			RatingInteractor(
					App.instance.ratingRepository,
					App.instance.account)
					.execute(RatingParams(App.instance.applicationVersion))
					.blockingGet()
			logger.debug("Upload rating work completed successfully")
			Result.success()
		} catch (ex: Throwable) {
			logger.error(ex, "Upload rating work failed")
			Result.retry()
		}
	}

}
