package com.galtedor.domain.interactor.upload

import com.galtedor.domain.repository.galtedor.ProductUploadRepository

/**
 * Its only dependency is the ProductUploadRepository.
 */
class UploadsChangedInteractorImpl(
  private val productUploadsRepository: ProductUploadRepository
) : UploadsChangedInteractor
