/*
 * Projects-tab screen that connects a presenter to a list of saved projects, a loading indicator
 * and a per-project options dialog. The presenter gets its dependencies from Koin and takes the
 * host activity as a HomeRouter. It drives the view through showProjects, showLoading,
 * hideLoading, showProductMenu and showUploadingMessage. Row taps call onProductOpenRequested,
 * options-button taps call onProductMenuRequested, and a choice in the options dialog becomes an
 * edit or delete request. Back presses are decided by the presenter.
 */
package com.galtedor.ui.screens.home.projects.projects

import android.os.Bundle
import android.view.View
import com.galtedor.R
import com.galtedor.binding.FragmentProjectsBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.base.ScreenWithCartCounterFragment
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOptionsDialogFragment
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOptionsDialogMode
import com.galtedor.ui.utils.recyclerview.ToolbarElevationListener
import kotlinx.android.synthetic.main.fragment_projects.*
import org.koin.android.ext.android.get
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.invisible
import com.xmartlabs.swissknife.core.extensions.visible

class ProjectsFragment :
    ScreenWithCartCounterFragment<FragmentProjectsBinding, ProjectsViewContract, Any, ProjectsPresenterContract>(),
    ProjectsViewContract, BackPressHandler {
    override val titleRes: Int? = R.string.tabbar_projects

    override val analyticsEvent: ScreenAnalyticEvent = ScreenAnalyticEvent.PROJECTS

    val shouldShowHeader: Boolean = true

    /**
     * The adapter is a field that outlives each view, which is why onDestroyView detaches it from
     * the RecyclerView.
     */
    private val adapter = ProjectsAdapter()

    override fun createPresenter(): ProjectsPresenterContract {
        // Each get() is resolved by Koin from the constructor parameter type; the cast throws
        // ClassCastException if the host activity is not a HomeRouter.
        return ProjectsFragmentPresenter(
            get(),
            get(),
            get(),
            get(),
            get(),
            activity as HomeRouter
        )
    }

    override fun getUi(): ProjectsViewContract = this

    override fun createBinding(): FragmentProjectsBinding = FragmentProjectsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupProjectsRecyclerViewAdapter()
    }

    override fun onDestroyView() {
        // Detaching the adapter stops it from keeping a reference to the destroyed RecyclerView,
        // so the old view hierarchy can be released.
        binding.projectsRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupProjectsRecyclerViewAdapter() = with(binding) {
        adapter.onItemClickListener = { project ->
            presenter.onProductMenuRequested(project)
        }
        // The second callback argument is ignored; only the tapped item is passed on.
        adapter.itemClickAction = { item, _ -> presenter.onProductOpenRequested(item) }
        projectsRecyclerView.adapter = this@ProjectsFragment.adapter
        // A new RecyclerView is set up on each onViewCreated, so this adds one scroll listener per
        // view that drives the app bar elevation.
        projectsRecyclerView.addOnScrollListener(ToolbarElevationListener(binding.appBar.appBar))
    }

    override fun showUploadingMessage() {
        val context = requireContext()
        ConfirmationDialog(context, true) {
            message(getString(R.string.alert_project_is_uploading_description))
            positiveButtonText(getString(R.string.alert_project_is_uploading_button))
            // The only button closes the dialog, so the message is informational and does not
            // change anything.
            positiveButton {
                dismiss()
            }
        }
    }

    override fun showProjects(products: List<BaseProduct>) {
        adapter.submitList(products)
    }

    override fun showLoading() {
        // Showing the loader hides the list with invisible, so the list keeps its layout space;
        // hideLoading reverses these steps and removes the loader with gone.
        loadingView.visible()
        projectsRecyclerView.invisible()
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
        loadingView.gone()
        projectsRecyclerView.visible()
    }

    /**
     * Returns the presenter's answer about whether it handles the back press.
     */
    override fun handleBackPress(): Boolean = presenter.canNavigateBack()

    override fun showProductMenu(product: BaseProduct) {
        showProjectOptionsDialog(product)
    }

    fun showProjectOptionsDialog(product: BaseProduct) {
        requireActivity().run {
            // The callback argument is destructured into the chosen option and the product it
            // applies to, and the sheet is shown on the activity's fragment manager.
            ProjectOptionsDialogFragment(product, ProjectOptionsDialogMode.PROJECT_LIST_MODE) { (option, selectedProduct) ->
                onProjectOptionSelected(option, selectedProduct)
            }.show(supportFragmentManager, "MultipleOptionsBottomSheetDialog")
        }
    }

    private fun onProjectOptionSelected(option: ProjectOption, selectedProduct: BaseProduct) {
        // Only edit and delete reach the presenter here; any other option is ignored on this
        // screen.
        when (option) {
            ProjectOption.EDIT_PROJECT -> presenter.onProductClicked(selectedProduct)
            ProjectOption.DELETE_PROJECT -> presenter.onProductDeleteRequested(selectedProduct)
            else -> Unit
        }
    }
}
