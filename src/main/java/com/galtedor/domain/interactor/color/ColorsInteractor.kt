package com.galtedor.domain.interactor.color

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.color.Color

/**
 * Lists the current product's colors. ColorsParams carries no data.
 */
interface ColorsInteractor : SingleInteractor<List<Color>, ColorsInteractor.ColorsParams> {
    class ColorsParams
}
