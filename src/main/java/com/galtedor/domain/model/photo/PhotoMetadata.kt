/*
 * Serializable crop record for one photo on a page: its slot index, position and size, rotation,
 * filter name and horizontal flip.
 */
package com.galtedor.domain.model.photo

import java.io.Serializable

data class PhotoMetadata(
    val id: Long?,
    val photo: Photo,
    val indexInPage: Int,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val angle: Int,
    val filterName: String?,
    val isFlipHorizontally: Boolean,
) : Serializable
