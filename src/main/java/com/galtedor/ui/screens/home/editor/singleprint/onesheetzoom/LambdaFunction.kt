package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import g.a.v.j_2

/** Adapts a Kotlin function to the [j_2] interface. */
class LambdaFunction(private val function: (Any?) -> Any?) : j_2<Any?, Any?> {
    /**
     * Forwards the value unchanged to the wrapped function, null included.
     */
    override fun apply(value: Any?): Any? {
        return  function(value)
    }

}
