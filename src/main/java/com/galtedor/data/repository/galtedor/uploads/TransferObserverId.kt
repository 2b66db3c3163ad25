/*
 * Gives transfer ids their own type; @JvmInline keeps them a plain Int at runtime except where
 * boxed, such as map keys.
 */
package com.galtedor.data.repository.galtedor.uploads

@JvmInline
value class TransferObserverId(val id: Int)
