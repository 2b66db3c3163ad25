/*
 * Tests whether a size's width-to-height ratio, as a float (30x20 gives 1.5), lies in
 * Config.scaleRange.
 */
package com.galtedor.domain.model.product.albumsettings

import com.galtedor.Config

fun AlbumSizeInfo.isSquare(): Boolean = width.toFloat() / height in Config.scaleRange
