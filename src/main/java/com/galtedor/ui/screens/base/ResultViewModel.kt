package com.galtedor.ui.screens.base

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates

/**
 * Generic ViewModel that can be used to get results from a dialog or other closeable views.
 */
open class ResultViewModel<T> : ViewModel() {
    /**
     * A PublishSubject replays nothing. A subscriber misses results set before it subscribed,
     * though result still holds the latest value.
     */
    private val resultSubject = PublishSubject.create<T>()
    val results: Observable<T> = resultSubject

    // Every non-null value assigned here is emitted to the results stream
    var result: T? by Delegates.observable(null) { _, _, newValue ->
        if (newValue != null) {
            resultSubject.onNext(newValue)
        }
    }
}
