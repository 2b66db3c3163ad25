/*
 * Exposes remote configuration values as RxJava Singles: error tracking, cart reminder delays in
 * seconds, and project reupload rules.
 */
package com.galtedor.device.firebase.config

import io.reactivex.Single

interface RemoteConfigManager {
	val isNonFatalErrorTrackingEnabled: Single<Boolean>
	val cartNotCheckedOutSeconds: Single<Long>
	val productNotAddedToCartReminderSeconds: Single<Long>
	val lastMandatoryVersion: Single<String>
	val isReuploadOnVersionUpdate: Single<Boolean>
	val isFullReupload: Single<Boolean>
}
