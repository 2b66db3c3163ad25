/*
 * Hosts a tabbed pager of photo sources, one tab per Source, and tints the selected tab's icon
 * with the primary color and the others gray. onViewCreated builds the tabs: it creates the
 * adapter once, attaches it to the pager, links the tab layout to the pager and sets each icon by
 * index from SourcePagerAdapter.sources. Back presses go to the presenter, which is built with the
 * hosting activity cast to HomeRouter, so the host must implement it. Saved state is read and
 * written through SourceStateFactory.
 */
package com.galtedor.ui.screens.home.product.create.photos.source

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.home.HomeRouter
import com.syrabex.android.mvp.ViewStateStorage
import kotlinx.android.synthetic.main.fragment_source.*

class SourceFragment : BaseMvpFragment<SourceView, SourcePresenter.SelectedPhotosState, SourcePresenter>(), SourceView, BackPressHandler {

    private var pagerAdapter: SourcePagerAdapter? = null

    private fun tintTabIcon(drawable: Drawable, isSelected: Boolean) {
        drawable.setColorFilter(
            ContextCompat.getColor(
                App.instance,
                if (isSelected) R.color.colorPrimary else R.color.gray
            ),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    override val layoutRes: Int = R.layout.fragment_source

    private fun setupTabs(context: Context) {
        // The adapter is created only on the first setup and is built on childFragmentManager;
        // later view recreations reattach the same instance.
        if (pagerAdapter == null) {
            pagerAdapter = SourcePagerAdapter(childFragmentManager)
        }
        viewPager.adapter = pagerAdapter
        tabs.setupWithViewPager(viewPager)
        // Icons must be set after setupWithViewPager, which rebuilds the tabs from the adapter.
        // Index i of sources matches page i because the adapter reads the same list.
        SourcePagerAdapter.sources.forEachIndexed { index, source ->
            tabs.getTabAt(index)?.icon = ContextCompat.getDrawable(context, source.drawableRes)
        }

        // The listener only reacts to later page changes, so the tints are applied here as if page
        // 0 is selected.
        updateTabIcons(0)
        viewPager.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = updateTabIcons(position)
            })
    }

    private fun updateTabIcons(selectedTabIndex: Int) {
        // With no adapter the count is 0 and nothing is tinted.
        for (position in 0 until (viewPager.adapter?.count ?: 0)) {
            tabs.getTabAt(position)?.icon?.let {
                tintTabIcon(it, selectedTabIndex == position)
            }
        }
    }

    override fun createMvpFactory(): ViewStateStorage<SourcePresenter.SelectedPhotosState> {
        return SourceStateFactory()
    }

    override val isDisplayHomeAsUp: Boolean? = true

    override fun updateActionBarTexts() {
        // When createListener(null) yields a provider, it gets the photos title and a cleared
        // value; otherwise the action bar texts are left as they are.
        createListener(null)?.let { textProvider ->
            textProvider.onValueSelected(getString(R.string.photos))
            textProvider.onValueCleared(null)
        }
    }

    override fun getUi(): SourceView = this

    override fun onDestroyView() {
        // The pager's link to the adapter is dropped before super runs, because pagerAdapter
        // itself is kept for the next view.
        viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs(view.context)
    }

    // SourcePresenterImpl always returns true here, after asking the router to refresh settings.
    override fun handleBackPress(): Boolean = presenter.onBackPressed()

    override fun createPresenter(): SourcePresenterImpl = SourcePresenterImpl(activity as HomeRouter)
}
