/*
 * Reads Firebase Remote Config values as RxJava Singles. Each property pairs a fetch-and-activate
 * step on the io scheduler with a read of one key from a shared, lazily configured instance. A
 * failed fetch is logged and swallowed, so the read still returns the active or default value.
 * Day-based keys are turned into whole seconds.
 */
package com.galtedor.device.firebase.config

import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.device.extensions.toSingle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Single

class RemoteConfigManagerImpl : RemoteConfigManager {

	private val logger = LogManager.instance.get("RemoteConfigManager")

	private val firebaseRemoteConfig by lazy { createConfiguredRemoteConfig() }

	/**
	 * Uses 86,400 seconds per day, so 0.5 days gives 43200.0.
	 */
	private fun daysToSeconds(days: Double): Double {
		return days * 86400
	}

	/**
	 * Fetches and activates the Firebase Remote Config values; a failed fetch is logged and then ignored.
	 */
	private fun fetchValuesCompletable(): io.reactivex.Completable = firebaseRemoteConfig.fetchAndActivate()
		.toSingle().subscribeOn(io.reactivex.schedulers.Schedulers.io())
		.ignoreElement()
		.doOnError { logger.warning(it, "Failed to fetch remote config data") }
		.onErrorComplete()

	// ================================================ //

	private val trackNonFatalErrors = fetchValuesCompletable().toSingle { firebaseRemoteConfig.getBoolean("trackNonFatalErrors") }
	/**
	 * The backing Single is built when the object is constructed, so fetchAndActivate is called
	 * right away.
	 */
	override val isNonFatalErrorTrackingEnabled: Single<Boolean> get() = trackNonFatalErrors

	/**
	 * Built on first access. toLong truncates the converted value, so 1.5 days becomes 129600
	 * seconds.
	 */
	override val cartNotCheckedOutSeconds by lazy {
		fetchValuesCompletable()
			.toSingle { firebaseRemoteConfig.getDouble("cartNotCheckedOutDays") }
			.map { days -> daysToSeconds(days).toLong() }
	}

	/**
	 * Same conversion from its own key, so 0.25 days becomes 21600 seconds.
	 */
	override val productNotAddedToCartReminderSeconds by lazy {
		fetchValuesCompletable()
			.toSingle { firebaseRemoteConfig.getDouble("productNotAddedToCartReminderDays") }
			.map { days -> daysToSeconds(days).toLong() }
	}

	/**
	 * Each reupload value calls fetchAndActivate again on first access, before reading its key.
	 */
	private val reuploadProjectLastMandatoryVersion by lazy {
		fetchValuesCompletable().toSingle { firebaseRemoteConfig.getString("project_uploads_reupload_project_last_mandatory_version") }
	}
	override val lastMandatoryVersion: Single<String> get() = reuploadProjectLastMandatoryVersion

	private val reuploadProjectOnVersionUpdate by lazy {
		fetchValuesCompletable().toSingle { firebaseRemoteConfig.getBoolean("project_uploads_reupload_project_on_version_update") }
	}
	override val isReuploadOnVersionUpdate: Single<Boolean> get() = reuploadProjectOnVersionUpdate

	private val fullReupload by lazy {
		fetchValuesCompletable().toSingle { firebaseRemoteConfig.getBoolean("project_uploads_reupload_project_full_reupload") }
	}
	override val isFullReupload: Single<Boolean> get() = fullReupload

	// ================================================ //

	private fun createConfiguredRemoteConfig(): FirebaseRemoteConfig {
		// The settings and defaults calls are asynchronous, and their tasks are not awaited before
		// the instance is returned.
		return FirebaseRemoteConfig.getInstance()
			.apply {
				// No options are set on the builder, so the library's default settings apply.
				setConfigSettingsAsync(
					FirebaseRemoteConfigSettings.Builder()
						.build()
				)
				// resource with the default values
				setDefaultsAsync(R.xml.remote_config_defaults)
			}
	}
}
