/*
 * Fetches the UserStore from Koin through the stored component on each invocation, forwarding the
 * nullable qualifier and parameter definition, and keeps no result.
 */
package com.galtedor

import android.content.ComponentCallbacks
import com.galtedor.domain.repository.galtedor.UserStore
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserStoreInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> UserStore {

    override fun invoke(): UserStore {
        return callbacks.getKoin().get(UserStore::class, qualifier, parameters)
    }
}
