/*
 * Declares a flow interactor emitting app update results; Params carries no data.
 */
package com.galtedor.domain.interactor.application

import com.galtedor.domain.interactor.FlowInteractor
import com.google.android.play.core.ktx.AppUpdateResult

interface AppUpdateFlowInteractor :
    FlowInteractor<AppUpdateResult, AppUpdateFlowInteractor.Params> {

    class Params
}
