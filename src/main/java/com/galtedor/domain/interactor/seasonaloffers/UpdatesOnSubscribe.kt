/*
 * Adapts the repository's OffersObserver callbacks into an RxJava emitter. Each subscription
 * registers its own listener, which emits true on every change. Disposing the subscription removes
 * that listener.
 */
package com.galtedor.domain.interactor.seasonaloffers

import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables

internal class UpdatesOnSubscribe(private val repository: SeasonalOffersRepository)
	: ObservableOnSubscribe<Boolean> {

	override fun subscribe(emitter: ObservableEmitter<Boolean>) {
		val listener = UpdateListener(emitter)
		emitter.setDisposable(Disposables.fromRunnable { repository.removeOffersObserver(listener) })
		repository.addOffersObserver(listener)
	}

	private class UpdateListener(private val emitter: ObservableEmitter<Boolean>) : SeasonalOffersRepository.OffersObserver {

		override fun onChanged() {
			// A change arriving after disposal is dropped instead of emitted.
			if (emitter.isDisposed.not()) emitter.onNext(true)
		}

	}
}
