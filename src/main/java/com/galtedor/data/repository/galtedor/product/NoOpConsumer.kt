/*
 * An RxJava consumer that accepts Unit values and ignores them.
 */
package com.galtedor.data.repository.galtedor.product

import io.reactivex.functions.Consumer

private object NoOpConsumer : Consumer<Unit> {
    override fun accept(value: Unit) {
        // no op
    }
}
