/*
 * Reduces an Album or ProductPage to a cover material and a colour Int. The companion extensions
 * are brought in by import, and they map a leather flag to LEATHER and anything else to PAPER.
 */
package com.galtedor.domain.model.product

import com.galtedor.domain.model.albums.Album

data class CoverInfo(val coverType : CoverType, val coverColor : Int) {
    enum class CoverType {
        PAPER, LEATHER
    }

    companion object {
        fun Album.toCoverInfo(): CoverInfo {
            val coverType = if (this.isLeatherCover) CoverType.LEATHER else CoverType.PAPER
            return CoverInfo(coverType, this.coverColor)
        }
        fun Album?.toCoverInfoNullable(): CoverInfo? {
            return this?.toCoverInfo()
        }
        fun ProductPage.toCoverInfo(): CoverInfo {
            // A null layout counts as PAPER.
            val coverType = if (this.layout?.isLeather == true) CoverType.LEATHER else CoverType.PAPER
            return CoverInfo(coverType, this.backgroundColor)
        }
    }
}
