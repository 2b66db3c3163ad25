/*
 * Builds storage file descriptions for uploads. Each one is a directory path under the device id
 * plus a file name, kept together with the product it belongs to. The two factories are the entry
 * points: one for album page snapshots and one for user photos. getPhotoDirectory gives the photo
 * directory for a product type on its own. Equality covers all four constructor values.
 */
package com.galtedor.editor.print.product

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.externalId
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.toProductItem
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.utils.extensions.convertStringToMD5Key

class S3FileInfo(private val productItem: ProductItem,
                 private val externalId: Long,
                 val fileName: String,
                 private val bucketDirPath: String) {
	
	/**
	 * Computed once at construction, for example "dev/albums/7/snapshots/" plus
	 * "album_7_page_1_u.jpg".
	 */
	private val fullPath = bucketDirPath + fileName
	
	fun getFullPath() = fullPath
	
	companion object {
		
		/**
		 * The !! throws unless album.externalId is non-null. With externalId 7, page index 2
		 * (zero-based 1) and uid u, the file is album_7_page_1_u.jpg under
		 * dev/albums/7/snapshots/.
		 */
		fun create(album: Album, page: AlbumPage, deviceId: String): S3FileInfo {
			return S3FileInfo(
                    productItem = album.toProductItem(),
                    externalId = album.externalId!!,
                    fileName = "album_${album.externalId}_page_${page.zeroBasedIndex}_${page.uid}.jpg",
                    bucketDirPath = "$deviceId/albums/${album.externalId}/snapshots/")
		}
		
		fun createForPhoto(photo: Photo, product: BaseProduct, deviceId: String): S3FileInfo {
			// Takes the text after the last dot, for example "jpg" for ".../a.jpg". When the URI
			// has no dot, the whole URI is taken.
			val fileExtension = photo.localImgUri.split(".").last()
			// For example, photo id 5 gives "p5_" followed by the first (hash length − 3)
			// characters of the hash.
			val hashKey = "${photo.id}${product.externalId}".convertStringToMD5Key()
			// The name is cut to the length of the hash key
			val fileName = "p${photo.id}_$hashKey".substring(0, hashKey.length)
			
			return S3FileInfo(
                    productItem = product.toProductItem(),
                    externalId = product.externalId!!,
                    fileName = when (product.productType) {
                        ProductType.SINGLE_PRINT -> "$fileName.$fileExtension"
                        ProductType.ALBUM -> "$fileName.$fileExtension"
                    },
                    bucketDirPath = getPhotoDirectory(product, deviceId))
		}
		
		fun getPhotoDirectory(product: BaseProduct, deviceId: String): String {
			return when (product.productType) {
				ProductType.SINGLE_PRINT -> "$deviceId/singlePrints/${product.externalId}/photos/"
				ProductType.ALBUM -> "$deviceId/albums/${product.externalId}/photos/"
			}
		}
	}
	
	/**
	 * fullPath is not compared because it is derived from bucketDirPath and fileName.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is S3FileInfo) return false
		
		if (productItem != other.productItem) return false
		if (externalId != other.externalId) return false
		if (fileName != other.fileName) return false
		if (bucketDirPath != other.bucketDirPath) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = productItem.hashCode()
		result = 31 * result + externalId.hashCode()
		result = 31 * result + fileName.hashCode()
		result = 31 * result + bucketDirPath.hashCode()
		return result
	}
	
	override fun toString(): String {
		return "S3FileInfo(productItem=$productItem, productExternalId=$externalId, fileName=$fileName, bucketDirPath=$bucketDirPath)"
	}
}
