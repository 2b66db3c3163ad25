/*
 * Declares a sync use case yielding one Boolean, with parameters that carry no data.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.SingleInteractor

interface SyncOrdersInteractor : SingleInteractor<Boolean, SyncOrdersInteractor.SyncOrdersParams> {
  class SyncOrdersParams
}
