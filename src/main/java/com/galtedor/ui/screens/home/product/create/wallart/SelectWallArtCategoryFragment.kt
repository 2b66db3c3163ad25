/*
 * Shows the wall-art categories as a list under a collapsing toolbar, passes row taps to a
 * presenter, and hands back the tapped row's views as shared elements for the move to product
 * creation. The presenter pushes data in through showCategories and marks a type through
 * selectCategory. updateSelection then gives transition names to that row only and clears them
 * from every other attached row, so one row at a time matches the shared-element names. When the
 * retained adapter already holds rows, the enter transition is held and started at the list's
 * first pre-draw.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.ToolbarListBinding
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.widget.product.WallArtProductView
import org.koin.android.ext.android.getKoin

class SelectWallArtCategoryFragment : ViewBindingScreenFragment<ToolbarListBinding, SelectWallArtCategoryView, Any, SelectWallArtCategoryPresenter>(), SelectWallArtCategoryView {

    /**
     * The adapter is a field of the fragment, so it outlives each view and keeps its rows when the
     * view is recreated; the currency code is read once, at construction.
     */
    private val categoryAdapter = WallArtCategoryAdapter(App.instance.appSettings.currency.currencyCode)
    private var analyticEvent: ScreenAnalyticEvent? = null

    override val analyticsEvent: ScreenAnalyticEvent? get() = analyticEvent

    override fun selectCategory(productType: ProductSubType, enqueueEvent: Boolean) {
        // True posts the update to the list's message queue so it runs after pending layout, when
        // rows for a just-submitted list can exist; false runs it at once.
        if (enqueueEvent) {
            binding.recyclerView.post {
                updateSelection(productType)
            }
        } else {
            updateSelection(productType)
        }
    }

    override fun getSharedElements(productType: ProductSubType): List<Pair<View, String>>? {
        // Gives null when no row is laid out for the type; otherwise four view/name pairs built
        // from string resources.
        return findCategoryView(productType)?.let { categoryView ->
            listOf(
                categoryView.imageView to getString(R.string.picture_transition_name),
                categoryView.contentLayoutView to getString(R.string.background_transition_name),
                categoryView.titleView to getString(R.string.title_transition_name),
                categoryView.descriptionView to getString(R.string.description_transition_name)
            )
        }
    }

    override fun showCategories(categories: List<WallArtCategory>?) {
        // Categories may be null before the presenter's first load finishes; the value is passed
        // on unchanged.
        categoryAdapter.submitList(categories)
    }

    override fun getUi(): SelectWallArtCategoryView = this

    override fun createPresenter(): SelectWallArtCategoryPresenter {
        val settings = getKoin().get<SettingsDataSource>()
        // Precondition: the host activity must implement HomeRouter, or this cast throws.
        val router = activity as HomeRouter
        return SelectWallArtCategoryFragmentPresenter(settings, router)
    }

    override fun createBinding(): ToolbarListBinding =
        ToolbarListBinding.inflate(layoutInflater)

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it here keeps it from holding on to the
        // destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { presenter.goBack() }

        // Postpone enter transitions to allow shared element transitions to run.
        val needPostponed = categoryAdapter.itemCount > 0
        // On first creation the adapter is empty and nothing is postponed; on a recreated view it
        // still has rows to act as shared-element targets.
        if (needPostponed) {
            postponeEnterTransition()
        }

        // The second lambda argument is ignored; only the category goes to the presenter.
        categoryAdapter.itemClickAction = { category: WallArtCategory, _ ->
            presenter.onCategorySelected(category)
        }
        binding.recyclerView.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = categoryAdapter
            // Start the transition once all views have been measured and laid out
            if (needPostponed) {
                // The listener runs once, just before the list's first draw after layout, then
                // removes itself, so the held transition starts with rows in place.
                OneShotPreDrawListener.add(
                    this,
                    PostponedTransitionStarter(
                        this,
                        needPostponed,
                        fragment = this@SelectWallArtCategoryFragment,
                        view,
                        savedInstanceState
                    )
                )
            }
        }
        val fontFromRes = ResourcesCompat.getFont(view.context, R.font.sf_pro_display_medium)
        binding.collapsingToolbar.apply {
            setCollapsedTitleTypeface(fontFromRes)
            setExpandedTitleTypeface(fontFromRes)
        }
    }

    /**
     * Hands back handling to the activity, and always returns false to its caller.
     */
    fun onBackPressed(): Boolean {
        activity?.onBackPressed()
        return false
    }

    /**
     * findViewByPosition looks up the laid-out view at an adapter position. A position with no
     * laid-out view or another view type gives null.
     */
    private fun findCategoryView(productType: ProductSubType): WallArtProductView? {
        // Assumes onViewCreated has set a LinearLayoutManager; calling this before the view exists
        // fails.
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        return layoutManager.findViewByPosition(categoryAdapter.indexOfType(productType)) as? WallArtProductView
    }

    /**
     * The selected view, if laid out, gets transition names; all other attached rows lose theirs,
     * so no two rows share a name.
     */
    private fun updateSelection(productType: ProductSubType) {
        val selectedView = findCategoryView(productType)
        selectedView?.setTransitionNames()
        // The loop runs over the adapter's item count, but getChildAt indexes attached children,
        // so indexes past the child count give null and mapNotNull drops them.
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        (0 until layoutManager.itemCount)
            .mapNotNull { layoutManager.getChildAt(it) as? WallArtProductView }
            .filter { it != selectedView }
            .forEach { it.clearTransitionNames() }
    }

    /**
     * Only the fragment is used: running starts its postponed enter transition.
     */
    private class PostponedTransitionStarter(
        private val targetView: View,
        hasItems: Boolean,
        private val fragment: SelectWallArtCategoryFragment,
        view: View,
        savedInstanceState: Bundle?
    ) : Runnable {
        override fun run() {
            fragment.startPostponedEnterTransition()
        }
    }
}
