/*
 * Serializable pagination state that reports through hasMore whether further pages exist.
 */
package com.galtedor.domain.model.pagination

import java.io.Serializable

interface PaginationInfo: Serializable {
    fun hasMore(): Boolean
}
