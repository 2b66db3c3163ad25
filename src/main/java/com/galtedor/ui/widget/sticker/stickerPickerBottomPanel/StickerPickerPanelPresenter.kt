/*
 * Loads stickers through an ObservableTask and turns them into a category map: disabled stickers
 * are dropped, the rest sorted by order and grouped by category. Results arrive on the main
 * thread, are stored, and are pushed to the view. start launches the load and shows the current
 * map at once, and stop cancels the task.
 */
package com.galtedor.ui.widget.sticker.stickerPickerBottomPanel

import com.galtedor.domain.interactor.sticker.StickerListInteractor
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerCategory
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.core.log.LogManager
import io.reactivex.android.schedulers.AndroidSchedulers

class StickerPickerPanelPresenter(private val trackStickersInteractor: StickerListInteractor,
                                  router: HomeRouter) : BaseMvpPresenter<StickerPickerPanelView, Any, HomeRouter>(router), StickerPickerPanelPresenterContract {
    private val logger = LogManager.instance.get("StickerPickerViewPresenter")
    /**
     * The field initializer needs both trackStickersInteractor and logger, so logger must stay
     * declared above it.
     */
    private val stickersTask = createTrackStickersTask()
    private var stickersByCategory: Map<StickerCategory, List<Sticker>> = emptyMap()

    private fun createTrackStickersTask(): ObservableTask<Map<StickerCategory, List<Sticker>>, Unit> {
        return ObservableTask(
                "StickerPickerViewPresenter_trackStickers",
                null,
                {
                    // groupBy keeps input order inside each group. For example, enabled stickers
                    // with orders 3 and 1 in one category become [1, 3], and a category with no
                    // enabled stickers is absent from the map. observeOn moves applyStickers to
                    // the main thread, where the view is touched.
                    trackStickersInteractor.execute(StickerListInteractor.Params())
                            .map { stickers -> stickers.asSequence()
                                    .filter(Sticker::enabled)
                                    .sortedWith(StickerOrderComparator())
                                    .groupBy { it.category }
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { applyStickers(it) },
                { logger.error(it, "Failed to load stickers: " + it.localizedMessage) }
        )
    }

    private fun applyStickers(the: Map<StickerCategory, List<Sticker>>) {
        stickersByCategory = the
        refreshView()
    }

    override fun start() {
        super.start()
        // The view then gets the currently stored map right away, which is empty before the first
        // load finishes.
        stickersTask.execute(Unit)
        refreshView()
    }

    private fun refreshView() {
        if (hasUi()) {
            requireUi().showStickers(stickersByCategory)
        }
    }

    override fun stop() {
        super.stop()
        // Cancelling on stop keeps results from arriving while the view is gone; the next start
        // loads again.
        stickersTask.cancel()
    }
}
