/*
 * Three ways to change the avatar: camera photo, gallery pick or removal.
 */
package com.galtedor.ui.screens.home.account

enum class ChangeAvatarActions {
    FROM_CAMERA,
    FROM_GALLERY,
    REMOVE
}
