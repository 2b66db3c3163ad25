/*
 * Declares a one-shot query for the user's first-order analytic status, which may be absent; its
 * parameters carry no data.
 */
package com.galtedor.domain.interactor.firstorder

import com.galtedor.core.utils.Optional
import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent
import com.galtedor.domain.interactor.SingleInteractor

interface FirstOrderStatusInteractor : SingleInteractor<Optional<FirstOrderAnalyticEvent?>, FirstOrderStatusInteractor.FirstOrderStatusParams> {

    class FirstOrderStatusParams
}
