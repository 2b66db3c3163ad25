package com.galtedor.core.utils

import com.galtedor.ui.utils.helpers.Md5Hasher

/**
 * Hashes used as product, page and file keys: the MD5 hex string of the text.
 */
object HashUtils {

    fun hash(value: String): String = Md5Hasher.hashMd5(value)
}
