/*
 * Decides what each project action does for one product in one mode. start sends the mode's
 * options to the view. Non-destructive picks go straight to the callback as an option-product pair
 * and close the sheet, while deletion waits for onDeleteConfirmed.
 */
package com.galtedor.ui.screens.home.projects.projects.projectoptions

import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.DELETE_PROJECT
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.EDIT_PROJECT
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.SAVE_FOR_LATER
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.VIEW_PROJECT

class ProjectOptionsPresenter(
  private val product: BaseProduct,
  private val projectOptionsMode: ProjectOptionsDialogMode,
  private val onOptionSelectedCallable: (Pair<ProjectOption, BaseProduct>) -> Unit,
  router: HomeRouter) : BaseMvpPresenter<ProjectOptionsView, Any, HomeRouter>(router),
  ProjectOptionsPresenterApi {

  override fun start() {
    super.start()
    ui.showOptions(projectOptionsMode.options.toList())
  }

  override fun onOptionSelected(projectOption: ProjectOption) {
    when (projectOption) {
      EDIT_PROJECT,
      VIEW_PROJECT,
      SAVE_FOR_LATER -> {
        onOptionSelectedCallable(projectOption to product)
        ui.close()
      }
      // Nothing is reported yet, and the sheet stays open until the user confirms.
      DELETE_PROJECT -> {
        ui.showDeleteConfirmationDialog()
      }
    }
  }

  /**
   * Called from the fragment's confirmation dialog. It reports DELETE_PROJECT with the product and
   * then closes the sheet.
   */
  override fun onDeleteConfirmed() {
    onOptionSelectedCallable(DELETE_PROJECT to product)
    ui.close()
  }
}
