/*
 * Background worker that saves a submitted rating and its application version through
 * SaveRatingInteractor. The scheduler calls buildInputData to serialise both values to JSON in the
 * work input. The constructor parses them back before doWork runs the save synchronously. Any
 * failure asks WorkManager to retry.
 */
package com.galtedor.device.rateus.service

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galtedor.App
import com.galtedor.app.rateus.interactor.SaveRatingInteractor
import com.galtedor.app.rateus.interactor.SaveRatingParams
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.RatingData
import com.google.gson.GsonBuilder

class UpdateRatingWork(context: Context, workerParams: WorkerParameters)
	: Worker(context, workerParams) {

	companion object {

		/**
		 * Prefixed with the package name so each app's work is kept apart.
		 */
		val uniqueWorkName = App.instance.packageName + ":rating_update"

		/**
		 * When ratingData is null its key is left out, and the constructor relies on that to
		 * restore null.
		 */
		fun buildInputData(
				applicationVersion: ApplicationVersion,
				ratingData: RatingData?): Data {
			val gson = GsonBuilder().create()
			val dataBuilder = Data.Builder().putString("applicationVersion", gson.toJson(applicationVersion))

			if (ratingData != null) {
				dataBuilder.putString("ratingData", gson.toJson(ratingData))
			}

			return dataBuilder.build()
		}

	}

	private val logger = App.instance.logger.get("UpdateRatingWork")

	private val applicationVersion: ApplicationVersion
	private val ratingData: RatingData?

	init {
		val gson = GsonBuilder().create()
		applicationVersion = gson.fromJson(workerParams.inputData.getString("applicationVersion"),
				ApplicationVersion::class.java)
		// Checks for the key rather than a null value, which matches how buildInputData omits it.
		ratingData = if (workerParams.inputData.keyValueMap.containsKey("ratingData")) {
			gson.fromJson(workerParams.inputData.getString("ratingData"),
					RatingData::class.java)
		} else {
			null
		}
	}

	@SuppressLint("CheckResult")
	override fun doWork(): Result {
		// blockingGet waits on the worker thread, and any Throwable it throws becomes a retry
		// under the scheduler's backoff.
		return try {
			logger.debug("Update rating work started")
			SaveRatingInteractor(App.instance.ratingRepository)
					.execute(SaveRatingParams(applicationVersion, ratingData))
					.blockingGet()
			logger.debug("Update rating work completed successfully")
			Result.success()
		} catch (ex: Throwable) {
			logger.error(ex, "Update rating work failed")
			Result.retry()
		}
	}

}
