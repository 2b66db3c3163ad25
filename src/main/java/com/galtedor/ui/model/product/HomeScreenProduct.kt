/*
 * Sealed, so a when over its same-package subtypes can be exhaustive.
 */
package com.galtedor.ui.model.product

sealed interface HomeScreenProduct
