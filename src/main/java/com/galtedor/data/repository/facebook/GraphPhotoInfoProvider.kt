/*
 * Requests only the images field of one photo and reduces the response to its largest rendition,
 * so the photo parser can look up each photo by id.
 */
package com.galtedor.data.repository.facebook

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod

class GraphPhotoInfoProvider(
    private val accessToken: AccessToken
) : PhotoInfoProvider {
    override operator fun get(photoId: String): FacebookPhotoInfo? {
        val request = GraphRequest(
            accessToken,
            photoId,
            null,
            HttpMethod.GET,
            null
        ).apply {
            parameters = Bundle().apply {
                putString("fields", "images")
            }
        }

        val resp = request.executeAndWaitAtSetAddress()

        // An empty images array yields null.
        return resp.parseGraphApiResponsePhoto()
    }
}
