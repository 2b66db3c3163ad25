package com.galtedor.ui.screens.home.product

import android.content.Context
import com.galtedor.ui.utils.PopupHolder
import com.galtedor.ui.utils.toPopupHolder
import com.galtedor.ui.widget.photo.PhotoItemView
import com.galtedor.ui.widget.sticker.stickerPickerBottomPanel.StickerPickerPanel

object ProductViewFactory {

	/**
	 * The callback configures the view before it is wrapped in a popup holder.
	 */
	fun createPhotoSelector(context: Context, callable: (PhotoItemView) -> Unit): PopupHolder<PhotoItemView> {
		return PhotoItemView(context, null).apply {
			callable.invoke(this)
		}.toPopupHolder(false, true)
	}

	fun createStickerPanel(callable: (StickerPickerPanel) -> Unit): StickerPickerPanel {
		return StickerPickerPanel().apply {
			callable.invoke(this)
		}
	}
}
