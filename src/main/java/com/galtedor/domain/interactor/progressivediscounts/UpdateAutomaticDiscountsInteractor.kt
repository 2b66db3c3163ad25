/*
 * Declares a coroutine interactor that takes no input and returns nothing.
 */
package com.galtedor.domain.interactor.progressivediscounts

import com.galtedor.domain.interactor.CoroutineInteractor

interface UpdateAutomaticDiscountsInteractor: CoroutineInteractor<Unit, Unit> {
}
