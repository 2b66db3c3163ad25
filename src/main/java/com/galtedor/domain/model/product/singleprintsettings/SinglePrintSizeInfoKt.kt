/*
 * Classifies a print size's orientation by comparing its width with its height.
 */
package com.galtedor.domain.model.product.singleprintsettings

import com.galtedor.domain.model.common.Orientation

fun SinglePrintSizeInfo.orientation() = when {
    width > height -> Orientation.LANDSCAPE
    // Equal sides, such as 20 by 20, fall through to SQUARE below.
    height > width -> Orientation.PORTRAIT
    else -> Orientation.SQUARE
}
