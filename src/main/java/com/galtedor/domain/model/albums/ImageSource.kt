/*
 * Lists the origins an album image can have, including local storage.
 */
package com.galtedor.domain.model.albums

enum class ImageSource {
    DROPBOX,
    FACEBOOK,
    AMAZON,
    INSTAGRAM,
    LOCAL
}
