package com.galtedor.domain.interactor.sticker

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.sticker.Sticker

interface StickerListInteractor : SingleInteractor<List<Sticker>, StickerListInteractor.Params> {
  /**
   * Carries no values; every call lists all stickers.
   */
  class Params()
}
