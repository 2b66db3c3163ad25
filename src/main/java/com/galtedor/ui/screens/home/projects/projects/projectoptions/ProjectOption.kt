/*
 * Lists the actions a project can offer. Each has a localized title, and only deletion is marked
 * as a danger option.
 */
package com.galtedor.ui.screens.home.projects.projects.projectoptions

import androidx.annotation.StringRes
import com.galtedor.App
import com.galtedor.R
import com.galtedor.ui.screens.dialog.list.OptionItem

enum class ProjectOption(@StringRes val titleStringRes: Int,
                         override val dangerOption: Boolean = false) : OptionItem<ProjectOption> {
    VIEW_PROJECT(R.string.prj_options_view_project),
    EDIT_PROJECT(R.string.prj_options_edit_project),
    SAVE_FOR_LATER(R.string.prj_options_save_for_later),
    DELETE_PROJECT(R.string.prj_options_delete_project, true);

    override val item = this
    /**
     * Looks up the string through the app-wide instance on each read, so the text is not cached in
     * the enum.
     */
    override val title: String get() = App.instance.getString(titleStringRes)
}
