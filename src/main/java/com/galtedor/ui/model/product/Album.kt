/*
 * Album is a single shared HomeScreenProduct value with no fields.
 */
package com.galtedor.ui.model.product

object Album : HomeScreenProduct
