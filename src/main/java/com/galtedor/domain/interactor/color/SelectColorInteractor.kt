/*
 * Declares a one-shot color selection request that carries an integer color value.
 */
package com.galtedor.domain.interactor.color

import com.galtedor.domain.interactor.SingleInteractor

interface SelectColorInteractor : SingleInteractor<Boolean, SelectColorInteractor.SelectColorParams> {
    class SelectColorParams(val color: Int)
}
