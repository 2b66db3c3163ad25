/*
 * One page of items of type T together with pagination info of type P.
 */
package com.galtedor.domain.model.pagination

open class PaginatedData <T, P: PaginationInfo>(
    val content: List<T>,
    val paginationInfo: P,
)
