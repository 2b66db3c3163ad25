/*
 * Sets which project actions each screen offers and in what order. Cart mode offers all four, and
 * the project list offers only editing and deletion.
 */
package com.galtedor.ui.screens.home.projects.projects.projectoptions

import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.DELETE_PROJECT
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.EDIT_PROJECT
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.SAVE_FOR_LATER
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption.VIEW_PROJECT

/**
 * The vararg order is the row order, because the presenter passes the options unchanged to the
 * view.
 */
enum class ProjectOptionsDialogMode(vararg val options: ProjectOption) {
  CART_MODE(
      VIEW_PROJECT,
      EDIT_PROJECT,
      SAVE_FOR_LATER,
      DELETE_PROJECT
  ),
  PROJECT_LIST_MODE(
      EDIT_PROJECT,
      DELETE_PROJECT
  )
}
