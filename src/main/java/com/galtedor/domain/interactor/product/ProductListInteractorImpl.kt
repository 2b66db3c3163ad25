/*
 * Builds the list of products that appear in no order, once on subscribe and again whenever the
 * repository reports a change. A trigger stream feeds concatMap. For each trigger, concatMap reads
 * orders and products for the account's user on the io scheduler, combines them and emits the
 * filtered list. Recomputations run one at a time, in trigger order.
 */
package com.galtedor.domain.interactor.product

import com.galtedor.account.Account
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.productItem
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class ProductListInteractorImpl(
        private val productsRepository: LocalProductsRepository,
        private val galtedorAccount: Account
) : ProductListInteractor {

    /**
     * observeOn moves every trigger onto io before concatMap, so change callbacks from any thread
     * queue there, and concatMap starts the next reload only after the previous one completes.
     */
    override fun execute(params: ProductListInteractor.ProductListParams): Observable<List<BaseProduct>> =
            createProductUpdatedObservable(productsRepository)
                    .observeOn(Schedulers.io())
                    .concatMap { createUnorderedProductsObservable() }

    // Emits once right away, then again each time the repository reports a change.
    private fun createProductUpdatedObservable(repository: LocalProductsRepository): Observable<Boolean> =
            Observable.concat(
                    Observable.just(true),
                    Observable.create(RepositoryUpdateSource(repository))
            )

    /**
     * Bridges the repository's observer callback into a stream that never completes on its own, so
     * the product list keeps updating until the subscriber disposes.
     */
    class RepositoryUpdateSource(private val repository: LocalProductsRepository) : ObservableOnSubscribe<Boolean> {

        class UpdateListener(private val emitter: ObservableEmitter<Boolean>) : LocalProductsRepository.AlbumsObserver {
            override fun onChanged() {
                if (!emitter.isDisposed)
                    emitter.onNext(true)
            }
        }

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val listener = UpdateListener(emitter)

            // Disposing the subscription unregisters the listener, so the repository stops calling
            // into a dead emitter.
            emitter.setDisposable(Disposables.fromRunnable { repository.removeAlbumsObserver(listener) })
            repository.addAlbumsObserver(listener)
        }
    }

    private fun createUnorderedProductsObservable(): Observable<List<BaseProduct>> {
        val ordersObservable = Observable
                .fromCallable { productsRepository.getOrders(galtedorAccount.user!!.id!!) }
                .subscribeOn(Schedulers.io())

        val productsObservable = Observable
                .fromCallable { productsRepository.getProductsForOrder(galtedorAccount.user!!.id!!) }
                .subscribeOn(Schedulers.io())

        // Each source emits one value and completes, so combineLatest yields one filtered list per
        // trigger and then completes, letting concatMap move on; an exception in either read ends
        // the whole stream with onError.
        return Observable.combineLatest(ordersObservable, productsObservable, UnorderedProductsCombiner())
    }

    // Keeps only the products that appear in none of the orders.
    class UnorderedProductsCombiner : BiFunction<List<Order>, List<BaseProduct>, List<BaseProduct>> {
        override fun apply(orders: List<Order>, products: List<BaseProduct>): List<BaseProduct> {
            var unordered: ArrayList<BaseProduct> = ArrayList()

            for (product in products) {
                var isUnordered = true
                for (order in orders)
                    for (item in order.orderItems)
                        // A product counts as ordered when any item in any order equals its
                        // converted product item, so matching depends on the equality of those
                        // item objects.
                        if (item.productItem == product.toProductItem())
                            isUnordered = false
                if (isUnordered) unordered.add(product)
            }

            // Returns a read-only copy of the collected products.
            return unordered.toList()
        }

    }

}
