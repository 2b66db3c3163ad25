package com.galtedor.device.firebase.config

import g.a.p

interface RemoteConfigManager {
	val isNonFatalErrorTrackingEnabled: p<Boolean>
	/**
	 * Both reminder durations are given in seconds, not days.
	 */
	val cartNotCheckedOutSeconds: p<Long>
	val productNotAddedToCartReminderSeconds: p<Long>
	val lastMandatoryVersion: p<String>
	val isReuploadOnVersionUpdate: p<Boolean>
	val isFullReupload: p<Boolean>
}
