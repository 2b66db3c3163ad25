/*
 * A side value, either LEFT or RIGHT.
 */
package com.galtedor.domain.model.product

enum class Side {
    LEFT,
    RIGHT
}
