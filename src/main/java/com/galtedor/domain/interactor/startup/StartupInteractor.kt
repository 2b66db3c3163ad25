/*
 * Declares the startup use case as a coroutine interactor typed with Boolean and an empty Params
 * class.
 */
package com.galtedor.domain.interactor.startup

import com.galtedor.domain.interactor.CoroutineInteractor

interface StartupInteractor: CoroutineInteractor<Boolean, StartupInteractor.Params> {

    class Params
}
