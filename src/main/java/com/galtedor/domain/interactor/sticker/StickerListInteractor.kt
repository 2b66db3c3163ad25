/*
 * Declares a sticker-list use case that streams sticker lists and takes an empty Params.
 */
package com.galtedor.domain.interactor.sticker

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.sticker.Sticker

interface StickerListInteractor : ObservableInteractor<List<Sticker>, StickerListInteractor.Params> {
  class Params()
}
