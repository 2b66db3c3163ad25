/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.galtedor.ui.screens.home.editor.album

interface AlbumEditorMarker
