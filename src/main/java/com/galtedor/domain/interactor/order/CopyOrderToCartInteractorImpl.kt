/*
 * Copies the albums and single prints of a stored order into the active user's cart as new items.
 * execute loads the order and takes each item's product through the same path: a deep copy with
 * ids cleared, a save through the repository, then a new OrderItem built from the saved product
 * and added for the current user. All of it runs on the io scheduler, and the Single emits true
 * once the loop ends.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.account.Account
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

internal class CopyOrderToCartInteractorImpl(
    /** Repository to access ordered products */
    private val productsRepository: LocalProductsRepository,
    /** Galtedor account to know the active user account */
    private val galtedorAccount: Account,
    /** Application settings to retrieve the currency */
    private val applicationSettings: UserSettings
) : CopyOrderToCartInteractor {

    // The ids are cleared so the copies are stored as new entities.
    private fun copyAlbumDeep(album: Album): Album {
        // Album pages lose only their id, while single print pages below also lose their
        // externalId.
        return album.copy(
            id = null,
            externalId = null,
            photos = album.photos.map { it.copy(id = null, externalId = null) },
            pages = album.pages.map { it.copy(id = null) })
    }

    private fun copySinglePrintDeep(print: SinglePrint): SinglePrint {
        return print.copy(
            id = null,
            externalId = null,
            photos = print.photos.map { it.copy(id = null, externalId = null) },
            pages = print.pages.map { it.copy(id = null, externalId = null) })
    }

    override fun execute(params: CopyOrderToCartInteractor.CopyOrderToCartParams): Single<Boolean> {
        // Single.just(true) followed by map defers the repository work until subscription on the
        // io scheduler. Any exception thrown inside map ends the Single with an error: an
        // unsupported product type, or a null user or user id. Items already added before that
        // point are not removed here.
        return Single.just(true)
            .subscribeOn(Schedulers.io())
            .map {
                // A missing order or a null item list skips the loop entirely, so the Single still
                // emits true with nothing copied.
                val order = productsRepository.getOrderById(params.orderId)
                order?.orderItems?.forEach { orderItem ->
                    when (orderItem.product.productType) {
                        ProductType.ALBUM -> {
                            // The new item is built from the value returned by saveAlbum rather
                            // than from the cleared copy passed in.
                            val album = productsRepository.saveAlbum(
                                copyAlbumDeep(orderItem.album)
                            )
                            // Id and orderId 0 mark a new item. Price starts at zero, and
                            // currency comes from the current settings, not from the original
                            // order.
                            val newItem = OrderItem(
                                id = 0,
                                quantity = orderItem.quantity,
                                orderId = 0,
                                productOption = orderItem.productOption,
                                product = album,
                                price = BigDecimal.ZERO,
                                currencyCode = applicationSettings.currency.currencyCode
                            )
                            // Both the user and its id must be non-null; otherwise the !! throws
                            // and the whole Single errors.
                            productsRepository.addOrderItem(newItem, galtedorAccount.user!!.id!!)
                        }
                        ProductType.SINGLE_PRINT -> {
                            val singlePrint = productsRepository.saveSinglePrint(
                                copySinglePrintDeep(orderItem.singlePrint)
                            )
                            // Built the same way as the album item, with zero id, orderId and
                            // price, and the currency from the current settings.
                            val newItem = OrderItem(
                                id = 0,
                                quantity = orderItem.quantity,
                                orderId = 0,
                                productOption = orderItem.productOption,
                                product = singlePrint,
                                price = BigDecimal.ZERO,
                                currencyCode = applicationSettings.currency.currencyCode
                            )
                            productsRepository.addOrderItem(newItem, galtedorAccount.user!!.id!!)
                        }
                        else -> throw IllegalArgumentException("Product type " +
                                "${orderItem.product.productType} is not supported")
                    }
                }
                true
            }
    }

}
