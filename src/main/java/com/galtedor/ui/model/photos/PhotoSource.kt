/*
 * Enumerates the four photo sources the UI distinguishes.
 */
package com.galtedor.ui.model.photos

enum class PhotoSource {
    GALLERY, INSTAGRAM, FACEBOOK, DROPBOX
}
