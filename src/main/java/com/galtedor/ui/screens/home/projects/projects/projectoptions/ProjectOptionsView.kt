/*
 * Lets the presenter fill the option list, close the sheet and request delete confirmation.
 */
package com.galtedor.ui.screens.home.projects.projects.projectoptions

import com.galtedor.ui.screens.base.BaseView

interface ProjectOptionsView : BaseView {
  fun showOptions(options: List<ProjectOption>)
  fun close()
  fun showDeleteConfirmationDialog()
}
