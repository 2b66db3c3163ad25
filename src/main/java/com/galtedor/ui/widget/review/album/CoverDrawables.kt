/*
 * Supplies front and back cover drawables, tinted to a CoverInfo's color, from four drawable sets
 * split by side and by whether the render mode uses a rendered background. Each set hands back the
 * same drawable instances on every call and retints only when the cover info changes, so callers
 * share those instances.
 */
package com.galtedor.ui.widget.review.album

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.galtedor.R
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.CoverInfo.CoverType
import com.galtedor.render.RenderMode

class CoverDrawables(ctx: Context) {
  private class CoverDrawableSet(ctx: Context, @DrawableRes frontId: Int, @DrawableRes backId: Int) {
    /**
     * Mutated so the tint applied here does not leak into other users of the same resource.
     */
    private val coverDrawable: Drawable = ContextCompat.getDrawable(ctx, frontId)!!.mutate()
    private val layerDrawable = ContextCompat.getDrawable(ctx, backId)!!.mutate() as LayerDrawable
    private val colorLayer = layerDrawable.findDrawableByLayerId(R.id.cover_color)

    private var coverInfo: CoverInfo? = null

    fun getDrawableFor(info: CoverInfo?): Drawable {
      // Retints only when info differs by equality from the last one seen; a null info or null
      // color tints with 0.
      if (coverInfo != info) {
        coverInfo = info
        colorLayer?.setColorFilter(info?.coverColor ?: 0, PorterDuff.Mode.SRC_ATOP)

        colorLayer?.invalidateSelf()
        layerDrawable.invalidateSelf()
      }

      // Leather covers use the plain front drawable; every other type, and a null info, get the
      // tinted layered one.
      return if (CoverType.LEATHER == info?.coverType) {

        coverDrawable
      } else {

        layerDrawable
      }
    }
  }

  private val standardFrontSet = CoverDrawableSet(ctx, R.drawable.cover_drawable_1_front, R.drawable.cover_drawable_5_front_layers)

  private val previewFrontSet = CoverDrawableSet(ctx, R.drawable.cover_drawable_2_front_preview, R.drawable.cover_drawable_6_front_preview_layers)

  private val standardBackSet = CoverDrawableSet(ctx, R.drawable.cover_drawable_3_back, R.drawable.cover_drawable_7_back_layers)

  private val previewBackSet = CoverDrawableSet(ctx, R.drawable.cover_drawable_4_back_preview, R.drawable.cover_drawable_8_back_preview_layers)

  fun getCoverDrawable(info: CoverInfo?, renderMode: RenderMode): Drawable =
    if (renderMode.useRenderedBackground) previewFrontSet.getDrawableFor(info) else standardFrontSet.getDrawableFor(info)

  fun getAltCoverDrawable(info: CoverInfo?, renderMode: RenderMode): Drawable =
    if (renderMode.useRenderedBackground) previewBackSet.getDrawableFor(info) else standardBackSet.getDrawableFor(info)
}
