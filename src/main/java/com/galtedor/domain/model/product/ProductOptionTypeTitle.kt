/*
 * The same three product kinds as capitalised, spaced titles through toString; SINGLE_PRINT prints
 * as "Single Print", while name still returns the constant.
 */
package com.galtedor.domain.model.product

enum class ProductOptionTypeTitle {
    ALBUM {
        override fun toString(): String {
            return "Album"
        }
    },
    SINGLE_PRINT {
        override fun toString(): String {
            return "Single Print"
        }
    },
    CANVAS {
        override fun toString(): String {
            return "Canvas"
        }
    }
}
