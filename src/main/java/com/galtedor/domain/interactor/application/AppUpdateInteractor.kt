package com.galtedor.domain.interactor.application

import com.galtedor.domain.interactor.FlowInteractor
import kotlin.Pair

/**
 * Emits pairs of an Int and a Play Core AppUpdateInfo value.
 */
interface AppUpdateInteractor :
    FlowInteractor<Pair<Int, com.google.android.play.core.appupdate.AppUpdateInfo>, AppUpdateInteractor.Defaults> {

    /**
     * Carries no fields, so every instance is equivalent.
     */
    class Defaults
}
