/*
 * Drives the wall-art category screen in create mode. start redraws any categories already held,
 * re-marks the last tapped type, then loads prices in the view's lifecycle scope. The load builds
 * one category per fixed single-print type that has a price and keeps the list's order; types
 * without a price are logged and skipped. A tap stores the type, marks its row, and routes to
 * product creation with that row's shared elements.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import androidx.lifecycle.lifecycleScope
import com.galtedor.core.log.LogManager
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.singleprintsettings.getValidSinglePrintSizes
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter

class SelectWallArtCategoryFragmentPresenter(
    localSettingsCoroutinesRepository: SettingsDataSource,
    router: HomeRouter
) : ProductCreationPresenter<SelectWallArtCategoryView, Any, HomeRouter>(
    ProductCreationMode.CREATE,
    localSettingsCoroutinesRepository,
    router
), SelectWallArtCategoryPresenter {

    private val logger = LogManager.instance["SelectWallArtCategoryFragmentPresenter"]

    private var categories: List<WallArtCategory>? = null
    private var selectedType: ProductSubType? = null

    private fun updateCategoriesView() {
        requireUi().showCategories(categories)
    }

    private fun loadCategories() {
        // The block runs only while the view's lifecycle is at least CREATED and is suspended
        // otherwise.
        requireUi().lifecycleScope.launchWhenCreated {
            val settings = getSinglePrintSettings()
            val prices = settings.getValidSinglePrintSizes(null)
                .groupBy { it.singlePrintType }
                .mapValues { entry -> entry.value.map { it.price }.first() }

            // Example: if Foam has no valid sizes, a warning is logged and the list is Panel,
            // Poster, ClearFrame.
            categories = singlePrintTypes.map { it to prices[it] }.also { types ->
                types.forEach { (type, price) ->
                    if (price == null) {
                        logger.warning("There're not layouts for $type")
                    }
                }
            }.mapNotNull { (type, price) ->
                price?.let { WallArtCategory(type, it) }
            }
            updateCategoriesView()
            // Enqueued, because rows for the newly submitted list may not be laid out yet.
            selectedType?.let { type -> requireUi().selectCategory(type, enqueueEvent = true) }
        }
    }

    override fun goBack() {
        router.navigateUp()
    }

    override fun onCategorySelected(category: WallArtCategory) {
        val type = category.type
        selectedType = type
        // Runs at once, since the tapped row is on screen, and before getSharedElements, so the
        // names are set before routing.
        requireUi().selectCategory(type, enqueueEvent = false)
        // The shared elements are null if the row is not laid out.
        router.showProductCreation(type, requireUi().getSharedElements(type))
    }

    override fun start() {
        updateCategoriesView()
        selectedType?.let { type -> requireUi().selectCategory(type, enqueueEvent = true) }
        loadCategories()
    }

    companion object {
        /**
         * This order sets the display order, and only these four types can appear.
         */
        private val singlePrintTypes = listOf(
            ProductSubType.SinglePrint.Panel,
            ProductSubType.SinglePrint.Foam,
            ProductSubType.SinglePrint.Poster,
            ProductSubType.SinglePrint.ClearFrame,
        )
    }
}
