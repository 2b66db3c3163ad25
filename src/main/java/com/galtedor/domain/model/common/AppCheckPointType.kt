/*
 * Tags checkpoint variants for the flat form, one per sealed subclass.
 */
package com.galtedor.domain.model.common

enum class AppCheckPointType {
    HOME,
    CHECKOUT,
    EDITING,
}
