/*
 * Creates, saves and restores the feedback dialog's ViewState through a Bundle under the keys
 * "source" and "feedback".
 */
package com.galtedor.ui.screens.dialog.rateus.feedback

import android.os.Bundle
import com.syrabex.android.mvp.ViewStateStorage

class RateUsFeedbackStateFactory : ViewStateStorage<RateUsFeedbackPresenterContract.ViewState> {

    /**
     * A creator is used to restore state from [Bundle].
     */
    override fun restoreState(bundle: Bundle?): RateUsFeedbackPresenterContract.ViewState? {
        val source = bundle?.getString(SOURCE)
        val feedback = bundle?.getString(FEEDBACK)

        // Both keys must hold non-null strings. The initial state has both set to null and
        // saveState writes them unchanged, so an untouched state restores as null, and so does
        // source "HOME" with no feedback.
        if (source == null || feedback == null) {
            return null
        }

        return RateUsFeedbackState(
                source = source,
                feedback = feedback
        )
    }

    /**
     * A creator is used to create initial state for start screen.
     */
    override fun getInitialState(): RateUsFeedbackPresenterContract.ViewState? = RateUsFeedbackState(
            source = null,
            feedback = null
    )

    override fun saveState(state: RateUsFeedbackPresenterContract.ViewState, bundle: Bundle) {
        with(bundle) {
            putString(SOURCE, state.source)
            putString(FEEDBACK, state.feedback)
        }
    }

    /**
     * The properties are vars, so the same state object can be updated in place between saves.
     */
    class RateUsFeedbackState(
            override var source: String?,
            override var feedback: String?
    ) : RateUsFeedbackPresenterContract.ViewState

    companion object {
        private const val SOURCE = "source"
        private const val FEEDBACK = "feedback"
    }

}
