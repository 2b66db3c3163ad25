/*
 * Binds the observable interactor to a List of DeletedOrder as output, with an empty Params class
 * as input.
 */
package com.galtedor.services.deletedorders.interactor

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.deletedorders.model.DeletedOrder

interface DeletedOrdersUseCase : ObservableInteractor<List<DeletedOrder>, DeletedOrdersUseCase.Params> {
  class Params
}
