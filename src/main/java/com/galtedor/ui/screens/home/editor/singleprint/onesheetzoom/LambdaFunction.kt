package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import io.reactivex.functions.Function

/** Adapts a Kotlin function to the [Function] interface. */
class LambdaFunction(private val function: (Any?) -> Any?) : Function<Any?, Any?> {
    /**
     * Forwards the value unchanged to the wrapped function, null included.
     */
    override fun apply(value: Any?): Any? {
        return  function(value)
    }

}
