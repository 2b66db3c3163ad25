/*
 * Holds one row of an album preview list: an id, a view type, a page pair, and the album's id,
 * size, paper and cover details.
 */
package com.galtedor.ui.model.product

import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo

data class PagePreviewItem(
    val id: Long,
    val viewType: Int,
    val twoPages: com.galtedor.domain.model.product.TwoProductPages?,
    val albumId: Long?,
    val sizeInfo: AlbumSizeInfo?,
    val paperInfo: AlbumPaperInfo?,
    val coverInfo: AlbumCoverInfo?,
)
