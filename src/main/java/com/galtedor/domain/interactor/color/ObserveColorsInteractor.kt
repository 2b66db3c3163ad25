package com.galtedor.domain.interactor.color

import com.galtedor.domain.model.color.Color
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import g.a.j_2
import g.a.k_2
import g.a.l_2
import io.reactivex.disposables.Disposables

class ObserveColorsInteractor(private val repository: ProductSettingsRepository)
    : ColorsInteractor {

    // Emits once right away, then every time the colors are updated.
    private fun createColorsUpdatedObservable(source: ProductSettingsRepository): j_2<Boolean> {
        val layoutsUpdatedObservable = j_2.m(ColorsUpdatesSource(source))
        return j_2.k(j_2.H(true), layoutsUpdatedObservable)
    }

    override fun execute(params: ColorsInteractor.ColorsParams): j_2<List<Color>> {
        // Colors are re-read on every signal, so each emission is the full current list, starting
        // with one right away.
        return createColorsUpdatedObservable(repository)
                .L(g.a.b0.a.c())
                .I {
                    repository.getColors(repository.product.allColors())
                }
    }

    class ColorsUpdatesSource(private val repository: ProductSettingsRepository) : l_2<Boolean> {

        override fun a(emitter: k_2<Boolean>) {
            val listener = ColorsUpdateListener(emitter)
            // The disposable built here removes the listener again, so a cancelled subscriber is
            // no longer held by the repository.
            emitter.b(Disposables.fromRunnable { repository.removeUploadObserver(listener) })
            repository.addUploadObserver(listener)
        }

        class ColorsUpdateListener(private val emitter: k_2<Boolean>)
            : ProductSettingsRepository.UploadObserver {

            override fun onColorsUpdated() {
                // Updates arriving after the subscriber is gone are dropped.
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                }
            }
        }
    }
}
