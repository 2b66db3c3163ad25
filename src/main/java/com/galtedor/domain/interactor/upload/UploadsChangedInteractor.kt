/*
 * Declares a use case that signals upload changes, taking params of type Any.
 */
package com.galtedor.domain.interactor.upload

import com.galtedor.domain.interactor.ObservableInteractor

interface UploadsChangedInteractor : ObservableInteractor<Boolean, Any>
