/*
 * Two modes for the cover dialog; setMode picks each mode's title and button texts.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

enum class EditCoverMode {
    FINISH_PROJECT, EDIT_PROJECT
}
