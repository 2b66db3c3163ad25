/*
 * Internal flow states: importing and product creation, each with finished or error states.
 */
package com.galtedor.ui.screens.home.product.autofill

internal enum class Steps {
    IMPORTING_PHOTOS,
    IMPORTING_FINISHED,
    CREATING_PRODUCT,
    CREATE_PRODUCT_FINISHED,
    PROCESS_FINISHED,
    SHOWING_IMPORTING_PHOTOS_ERROR,
    SHOWING_CREATING_PRODUCT_ERROR
    ;
}
