/*
 * Declares the contract for an observable stream of color lists; its parameters carry no data.
 */
package com.galtedor.domain.interactor.color

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.color.Color

interface ColorsInteractor : ObservableInteractor<List<Color>, ColorsInteractor.ColorsParams> {
    class ColorsParams
}
