/*
 * Product kinds whose toString yields a lowercase snake_case key, so SINGLE_PRINT becomes
 * "single_print" rather than the constant name.
 */
package com.galtedor.domain.model.product

enum class ProductOptionTypeName {
    ALBUM {
        override fun toString(): String {
            return "album"
        }
    },
    SINGLE_PRINT {
        override fun toString(): String {
            return "single_print"
        }
    },
    CANVAS {
        override fun toString(): String {
            return "canvas"
        }
    }
}
