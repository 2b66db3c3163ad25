/*
 * Declares the feedback presenter's two actions and its saved state of two nullable strings,
 * source and feedback.
 */
package com.galtedor.ui.screens.dialog.rateus.feedback

import com.galtedor.ui.screens.base.MvpPresenter

interface RateUsFeedbackPresenterContract : MvpPresenter<RateUsFeedbackView, RateUsFeedbackPresenterContract.ViewState> {

    interface ViewState : MvpPresenter.MvpState {
        val source: String?
        val feedback: String?
    }

    fun submitFeedback(feedback: String)

    fun submitDislike()
}
