/*
 * Three orientation values with no behavior of their own.
 */
package com.galtedor.domain.model.common

enum class Orientation {
    PORTRAIT, LANDSCAPE, SQUARE
}
