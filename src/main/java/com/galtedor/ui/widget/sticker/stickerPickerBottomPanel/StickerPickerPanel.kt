/*
 * A bottom-sheet dialog showing one tab and pager page per sticker category. Its presenter loads
 * the stickers and calls showStickers, which hands the category map to the pager adapter. Picking
 * a sticker on any page reaches stickerListener, which notifies the outside listener and then
 * closes the panel. Cancelling the sheet calls the listener's onCancel instead. The dialog must be
 * created as a ViewPagerBottomSheetDialog and the pager registered with BottomSheetUtils so the
 * sheet works with the pager.
 */
package com.galtedor.ui.widget.sticker.stickerPickerBottomPanel

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import com.galtedor.R
import com.galtedor.binding.TabPagerBinding
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerCategory
import com.galtedor.ui.screens.base.ViewBindingDialogFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrabex.android.mvp.EmptyViewStateStorage
import org.koin.android.ext.android.getKoin
import com.xmartlabs.swissknife.core.extensions.getDrawableCompat

class StickerPickerPanel :
    ViewBindingDialogFragment<TabPagerBinding, StickerPickerPanelView, Any, StickerPickerPanelPresenterContract>(),
    StickerPickerPanelView {
    /**
     * Created once per fragment instance, so stickers already set survive the pager being
     * re-attached in setupViewPager.
     */
    private val pagerAdapter = StickerPickerPanelAdapter()
    /**
     * dismiss runs after the callback, so one selection both reports the sticker and closes the
     * panel, whether or not a listener is set.
     */
    private val stickerListener = object : StickerPickerPanelAdapter.StickerSelectionListener {
        override fun onStickerSelected(sticker: Sticker) {
            listener?.onStickerSelected(sticker)
            dismiss()
        }
    }

    override fun showStickers(stickersCategory: Map<StickerCategory, List<Sticker>>) {
        pagerAdapter.setStickers(stickersCategory)
    }

    override fun getUi(): StickerPickerPanelView {
            return this
        }

    override fun createViewState(): EmptyViewStateStorage<Any> = EmptyViewStateStorage()

    /**
     * The interactor is resolved from Koin, and the hosting activity must implement HomeRouter,
     * otherwise the cast throws ClassCastException when the presenter is created.
     */
    override fun createPresenter(): StickerPickerPanelPresenterContract = StickerPickerPanelPresenter(
            getKoin().get(),
            activity as HomeRouter
    )

    /**
     * Assigned by the caller. While it is null, a selection only dismisses the panel and
     * cancelling notifies nobody.
     */
    var listener: StickerPickerPanelListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This dialog type from the vpbs library is what BottomSheetUtils.setupViewPager expects
        // to coordinate the sheet with the pager.
        return biz.laenger.android.vpbs.ViewPagerBottomSheetDialog( this.requireContext(), this.theme)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // The binding must already be available here, because requireBinding is called right after
        // the base dialog setup.
        super.setupDialog(dialog, style)
        biz.laenger.android.vpbs.BottomSheetUtils.setupViewPager(requireBinding().pager)
        setupViewPager()
    }

    override fun createBinding(): TabPagerBinding = TabPagerBinding.inflate(LayoutInflater.from(context), null, false)

    @Suppress("UnsafeCallOnNullableType")
    private fun setupViewPager() {
        with(requireBinding()) {
            pagerAdapter.listener = stickerListener
            // Keeps one page on each side alive, so swiping to a neighbouring category reuses its
            // already-bound sticker grid.
            pager.offscreenPageLimit = 1
            pager.adapter = pagerAdapter
            biz.laenger.android.vpbs.BottomSheetUtils.setupViewPager(pager)
            // A tab position maps to the category whose orderPosition equals it, so position 0
            // gets the icon of the category with orderPosition 0. first throws
            // NoSuchElementException if no category has that position.
            TabLayoutMediator(tabs, pager, object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.setIcon(getCategoryIcon(
                            StickerCategory.values()
                                    .first { it.orderPosition == position }))
                }
            })
                    .attach()
        }
    }

    /**
     * The when is used as an expression over the enum, so a new StickerCategory won't compile
     * until it gets an icon here. The !! throws if the drawable can't be loaded.
     */
    @Suppress("MagicNumber")
    fun getCategoryIcon(category: StickerCategory): Drawable {
        return requireContext().getDrawableCompat(when (category) {
            StickerCategory.CATEGORY_1 -> R.drawable.ic_category_1
            StickerCategory.CATEGORY_2 -> R.drawable.ic_category_2
            StickerCategory.CATEGORY_3 -> R.drawable.ic_category_3
            StickerCategory.CATEGORY_4 -> R.drawable.ic_category_4
            StickerCategory.CATEGORY_5 -> R.drawable.ic_category_5
            StickerCategory.CATEGORY_6 -> R.drawable.ic_category_6
            StickerCategory.CATEGORY_7 -> R.drawable.ic_category_7
            StickerCategory.CATEGORY_8 -> R.drawable.ic_category_8
            StickerCategory.CATEGORY_9 -> R.drawable.ic_category_9
            StickerCategory.CATEGORY_10 -> R.drawable.ic_category_10
        })!!
    }

    /**
     * Runs only for a cancel such as back press or an outside touch, not for the dismiss after a
     * selection, so onCancel and onStickerSelected are not both sent for one selection.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    interface StickerPickerPanelListener {
        fun onStickerSelected(sticker: Sticker)

        fun onCancel()
    }
}
