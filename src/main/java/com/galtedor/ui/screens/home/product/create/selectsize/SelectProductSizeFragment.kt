/*
 * Shows the sizes available for the product being created in a two-column staggered grid and
 * forwards a tapped size to the presenter. The presenter drives the screen: showProductType sets
 * the adapter's product type and picks the analytics event, and showSizes submits the list. The
 * adapter is a field built once per fragment with the app's currency. It is reattached to each new
 * view and detached in onDestroyView. The toolbar's navigation button calls onContinue, which
 * navigates up.
 */
package com.galtedor.ui.screens.home.product.create.selectsize

import android.os.Bundle
import android.view.View
import androidx.annotation.Px
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.ToolbarRecyclerBinding
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.productType
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.recyclerview.TopOffsetDecoration
import org.koin.android.ext.android.getKoin
import com.xmartlabs.swissknife.core.extensions.dpToPx

class SelectProductSizeFragment : ViewBindingScreenFragment<ToolbarRecyclerBinding, SizeView, Any, SizePresenter>(), SizeView {

    /**
     * Stays null until showProductType runs.
     */
    override var analyticsEvent: ScreenAnalyticEvent? = null

    private val sizeAdapter: SizeAdapter =
        SizeAdapter(
            App.instance.appSettings.currency
        )

    override fun showProductType(productType: ProductSubType) {
        sizeAdapter.productType = productType
        // The when is used as an expression with no else branch, so each ProductType needs its own
        // event here or the code won't compile.
        analyticsEvent = when (productType.productType) {
            ProductType.ALBUM -> ScreenAnalyticEvent.ALBUM_PRODUCT_SELECT_SIZE
            ProductType.SINGLE_PRINT -> ScreenAnalyticEvent.SINGLE_PRINT_PRODUCT_SELECT_SIZE
        }
    }

    override fun showSizes(sizes: List<SizeSetting>) {
        sizeAdapter.submitList(sizes)
    }

    override fun createPresenter(): SizePresenter {
        // The settings source comes from Koin. The cast requires the hosting activity to be a
        // HomeRouter.
        val localSettingsCoroutinesRepository: SettingsDataSource = getKoin().get()
        return SelectProductSizeFragmentPresenter(
            localSettingsCoroutinesRepository,
            activity as HomeRouter
        )
    }

    override fun onDestroyView() {
        with(requireBinding()) {
            // The adapter outlives the view, so it is detached from the list while the binding is
            // still available.
            recyclerView.adapter = null
        }

        super.onDestroyView()
    }

    override fun createBinding(): ToolbarRecyclerBinding =
        ToolbarRecyclerBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = requireBinding()
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { presenter.onContinue() }
        // The second lambda argument is ignored; only the size reaches the presenter.
        sizeAdapter.itemClickAction = { size, _ -> presenter.onSizeSelected(size) }
        binding.recyclerView.apply {
            isNestedScrollingEnabled = false
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = sizeAdapter
            addItemDecoration(
                TopOffsetDecoration(
                    itemSpacing,
                    1
                )
            )
        }

        // The same font is used for the collapsed and expanded titles, so the typeface stays the
        // same as the toolbar collapses.
        val titleFont = ResourcesCompat.getFont(view.context, R.font.lemonada_bold)
        binding.collapsingToolbar.apply {
            setCollapsedTitleTypeface(titleFont)
            setExpandedTitleTypeface(titleFont)
        }
    }

    override fun getUi(): SizeView = this

    private companion object {

        /**
         * 30 dp is converted to pixels once, when the companion is initialised, using the display
         * density at that moment.
         */
        @Px
        private val itemSpacing = 30.dpToPx
    }
}
