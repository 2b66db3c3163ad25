/*
 * Resolves an ApplicationCrashHandler from the Koin container reachable through the given
 * component, passing the optional qualifier and parameter definition on each call. It keeps no
 * result, so Koin decides whether each call gives a shared or new instance.
 */
package com.galtedor

import android.content.ComponentCallbacks
import com.galtedor.ui.recovery.ApplicationCrashHandler
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CrashHandlerInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ApplicationCrashHandler {

    override fun invoke(): ApplicationCrashHandler {
        return callbacks.getKoin().get(ApplicationCrashHandler::class, qualifier, parameters)
    }
}
