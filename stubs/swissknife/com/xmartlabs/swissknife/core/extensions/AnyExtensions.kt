// Stand-in for xmartlabs AndroidSwissKnife (core, AnyExtensions), which no registry serves.
package com.xmartlabs.swissknife.core.extensions

/** Makes a `when` an expression, so the compiler checks that it covers every case. */
val <T> T.exhaustive: T
    get() = this
