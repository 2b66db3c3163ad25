package com.galtedor.data.repository.galtedor.settings

import com.galtedor.data.rest.galtedor.toAlbumCoverInfo
import com.galtedor.data.rest.galtedor.toAlbumPaperInfo
import com.galtedor.data.rest.galtedor.toAlbumSizeInfo
import com.galtedor.data.rest.galtedor.toCanvasBorderInfo
import com.galtedor.data.rest.galtedor.toCanvasSizeInfo
import com.galtedor.data.rest.galtedor.toRelativeInfo
import com.galtedor.data.rest.galtedor.toSinglePrintPaperInfo
import com.galtedor.data.rest.galtedor.toSinglePrintSizeInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.AlbumSettingsResponse
import com.galtedor.data.rest.galtedor.model.canvassettings.CanvasSettingsResponse
import com.galtedor.data.rest.galtedor.model.cart.productoptions.NetProductOptions
import com.galtedor.data.rest.galtedor.model.singleprintsettings.SinglePrintSettingsResponse
import com.galtedor.domain.model.product.ProductOptionTypeName
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings

import java.math.BigDecimal

/**
 * Page limits are narrowed with toInt, and every nested list is mapped item by item, so list order
 * and size carry over.
 */
fun AlbumSettingsResponse.asAlbumSettings() = AlbumSettings(
    minPages = this.minPages.toInt(),
    maxPages = this.maxPages.toInt(),
    deliveryTime = this.deliveryTime,
    deliveryCountryCode = this.deliveryCountryCode,
    deliveryCountryName = this.deliveryCountryName,
    albumSizes = this.albumSizesList.map { it.toAlbumSizeInfo() },
    albumCoversList = this.albumCoversList.map { it.toAlbumCoverInfo() },
    albumPaperList = this.albumPapersList.map { it.toAlbumPaperInfo() },
    albumRelative = this.albumRelativesList.map { it.toRelativeInfo() }
)

fun CanvasSettingsResponse.asCanvasSettings() = CanvasSettings(
    deliveryTime = this.deliveryTime,
    deliveryCountryCode = this.deliveryCountryCode,
    deliveryCountryName = this.deliveryCountryName,
    price = if (!this.minimumRequiredPrice.isEmpty()) {
      // Only the first value in the map's iteration order becomes the price; any other entries are
      // ignored.
      BigDecimal(this.minimumRequiredPrice.values.elementAt(0))
    } else {
      // An empty map yields a zero price rather than an error.
      BigDecimal(0)
    },
    canvasSizes = this.sizes.map { it.toCanvasSizeInfo() },
    canvasBorders = this.borders.map { it.toCanvasBorderInfo() }
)

/**
 * Sizes and papers use mapNotNull, so entries whose converter returns null are dropped and these
 * lists may be shorter than in the response.
 */
fun SinglePrintSettingsResponse.asSinglePrintSettings() = SinglePrintSettings(
    deliveryTime = this.deliveryTime,
    deliveryCountryCode = this.deliveryCountryCode,
    deliveryCountryName = this.deliveryCountryName,
    minimumRequiredPrice = if (!this.minimumRequiredPrice.isEmpty()) {
      // Same rule as the canvas price: the first map value, else zero.
      BigDecimal(this.minimumRequiredPrice.values.elementAt(0))
    } else {
      BigDecimal.ZERO
    },
    singlePrintSizes = this.singlePrintDataList
        .mapNotNull { it.toSinglePrintSizeInfo() },
    singlePrintPapers = this.singlePrintPapers.mapNotNull { it.toSinglePrintPaperInfo() }
)

/**
 * The three flags arrive as 0 or 1 from toProductOptions and are stored unchanged; price and
 * weight become BigDecimal.
 */
fun NetProductOptions.toDomainProductOptions(
  album: Int,
  singlePrint: Int,
  canvas: Int
): ProductOptions {
  return ProductOptions(
      idExternal = id,
      name = name,
      image = image,
      price = BigDecimal(price),
      description = description,
      enabled = enabled.toInt(),
      weight = BigDecimal(weight),
      isAlbum = album,
      isSinglePrint = singlePrint,
      isCanvas = canvas
  )
}

fun List<NetProductOptions>.toProductOptions(): List<ProductOptions> {
  return this.map { productOption ->
    var album = 0
    var singlePrint = 0
    var canvas = 0
    // Flag each product type the option applies to
    for (productType in productOption.productType) {
      // An option listing the album and canvas type names yields album=1, singlePrint=0, canvas=1.
      // Unmatched names are ignored, repeats set the same flag again, and an empty list gives all
      // zeros.
      when (productType) {
        ProductOptionTypeName.ALBUM.toString() -> album = 1
        ProductOptionTypeName.SINGLE_PRINT.toString() -> singlePrint = 1
        ProductOptionTypeName.CANVAS.toString() -> canvas = 1
      }
    }
    productOption.toDomainProductOptions(album, singlePrint, canvas)
  }
}
