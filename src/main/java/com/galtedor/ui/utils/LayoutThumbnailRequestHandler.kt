/*
 * Picasso handler that renders layout thumbnails instead of loading files. A layoutthumb URI names
 * a layout resource id in its last path segment, and load reads the authority to pick the size and
 * highlighting. renderLayout then inflates the layout into a base frame, measures it to an exact
 * size, paints the backgrounds and draws the result to a bitmap. Colors and both sizes are
 * resolved once from resources when the handler is constructed.
 */
package com.galtedor.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.view.children
import com.galtedor.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler

class LayoutThumbnailRequestHandler(context: Context) : RequestHandler() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val defaultColor: Int = ContextCompat.getColor(context, R.color.default_border_background_color)
    private val highlightColor: Int =
        ContextCompat.getColor(context, R.color.default_border_background_highlight_color)

    /**
     * The base frame gets either the highlight drawable or the plain default color. Independently
     * of that flag, any view whose id is in highlightViewIds is filled with the highlight color.
     */
    @SuppressLint("InflateParams") // no layout root for inflater
    private fun renderLayout(
        @LayoutRes layoutRes: Int,
        size: Point,
        highlight: Boolean
    ): Bitmap {
        val baseLayout =
            inflater.inflate(R.layout.item_layout_base, null, false)
        val view = inflater.inflate(layoutRes, null, false)

        (baseLayout as ViewGroup).addView(view, ViewGroup.LayoutParams(-1, -1))
        // With EXACTLY specs the measured size equals the requested size, so the bitmap created
        // below takes size.x by size.y.
        baseLayout.measure(
            View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size.y, View.MeasureSpec.EXACTLY)
        )
        baseLayout.layout(0, 0, baseLayout.measuredWidth, baseLayout.measuredHeight)

        if (highlight) {
            baseLayout.setBackgroundResource(R.drawable.shape_default_border_background_highlight)
        } else {
            baseLayout.setBackgroundColor(defaultColor)
        }

        baseLayout.applyToViewTree {
            if (highlightViewIds.contains(it.id)) {
                it.setBackgroundColor(highlightColor)
            }
        }

        val bitmap = createBitmap(baseLayout.measuredWidth, baseLayout.measuredHeight)
        baseLayout.draw(Canvas(bitmap))

        return bitmap
    }

    /**
     * Visits this view, then each child once. Child groups recurse and visit themselves first,
     * while leaf views are passed to onView directly.
     */
    private fun View.applyToViewTree(onView: (View) -> Unit) {
        onView(this)
        if (this is ViewGroup) {
            children.forEach {
                if (it is ViewGroup) {
                    it.applyToViewTree(onView)
                } else {
                    onView(it)
                }
            }
        }
    }

    /**
     * A null request throws NullPointerException here rather than returning false.
     */
    override fun canHandleRequest(data: Request?): Boolean {
        val scheme = data!!.uri.scheme
        return "layoutthumb" == scheme
    }

    override fun load(request: Request?, networkPolicy: Int): Result {
        val isLeather = "leather" == request!!.uri.authority
        val isSingle = "single" == request.uri.authority
        val path = request.uri.path!!
        val layoutRes = path.substringAfterLast("/").toInt()

        return Result(
            renderLayout(layoutRes, if (isSingle) largeSize else smallSize, isLeather),
            Picasso.LoadedFrom.DISK
        )
    }

    /**
     * Initialized during construction in declaration order, so both sizes exist before any load
     * call.
     */
    private val largeSize =
        Point(
            context.resources.getDimension(R.dimen.layout_selector_thumbnail_width).toInt(),
            context.resources.getDimension(R.dimen.layout_selector_thumbnail_height).toInt()
        )
    private val smallSize =
        Point(
            context.resources.getDimension(R.dimen.layout_picker_thumbnail_width).toInt(),
            context.resources.getDimension(R.dimen.layout_picker_thumbnail_height).toInt()
        )

    companion object {
        // views painted with the highlight color in a thumbnail
        private val highlightViewIds = hashSetOf(
            R.id.adLayoutForegroundLeft,
            R.id.adLayoutForegroundFill,
            R.id.adLayoutForegroundWidthDivision,
            R.id.adLayoutForegroundTopLeftCorner,
            R.id.adLayoutForegroundTopRightCorner,
            R.id.adLayoutForegroundFooterLeftCorner,
            R.id.adLayoutForegroundFooterRightCorner,
            R.id.adLayoutForegroundCenter,
            R.id.adLayoutForegroundRight,
            R.id.adLayoutForegroundHeightDivision,
            R.id.adLayoutForegroundTopCenter,
            R.id.adLayoutForegroundFooterCenter,
            R.id.adLayoutForegroundBorder
        );
    }
}
