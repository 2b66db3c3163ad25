/*
 * Declares the sealed root of render requests the Coil fetcher accepts, allowing exhaustive when.
 */
package com.galtedor.ui.productthumbnail

sealed class ProductPagesRequest
