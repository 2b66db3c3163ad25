/*
 * Declares a single lookup that returns seasonal offers for a given language.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo

interface SeasonalOfferRepository {
    fun getSeasonalOffers(languageInfo: LanguageInfo): List<SeasonalOfferInfo>
}
