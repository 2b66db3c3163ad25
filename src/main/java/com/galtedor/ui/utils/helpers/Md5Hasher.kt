/*
 * Turns a string into an MD5 hex string over its UTF-8 bytes; if the platform lacks MD5, the error
 * is logged and an empty string is returned.
 */
package com.galtedor.ui.utils.helpers

import com.galtedor.core.log.LogManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {

    private val logger = LogManager.instance.TagLogger("UploadProductHelper")

    fun hashMd5(value: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val array = md.digest(value.toByteArray(Charsets.UTF_8))
            val sb = StringBuffer()
            for (b in array) {
                // Masking with 0xFF makes each signed byte non-negative, so -1 prints as "ff".
                sb.append(Integer.toHexString(b.toInt() and 0xFF))
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            logger.error(e, "Failed to convert string to MD5 key")
            ""
        }
    }
}
