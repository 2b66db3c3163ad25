/*
 * Three add-on option names whose toString yields a readable label, so BOX prints as "Album Box".
 */
package com.galtedor.domain.model.product

enum class ProductOptionName {
    LADIES {
        override fun toString(): String {
            return "Ladies print"
        }
    },
    BOX {
        override fun toString(): String {
            return "Album Box"
        }
    },
    GIFT {
        override fun toString(): String {
            return "Gift wrapping"
        }
    }
}
