/*
 * Supplies view state to the MVP storage, always as a fresh DefaultSinglePrintEditorState that
 * carries no data.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import android.os.Bundle
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorPresenter.SinglePrintEditorState
import com.syrabex.android.mvp.ViewStateStorage

class SinglePrintEditorStateHolder : ViewStateStorage<SinglePrintEditorState> {
  override fun restoreState(savedInstanceState: Bundle?): SinglePrintEditorState? {
    return DefaultSinglePrintEditorState()
  }

  /**
   * Nothing is written here, which matches restoreState ignoring the bundle it is given.
   */
  override fun saveState(state: SinglePrintEditorState, outState: Bundle) {
  }

  override fun getInitialState(): SinglePrintEditorState? {
    return DefaultSinglePrintEditorState()
  }

  public class DefaultSinglePrintEditorState : SinglePrintEditorState
}
