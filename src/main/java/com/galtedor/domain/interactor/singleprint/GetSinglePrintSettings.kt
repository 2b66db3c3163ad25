/*
 * Declares the interactor that streams single print settings; its Params carries no values.
 */
package com.galtedor.domain.interactor.singleprint

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings

/**
 * Returns single print settings object.
 */
interface GetSinglePrintSettings : ObservableInteractor<SinglePrintSettings, GetSinglePrintSettings.Params> {

    class Params : Any()
}
