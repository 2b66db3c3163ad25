/*
 * Watches pending-order, product and product-settings changes and turns each burst of them into a
 * fresh read of the current user's pending order paired with the stored product options. Each
 * private factory wraps a repository callback in a rendezvous channel and exposes it as a
 * single-use flow. execute merges these flows with emitFlow(true), debounces them, and maps each
 * surviving signal to fetchCart on the IO dispatcher. Each listener keeps the channel it was built
 * with, and closing a channel removes that listener from its repository.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.device.extensions.emitFlow
import com.galtedor.device.extensions.safeOffer
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.account.Account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlin.time.ExperimentalTime
import kotlin.time.milliseconds

internal class TrackCartInteractorImpl constructor(
  private val productRepository: LocalProductsRepository,
  private val galtedorAccount: Account,
  private val localSettingsRepository: ProductSettingsRepository
) : CartContentsInteractor {

  @ExperimentalCoroutinesApi
  private fun createCartUpdatedObservable(productRepository: LocalProductsRepository): Flow<Boolean> =
    Channel<Boolean>(Channel.RENDEZVOUS).apply {
      val listener = CartUpdateListenerImpl(this)
      // The close handler is installed before the observer is registered. When collection of the
      // consumeAsFlow flow ends, the channel is cancelled, this handler runs, and the orders
      // observer is removed, so the repository does not keep the listener for a finished
      // collector.
      invokeOnClose { productRepository.removeOrdersObserver(listener) }
      productRepository.registerOrdersObserver(listener)
    }.consumeAsFlow()

  @ExperimentalCoroutinesApi
  private fun createProductOptionsUpdatedObservable(settingsRepository: ProductSettingsRepository): Flow<Boolean> =
    Channel<Boolean>(Channel.RENDEZVOUS).apply {
      val listener = ProductOptionsUpdateListenerImpl(this)
      // Same pairing as in createCartUpdatedObservable: closing the channel removes this settings
      // listener.
      invokeOnClose { settingsRepository.removeSettingsListener(listener) }
      settingsRepository.addSettingsListener(listener)
    }.consumeAsFlow()

  @ExperimentalCoroutinesApi
  private fun createProductsUpdatedObservable(productRepository: LocalProductsRepository): Flow<Boolean> =
    Channel<Boolean>(Channel.RENDEZVOUS).apply {
      val listener = ProductsUpdateListenerImpl(this)
      invokeOnClose { productRepository.removeAlbumsObserver(listener) }
      productRepository.addAlbumsObserver(listener)
    }.consumeAsFlow()

  /**
   * The three channels are created and their observers registered as soon as execute is called,
   * not when the flow is collected. Because consumeAsFlow allows only one collection, each call's
   * flow serves a single collector.
   */
  @ExperimentalCoroutinesApi
  @ExperimentalTime
  override fun execute(params: CartContentsInteractor.Params): Flow<Result<Pair<Order, Set<ProductOptions>>>> =
    listOf(
      emitFlow(true),
      createCartUpdatedObservable(productRepository),
      createProductsUpdatedObservable(productRepository),
      createProductOptionsUpdatedObservable(localSettingsRepository)
    ).merge()
      .debounce(debounceMillis)
      .map { fetchCart() }
      .flowOn(Dispatchers.IO)

  /**
   * A missing user or user id throws inside runCatching, so it reaches the collector as a failed
   * Result instead of ending the flow. When there is no pending order, Order.EMPTY_CART is used.
   */
  private fun fetchCart(): Result<Pair<Order, Set<ProductOptions>>> =
    runCatching {
      val order = productRepository.getPendingOrder(galtedorAccount.user!!.id!!) ?: Order.EMPTY_CART
      Pair(order, localSettingsRepository.getProductOptions())
    }

  /**
   * Sends true into its channel on every orders change. The value is never read, because execute
   * maps every signal to fetchCart.
   */
  private class CartUpdateListenerImpl(val channel: Channel<Boolean>) :
    LocalProductsRepository.OrdersObserver {
    override fun onChanged() {
      channel.safeOffer(true)
    }
  }

  private class ProductsUpdateListenerImpl(val channel: Channel<Boolean>) :
    LocalProductsRepository.AlbumsObserver {
    override fun onChanged() {
      channel.safeOffer(true)
    }
  }

  private class ProductOptionsUpdateListenerImpl(val channel: Channel<Boolean>) :
    ProductSettingsRepository.SettingsListener

  public companion object {
    /**
     * Quiet period for debounce in execute: signals at 0, 100 and 250 ms lead to one fetchCart
     * call at 550 ms.
     */
    @ExperimentalTime
    private val debounceMillis = 300.milliseconds
  }
}
