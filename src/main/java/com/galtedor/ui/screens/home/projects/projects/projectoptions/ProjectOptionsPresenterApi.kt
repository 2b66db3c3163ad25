/*
 * Receives the options sheet's events: a picked option and a confirmed deletion.
 */
package com.galtedor.ui.screens.home.projects.projects.projectoptions

import com.galtedor.ui.screens.base.MvpPresenter

interface ProjectOptionsPresenterApi : MvpPresenter<ProjectOptionsView, Any> {
  fun onOptionSelected(projectOption: ProjectOption)
  fun onDeleteConfirmed()
}
