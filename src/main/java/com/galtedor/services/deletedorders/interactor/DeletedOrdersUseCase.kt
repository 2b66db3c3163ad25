package com.galtedor.services.deletedorders.interactor

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.deletedorders.model.DeletedOrder

interface DeletedOrdersUseCase : SingleInteractor<List<DeletedOrder>, DeletedOrdersUseCase.Params> {
  class Params
}
