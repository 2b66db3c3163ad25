package com.galtedor.core.utils

import com.galtedor.ui.utils.helpers.Md5Hasher

object HashUtils {

    /**
     * The MD5 hex digest that identifies products, pages and sticker layouts by their content.
     */
    fun hash(value: String): String = Md5Hasher.hashMd5(value)
}
