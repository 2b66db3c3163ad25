/*
 * Loads an album by id together with a layout list and whether the album is in the cart, as one
 * Single. Single.just only seeds the chain; all three repository reads then run inside one map on
 * the io scheduler. A missing album or any thrown exception therefore reaches the subscriber as
 * onError rather than a value.
 */
package com.galtedor.domain.interactor.product.album

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.Triple

class AlbumLayoutsLoader(
				private val productsRepository: LocalProductsRepository,
				private val localSettingsRepository: ProductSettingsRepository
) : AlbumLayoutInteractor {

	override fun execute(params: AlbumLayoutInteractor.Params): Single<Triple<Album, List<Layout>, Boolean>> {
		return Single.just(true)
						.subscribeOn(Schedulers.io())
						.map {
							// can throw exception
							val albumCopy = productsRepository.getAlbumById(params.albumId)!!
							// The layouts come from every id the settings provider lists; the
							// album is not passed to this lookup.
							val layouts = localSettingsRepository.getLayouts(localSettingsRepository.provider.allLayouts())
							// The cart check uses the album just loaded, queried as
							// ProductType.ALBUM.
							val albumInCart = productsRepository.isProductInCart(albumCopy, ProductType.ALBUM)
							return@map Triple(albumCopy, layouts, albumInCart)
						}
	}
}
