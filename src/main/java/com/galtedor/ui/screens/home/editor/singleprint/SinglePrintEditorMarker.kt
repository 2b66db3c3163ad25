/*
 * Declares an empty internal marker interface with no members.
 */
package com.galtedor.ui.screens.home.editor.singleprint

internal interface SinglePrintEditorMarker
