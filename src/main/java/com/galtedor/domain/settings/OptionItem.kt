/*
 * Describes a selectable option by its code, display label and enabled flag.
 */
package com.galtedor.domain.settings

interface OptionItem {
    val code: String
    val isEnabled: Boolean
    val label: String
}
