package com.galtedor.domain.model.product

import com.galtedor.core.utils.HashUtils
import com.google.gson.GsonBuilder

data class TwoProductPages(val leftProductPage: ProductPage, val rightProductPage: ProductPage?) {
    /**
     * Transient so Gson leaves the cached hash out when this object is serialized.
     */
    @Transient
    private var _uid: String? = null

    // Hash of the pages' uid structure serialized to JSON, computed once and cached
    val uid: String
        get() {
            // Locked so concurrent first reads build the hash only once.
            synchronized(this) {
                if (_uid == null) {
                    val json = GsonBuilder().create().toJson(this.uid())
                    _uid = HashUtils.hash(json)
                }

                return _uid!!
            }
        }
}
