package com.galtedor.data.repository.galtedor.product

import g.a.v.g_2

/**
 * Accepts every Unit value and does nothing with it.
 */
private object NoOpConsumer : g_2<Unit> {
    override fun accept(value: Unit) {
        // no op
    }
}
