/*
 * Selects whether a step's discount is shown as a percentage or as a price.
 */
package com.galtedor.ui.widget.progressivediscountsbanner

enum class DiscountType {
    PERCENTAGE,
    FIXED
}
