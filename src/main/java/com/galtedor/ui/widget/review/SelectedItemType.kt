/*
 * Null-tolerant type checks for SelectedItem; each yields false when the receiver is null.
 */
package com.galtedor.ui.widget.review

val SelectedItem?.isPhoto: Boolean
  get() = this?.type == SelectedItem.ItemType.PHOTO

val SelectedItem?.isSticker: Boolean
  get() = this?.type == SelectedItem.ItemType.STICKER

val SelectedItem?.isTextSticker: Boolean
  get() = this?.type == SelectedItem.ItemType.TEXT_STICKER
