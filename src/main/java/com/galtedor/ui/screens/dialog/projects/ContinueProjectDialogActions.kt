/*
 * Declares the dialog's two user actions, continuing the last project or starting a new one, which
 * the fragment's buttons call on the presenter.
 */
package com.galtedor.ui.screens.dialog.projects

import com.galtedor.ui.screens.base.MvpPresenter

internal interface ContinueProjectDialogActions : MvpPresenter<ContinueProjectDialogView, Any> {

    fun startNewProject()

    fun continueLastProject()

}
