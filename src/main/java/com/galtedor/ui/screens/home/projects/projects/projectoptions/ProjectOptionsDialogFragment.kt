/*
 * Shows a bottom sheet of project actions for one product and passes each choice to a presenter.
 * The presenter is built from the product, the mode and the callback, and it sends the option list
 * back through showOptions. A row click goes to the presenter. It either reports the choice and
 * calls close, or calls showDeleteConfirmationDialog, whose positive button calls
 * onDeleteConfirmed. showOptions and onPositionClick use the adapter set up in onViewCreated.
 */
package com.galtedor.ui.screens.home.projects.projects.projectoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.R
import com.galtedor.binding.RecyclerViewBinding
import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.screens.base.MvpBottomSheetFragment
import com.galtedor.ui.screens.dialog.PrimaryActionDialog
import com.galtedor.ui.screens.dialog.list.OptionAdapter
import com.galtedor.ui.screens.dialog.list.OptionItem
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.recyclerview.DividerDecoration
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage

class ProjectOptionsDialogFragment(
  private val product: BaseProduct,
  private val projectOptionsMode: ProjectOptionsDialogMode,
  private val onOptionSelectedCallable: (Pair<ProjectOption, BaseProduct>) -> Unit) :
  MvpBottomSheetFragment<ProjectOptionsView, Any, ProjectOptionsPresenterApi>(), ProjectOptionsView,
  ViewPositionListener {

  private lateinit var optionsAdapter: OptionAdapter<ProjectOption, OptionItem<ProjectOption>>
  lateinit var viewBinding: RecyclerViewBinding

  override fun showOptions(options: List<ProjectOption>) {
    optionsAdapter.submitList(options)
  }

  override fun close() {
    dismiss()
  }

  /**
   * Turns the clicked row index back into its ProjectOption through the adapter item's item
   * property.
   */
  override fun onPositionClick(view: View, i: Int) {
    presenter.onOptionSelected(optionsAdapter.getItem(i).item)
  }

  /**
   * Deletion takes a second step. Only the positive button forwards to the presenter, and both
   * buttons dismiss only this confirmation dialog. The sheet itself is closed by the presenter.
   */
  override fun showDeleteConfirmationDialog() {
    val primaryActionDialog = PrimaryActionDialog(requireContext())
    primaryActionDialog.setTitle(getString(R.string.dlg_confirm_project_deletion_title))
    primaryActionDialog.setDescription(getString(R.string.dlg_confirm_project_deletion_description))
    primaryActionDialog.setPositiveText(getString(R.string.dlg_confirm_project_deletion_delete_button))
    primaryActionDialog.setNegativeText(getString(R.string.dlg_confirm_project_deletion_cancel_button))
    primaryActionDialog.setPositiveAction {
      presenter.onDeleteConfirmed()
      primaryActionDialog.dismiss()
    }
    primaryActionDialog.setNegativeAction {
      primaryActionDialog.dismiss()
    }
    primaryActionDialog.show()
  }

  override fun createPresenter(): ProjectOptionsPresenter {
    // The hosting activity is cast to HomeRouter, so showing this sheet from any other activity
    // throws a ClassCastException.
    return ProjectOptionsPresenter(
        product, projectOptionsMode, onOptionSelectedCallable, activity as HomeRouter
    )
  }

  override fun getUi(): ProjectOptionsView = this

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Sets the expanded bottom sheet style here, before the dialog is built.
    setStyle(
        DialogFragment.STYLE_NORMAL, R.style.Widget_Mw_BottomSheetDialogFragment_Expanded
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    viewBinding = RecyclerViewBinding.inflate(inflater, container, false)
    return viewBinding.root
  }


  /**
   * Drops the recycler's reference to the adapter before teardown, because the adapter holds this
   * fragment as its click listener.
   */
  override fun onDestroyView() {
    viewBinding.recyclerView.adapter = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    optionsAdapter = OptionAdapter()
    // Danger rows are highlighted only while the product is uploading.
    optionsAdapter.highlightDanger = product.isUploading
    optionsAdapter.itemClickListener = this
    viewBinding.recyclerView.run {
      addItemDecoration(DividerDecoration.createDivider(false))
      layoutManager = LinearLayoutManager(requireContext())
      adapter = optionsAdapter
    }
  }

  /**
   * No view state is kept for this sheet.
   */
  override fun createViewState(): ViewStateStorage<Any> {
    return EmptyViewStateStorage()
  }
}
