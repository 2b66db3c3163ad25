/*
 * Adapts EditorViewModel to SinglePrint, starting from 0, NONE edit mode and ONE_PAGE zoom, and
 * counts pages as product.pages.size, giving 0 for an empty list.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.ui.screens.home.editor.EditorViewModel

public class SinglePrintEditorPageCounter :
    EditorViewModel<SinglePrint, SinglePrintEditorZoomLevel,
    SinglePrintEditorEditMode>(0, SinglePrintEditorEditMode.NONE,
    SinglePrintEditorZoomLevel.ONE_PAGE) {
  override fun pages(product: SinglePrint): Int? = product.pages.size
}
