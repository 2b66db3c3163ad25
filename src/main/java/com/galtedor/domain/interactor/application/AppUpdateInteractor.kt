package com.galtedor.domain.interactor.application

import com.galtedor.domain.interactor.FlowInteractor
import kotlin.Pair

/**
 * Emits pairs of an Int and an f.a.a.d.a.a.a value.
 */
interface AppUpdateInteractor :
    FlowInteractor<Pair<Int, f.a.a.d.a.a.a>, AppUpdateInteractor.Defaults> {

    /**
     * Carries no fields, so every instance is equivalent.
     */
    class Defaults
}
