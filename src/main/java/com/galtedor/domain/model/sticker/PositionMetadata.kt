/*
 * Serializable value for an element's left, top, width, height and rotation.
 */
package com.galtedor.domain.model.sticker

import java.io.Serializable

data class PositionMetadata(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
    val rotation: Float
): Serializable
