/*
 * WallArt is a stateless singleton case of the sealed HomeScreenProduct.
 */
package com.galtedor.ui.model.product

object WallArt : HomeScreenProduct
