/*
 * Declares an empty sealed base type whose closed subclass set permits exhaustive when.
 */
package com.galtedor.ui.productthumbnail

sealed class ProductThumbnailSpec
