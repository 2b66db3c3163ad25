/*
 * Supplies the presenter's state to the MVP library. Because DefaultPresenterState holds no data,
 * the initial state and the restored state are both a fresh empty instance. The bundle passed to
 * restoreState, even a null one, is ignored.
 */
package com.galtedor.ui.screens.home.checkout.review

import android.os.Bundle
import com.galtedor.ui.screens.home.checkout.review.ReviewOrderPresenter.PresenterState
import com.syrabex.android.mvp.ViewStateStorage

class ReviewOrderStateFactory : ViewStateStorage<PresenterState> {

  override fun getInitialState(): PresenterState {
    return DefaultPresenterState()
  }

  override fun restoreState(bundle: Bundle?): PresenterState {
    return DefaultPresenterState()
  }

  override fun saveState(state: PresenterState, bundle: Bundle) {
    // The state carries no data, so nothing is written to the bundle.
  }

  class DefaultPresenterState : PresenterState
}
