package com.galtedor.domain.repository.galtedor

import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.GiftCard
import com.galtedor.domain.model.user.User

/**
 * Sends a gift card of the cart order to the server. The external id the server gives the card is
 * stored through externalIdUpdater.
 */
interface GiftCardUploader {

    suspend fun upload(
        giftCard: GiftCard,
        order: Order,
        user: User?,
        api: GaltedorApi,
        uploadHelper: UploadHelper,
        externalIdUpdater: OrderExternalIdUpdater
    )
}
