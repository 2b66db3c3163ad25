/*
 * Builds device identifiers as UUID strings from hashes of Build properties and the serial. The
 * current udid also includes ANDROID_ID, and the legacy one does not. Each value is computed
 * lazily once per provider instance.
 */
package com.galtedor.device.udid

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.galtedor.core.log.LogManager
import java.util.UUID

class AndroidUdidProvider(context: Context) : UdidProvider {

	private val logger = LogManager.instance.TagLogger("AndroidUdidProvider")

	/**
	 * A null ANDROID_ID becomes an empty string, so udid still computes but then matches the
	 * legacy input.
	 */
	private val deviceSecureId by lazy {
		val secureId: String = Settings.Secure.getString(
				context.contentResolver,
				Settings.Secure.ANDROID_ID) ?: ""

		if (secureId.isEmpty()) {
			logger.warning("ANDROID_ID is null or empty")
		}

		secureId
	}

	override val legacyUdid: String by lazy { computeLegacyUdid() }

	override val udid: String by lazy { computeUdid() }

	private fun buildUuid(data: String): String {
		return try {
			// Reads Build.SERIAL by reflection. If that fails, a fixed constant replaces the
			// serial hash.
			val serial = Build::class.java.getField("SERIAL")[null].toString()
			// The high 64 bits come from the data string's hash and the low bits from the serial's
			// hash, each a 32-bit Int widened to Long.
			UUID(data.hashCode().toLong(), serial.hashCode().toLong()).toString()
		} catch (ex: Exception) {
			UUID(data.hashCode().toLong(), -905839116L).toString()
		}
	}

	private fun computeLegacyUdid(): String {
		return buildUuid(buildDeviceInfo())
	}

	private fun computeUdid(): String {
		return buildUuid(buildDeviceInfo() + deviceSecureId)
	}

	/**
	 * Returns "35" followed by seven digits, each a length mod 10. For example, a BRAND of
	 * "google" (length 6) contributes the digit 6, giving nine characters in all.
	 */
	private fun buildDeviceInfo(): String {
		@Suppress("HardCodedStringLiteral")
		return "35" +
				Build.BOARD.length % 10 +
				Build.BRAND.length % 10 +
				Build.CPU_ABI.length % 10 +
				Build.DEVICE.length % 10 +
				Build.MANUFACTURER.length % 10 +
				Build.MODEL.length % 10 +
				Build.PRODUCT.length % 10
	}

}
