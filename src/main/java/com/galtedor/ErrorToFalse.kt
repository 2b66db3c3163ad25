/*
 * An Rx error-resume function that turns any error into one false emission followed by completion.
 */
package com.galtedor

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object ErrorToFalse : Function<Throwable, ObservableSource<out Boolean>> {

    override fun apply(it: Throwable): ObservableSource<out Boolean> = Observable.just(false)
}
