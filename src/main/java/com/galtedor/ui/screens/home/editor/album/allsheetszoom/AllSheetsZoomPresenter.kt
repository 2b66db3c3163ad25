/*
 * Defines the events an all-sheets zoom presenter receives as pages load, resize, move, get added,
 * removed, restored or selected. It also defines the state it keeps across recreation, which holds
 * only whether the list is scrolled to the last page.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.ui.screens.base.MvpPresenter

interface AllSheetsZoomPresenter : MvpPresenter<AllSheetsZoomView, AllSheetsZoomPresenter.PresenterState> {
    fun onPageCountChanged(pageCount: Int)

    fun onSizeChanged(value: AlbumSizeInfo)

    fun onLoadStarted()

    fun onPagesSwapped(firstPage: Int, secondPage: Int)

    fun onPageAdded(position: Int)

    fun onPageRemoved(position: Int)

    fun onPageSelected(position: Int)

    fun onTimestampChanged(timestamp: Long)

    fun onLoadFinished()

    fun onPageRestored(position: Int)

    /**
     * AllSheetsZoomStateSaver creates, saves and restores this state. Its flag changes only
     * through setScrolledToLast.
     */
    interface PresenterState : MvpPresenter.MvpState {
        val isScrolledToLast: Boolean
        fun setScrolledToLast(scrolledToLast: Boolean)
    }
}
