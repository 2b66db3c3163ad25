/*
 * Coroutine interactor returning an Int from an album size id and photo count.
 */
package com.galtedor.domain.interactor.autofill

import com.galtedor.domain.interactor.CoroutineInteractor

interface AutoFillInteractor : CoroutineInteractor<Int, AutoFillInteractor.Params> {
    data class Params(val albumSizeId: Long, val numberOfPhotos: Int)
}
