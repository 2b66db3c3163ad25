package com.galtedor.domain.interactor.upload

import com.galtedor.domain.interactor.SingleInteractor

/**
 * Parameters are typed Any, so callers may pass any value.
 */
interface UploadsChangedInteractor : SingleInteractor<Boolean, Any>
