/*
 * Identifies a deleted order by user id and external order id.
 */
package com.galtedor.deletedorders.model

data class DeletedOrder(val userId: Long, val orderExternalId: String)
