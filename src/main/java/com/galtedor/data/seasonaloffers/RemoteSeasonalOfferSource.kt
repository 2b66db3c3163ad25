/*
 * Fetches the seasonal offers for a language from the remote API and converts them into domain
 * objects. The call result is unwrapped by executeAndUnwrap, and the response code then decides
 * the outcome. The success code yields the mapped offer list. The missing-parameter and
 * invalid-language codes raise their specific exceptions, and any other code raises the general
 * API exception with the code and message.
 */
package com.galtedor.data.seasonaloffers

import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.executeAndUnwrap
import com.galtedor.data.rest.galtedor.toSeasonalOfferInfoList
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.InvalidLanguageException
import com.galtedor.domain.exception.api.MissingParameterException
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.repository.galtedor.SeasonalOfferRepository

// Response codes returned by the seasonal offers endpoint
private const val OFFER_SUCCESS = 1
private const val OFFER_MISSING_PARAMETER = 10
private const val OFFER_INVALID_LANGUAGE = 20

class RemoteSeasonalOfferSource(private val api: GaltedorApi) : SeasonalOfferRepository {

    override fun getSeasonalOffers(languageInfo: LanguageInfo): List<SeasonalOfferInfo> {
        return api.getSeasonalOffers(languageInfo.languageCode)
            .executeAndUnwrap().let { response ->
                when (response.code) {
                    // The offers field is read and mapped only for the success code. For example,
                    // a response with code 20 throws InvalidLanguageException before any mapping.
                    OFFER_SUCCESS -> response.offers.toSeasonalOfferInfoList()
                    OFFER_MISSING_PARAMETER -> throw MissingParameterException(
                        response.code, response.message
                    )
                    OFFER_INVALID_LANGUAGE -> throw InvalidLanguageException(
                        response.code, response.message
                    )
                    else -> throw GaltedorApiException(
                        response.code, response.message
                    )
                }
            }
    }
}
