/*
 * Geocoding failure under AppException; unlike its siblings, its cause may be any Throwable.
 */
package com.galtedor.domain.exception.geocoder

import com.galtedor.domain.exeptions.AppException

class GeocoderException(
    message: String? = null,
    exception: Throwable? = null
) : AppException(message, exception)
