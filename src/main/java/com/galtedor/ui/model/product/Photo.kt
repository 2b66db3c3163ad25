/*
 * Photo is a singleton HomeScreenProduct with no state of its own.
 */
package com.galtedor.ui.model.product

object Photo : HomeScreenProduct
