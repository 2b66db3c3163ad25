/*
 * Shows a list of text stickers as one editable StickerEditText child per TextStickerMetadata and
 * places each child by percentages of this view's size. setTextStickers takes a new list, a canvas
 * size and bounds, and skips the work when their hash and the selection are unchanged; otherwise
 * it rebuilds the children, fits font sizes and requests layout. In drag mode, touches on
 * non-fixed stickers move their metadata, and a release brings the touched sticker to the top and
 * reports the list to textStickerUpdateListener. In edit mode, typing rewrites the selected
 * sticker's content through the text watcher, and a pinch rescales it once setEditable(true) has
 * created the scale detector. textStickers, selectedStickerIndex and stickersLayerMode are shared
 * by all these paths, and each child's Int tag must equal both its child position and its list
 * index.
 */
package com.galtedor.ui.widget.textsticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.Layout
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.HashUtils
import com.galtedor.core.utils.ObjectPool
import com.galtedor.data.repository.galtedor.product.scaleToPixels
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.product.TextStickerMetadatasUid
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.scaleBy
import com.galtedor.domain.model.sticker.translateBy
import com.galtedor.domain.model.sticker.updateContent
import com.galtedor.domain.model.sticker.updateIndexInList
import com.galtedor.ui.utils.KeyboardUtils
import com.galtedor.ui.utils.MainThreadHandler
import com.galtedor.ui.utils.StaticLayoutFactory
import com.google.gson.GsonBuilder
import kotlin.math.min

/**
 * Every child is tagged with its Int index into textStickers, and lookups accept a child only when
 * that tag equals its position among the children. This holds because rebuildStickerViews removes
 * all children and then adds them in list order.
 */
class TextStickerCanvasView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr) {

    /**
     * onEditRequested fires when a fixed sticker is clicked, and onStickerSelected(null) fires
     * when editing ends. onStickersChanged receives this view's own textStickers list.
     */
    interface TextStickerUpdateListener {
        fun onEditRequested()
        fun onStickerSelected(index: Int?)
        fun onStickersChanged(stickers: List<TextStickerMetadata>)
    }

    var textStickerUpdateListener: TextStickerUpdateListener? = null
    /**
     * This delay is added to a fixed 100 ms before the keyboard is shown.
     */
    var keyboardDelayInMillis = 0L
    /**
     * This flag is read only while children are rebuilt, so changing it affects the hint of fixed
     * stickers from the next rebuild on.
     */
    var showPlaceholders = false

    /**
     * Set on ACTION_DOWN from the child's touch listener, so these coordinates are relative to the
     * touched child. Each ACTION_MOVE measures its offset from this point.
     */
    private var touchDownX: Float = 0F
    private var touchDownY: Float = 0F
    private var contentChanged = false
    /**
     * Set by onScale and cleared on every ACTION_DOWN in dispatchTouchEvent. On an unhandled
     * ACTION_UP it chooses between reporting the scaled stickers and finishing the edit.
     */
    private var scaled = false
    private val logger = LogManager.instance.get("TextStickerCanvasView")
    /**
     * Values are percentages of the view size, so a width of 100 means the full view width.
     * Non-fixed stickers are measured against this width and translated within these bounds.
     */
    private var canvasBounds = RectF(0f, 0f, 100f, 100f)
    /**
     * This size is passed to scaleToPixels for the canvas-pixel sizes. While its width or height
     * is 0, updateTextSizes does nothing.
     */
    private var canvasSize = Size(0, 0)
    /**
     * A move that stays closer than this to the down point does not shift the sticker.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Holds an index into textStickers, which is also a child tag, or null when no sticker is
     * selected.
     */
    private var selectedStickerIndex: Int? = null
    /**
     * Compared in setTextStickers, so that a change in editability alone forces a rebuild.
     */
    private var selectedStickerEditable: Boolean? = null
    /**
     * In DRAG_N_DROP the children's touch listener moves stickers. In any other mode
     * dispatchModeTouch returns false, and only EDIT feeds the scale detector.
     */
    private var stickersLayerMode = StickersLayerMode.DRAG_N_DROP
    var textStickers = mutableListOf<TextStickerMetadata>()
        private set
    private var lastUid = ""
    /**
     * Reuses TextPaint objects in fitTextToHeight, which acquires one and releases it before
     * returning.
     */
    private val paintPool = ObjectPool { TextPaint() }
    private val textSizeCalculator by lazy { TextSizeCalculator(App.instance.fontProvider) }
    private val gson = GsonBuilder().create()
    /**
     * Holds the masked action of the previous event seen by dispatchModeTouch. handleDragTouch
     * uses it to skip an ACTION_CANCEL that comes right after an ACTION_UP.
     */
    private var lastAction = MotionEvent.ACTION_CANCEL

    /**
     * Returning true from onScale makes the detector report each scaleFactor relative to the
     * previous event, so successive calls compound on the metadata. With no selected sticker the
     * gesture is still consumed.
     */
    private val scaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaled = true
            val emitter = getSelectedEditText() ?: return true
            // The !! cannot fail here, because getSelectedEditText only returns a child whose tag
            // is an Int.
            val index = findStickerIndex(emitter)!!
            textStickers[index] = textStickers[index].scaleBy(detector.scaleFactor,
                    scaleToPixels(canvasSize.width, 300f),
                    scaleToPixels(canvasSize.height, 300f),
                    canvasBounds,
                    getTextMetrics())
            // The metadata changed size, so font sizes are refitted first, and the new layout then
            // places the child.
            updateTextSizes()
            requestLayout()

            return true
        }
    }

    /**
     * selectedStickerIndex is read when the runnable runs, not when it is posted. If the selection
     * was cleared in between, the runnable does nothing. The default text is selected in full so
     * that typing replaces it; any other text gets the cursor at its end.
     */
    private val showKeyboardRunnable = Runnable {
        selectedStickerIndex?.let { findEditTextByIndex(it) }?.let { emitter ->
            KeyboardUtils.showKeyboard(getContext(), emitter)
            if (emitter.text.toString() == Config.defaultStickerText) {
                emitter.selectAll()
            } else {
                emitter.setSelection(emitter.editableText.length)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = OnTouchListener { v, event ->
        val stickerMetadata = findStickerMetadata(v)
        // Returning false leaves the event to the EditText itself. A fixed sticker's click
        // listener then still fires onEditRequested.
        if (stickerMetadata == null || stickerMetadata.isFixed) {
            false
        } else {
            dispatchModeTouch(v, event, stickerMetadata.indexInList)
        }
    }

    private val focusChangeListener = OnFocusChangeListener { _, _ ->
    }

    /**
     * Attached only to non-fixed stickers. Only the selected sticker's text is applied; a null
     * result from updateContent rejects the change, and truncate then calls setText. That call
     * re-enters onTextChanged with start 0 and count equal to the new length, so if the shorter
     * text is still rejected, its final character is dropped again, until the text is accepted or
     * empty.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val activeSticker = getSelectedEditText() ?: return
            val string = s.toString()

            findStickerMetadata(activeSticker)?.let {
                // The !! holds because getSelectedEditText only returns a child with an Int tag.
                val index = findStickerIndex(activeSticker)!!
                val updatedMetadata = textStickers[index].updateContent(string,
                        scaleToPixels(canvasSize.width, 300f),
                        scaleToPixels(canvasSize.height, 300f),
                        canvasBounds,
                        getTextMetrics())
                if (updatedMetadata != null) {
                    contentChanged = true
                    textStickers[index] = updatedMetadata
                    requestLayout()
                } else {
                    truncate(activeSticker, string, start, count)
                }
            }
        }

        override fun afterTextChanged(editable: Editable?) = Unit

        private fun truncate(activeSticker: EditText, string: String, start: Int, count: Int) {
            // Drops only the last character of the inserted run and keeps the text after it. For
            // example, typing "d" at the end of "abc" gives start 3 and count 1, so the text goes
            // back to "abc". A change that inserted nothing (a deletion) has no character to drop.
            if (count == 0) return
            val newText = string.substring(0, start + count - 1) + string.substring(start + count)

            activeSticker.setText(newText)
            activeSticker.setSelection(min(activeSticker.text.length, start + count - 1))
        }
    }

    /**
     * Pressing back while the keyboard is open ends editing the same way a tap outside does.
     */
    private val imeBackListener = object : StickerEditText.StickerImeBackListener {
        override fun onImeBack(control: StickerEditText) {
            finishEditing(control)
        }
    }

    /**
     * Refits every child's font size from its metadata. Fixed stickers use their own position
     * width, and non-fixed ones use the canvasBounds width. Each width is given twice, once in
     * canvas pixels through scaleToPixels and once in view pixels; for example, a view 1000 px
     * wide and a position width of 40 give 400 px. Layout is requested only if some size actually
     * changed. The method returns early until both the view and the canvas have non-zero sizes.
     */
    private fun updateTextSizes() {
        if (width == 0 || height == 0 || canvasSize.width == 0 || canvasSize.height == 0) return
        var layoutChanged = false

        textStickers.forEachIndexed { index, sticker ->
            val editText = findEditTextByIndex(index)!!
            val fontSize = if (sticker.isFixed) {
                if (sticker.content.isNotEmpty()) {
                    textSizeCalculator.fitTextSize(sticker.content,
                            (scaleToPixels(canvasSize.width.toFloat(), 300f) * sticker.positionMetadata.width / 100).toInt(),
                            sticker.textMetadata.fontSize,
                            (width * sticker.positionMetadata.width / 100).toInt(),
                            sticker.textMetadata.fontName)
                } else {
                    // An empty fixed sticker is fitted for the hint string. Its starting size
                    // comes from textMetrics for that string at Config.defaultTextSize, not from
                    // the sticker's own fontSize.
                    val stub = context.getString(R.string.sticker_enter_title_hint)

                    textSizeCalculator.fitTextSize(stub,
                            (scaleToPixels(canvasSize.width.toFloat(), 300f) * sticker.positionMetadata.width / 100).toInt(),
                            getTextMetrics().getTextSize(stub,
                                    (scaleToPixels(canvasSize.width.toFloat(), 300f) * sticker.positionMetadata.width / 100).toInt(),
                                    (scaleToPixels(canvasSize.height.toFloat(), 300f) * sticker.positionMetadata.height / 100).toInt(),
                                    sticker.textMetadata.fontName,
                                    Config.defaultTextSize),
                            (width * sticker.positionMetadata.width / 100).toInt(),
                            sticker.textMetadata.fontName)
                }
            } else {
                textSizeCalculator.fitTextSize(sticker.content,
                        (scaleToPixels(canvasSize.width.toFloat(), 300f) * canvasBounds.width / 100).toInt(),
                        sticker.textMetadata.fontSize,
                        (width * canvasBounds.width / 100).toInt(),
                        sticker.textMetadata.fontName)
            }

            // EditText.textSize is in pixels, and the new size is set in pixels too, so the two
            // values are comparable.
            if (editText.textSize != fontSize) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                layoutChanged = true
            }
        }
        if (layoutChanged) requestLayout()
    }

    /**
     * Cuts [text] to the lines that fit into [canvasHeight].
     */
    private fun fitTextToHeight(
            text: String,
            canvasWidth: Int,
            canvasHeight: Int,
            fontSize: Float,
            font: Typeface
    ): String {
        var visibleTextMaxEnd = 0
        var totalLineCount = 0
        var visibleTextLength = text.length
        val paint = paintPool.acquire().also {
            it.typeface = font
            it.textSize = fontSize
        }

        StaticLayoutFactory.build2(
                text,
                paint,
                canvasWidth,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0.0f,
                false
        ).run {
            totalLineCount = lineCount
            visibleTextMaxEnd = lineCount

            for (i in 0 until lineCount) {
                if (getLineBottom(i) > canvasHeight) {
                    visibleTextMaxEnd = i
                    break
                }
            }

            if (visibleTextMaxEnd != 0 && visibleTextMaxEnd != lineCount) {
                visibleTextLength = getLineEnd(visibleTextMaxEnd - 1)
            }
        }
        paintPool.release(paint)
        return when {
            visibleTextMaxEnd == 0 -> ""
            visibleTextMaxEnd == totalLineCount -> text
            else -> {
                text.subSequence(0, visibleTextLength).toString()
            }
        }
    }

    private fun getEditTextsCount() = (0 until childCount).count { index ->
        val child = getChildAt(index)
        child is EditText
    }

    private fun getFontsProvider() = App.instance.fontProvider

    /**
     * Returns null when nothing is selected or when the child at that position fails the tag
     * check.
     */
    private fun getSelectedEditText() = selectedStickerIndex?.let { findEditTextByIndex(it) }

    private fun getTextMetrics() = App.instance.textMetrics

    /**
     * The configurable delay plus a fixed extra 100 ms.
     */
    private fun getTotalShowKeyboardDelay() = keyboardDelayInMillis + 100

    /**
     * Serializes the sticker uid, the size and the bounds to JSON and hashes the result. Equal
     * inputs give equal strings, and setTextStickers compares these to skip a rebuild.
     */
    private fun buildUid(textStickersMetadata: List<TextStickerMetadata>, size: Size, bounds: RectF): String {
        val withoutTime = ArrayList<TextStickerMetadata>(textStickersMetadata.size).also {
            textStickersMetadata.mapTo(it) { item ->
                /*
                Idea is build string which fully describes values that have influence for result view
                The metadata carries no time values here, so a plain copy describes it fully
                 */
                item.copy()
            }
        }

        val json = gson.toJson(listOf(withoutTime.TextStickerMetadatasUid(), size, bounds))
        return HashUtils.hash(json)
    }

    /**
     * The listener first receives the final list and then a null selection. Clearing
     * selectedStickerIndex also turns a still-pending showKeyboardRunnable into a no-op.
     */
    private fun finishEditing(editText: EditText) {
        stickersLayerMode = StickersLayerMode.DRAG_N_DROP

        // Let's fire event to the owner of the control
        textStickerUpdateListener?.onStickersChanged(textStickers)
        textStickerUpdateListener?.onStickerSelected(null)

        editText.clearFocus()
        selectedStickerIndex = null
        KeyboardUtils.hideKeyboard(context, editText)
    }

    /**
     * Only the child at position requiredIndex can match, and only if it is an EditText whose tag
     * equals that position. An out-of-range index yields null.
     */
    private fun findEditTextByIndex(requiredIndex: Int): EditText? = (0 until childCount).mapNotNull { index ->
        if (index == requiredIndex) {
            getChildAt(index).let {
                val tag = it.tag
                if (it is EditText && tag is Int && tag == index) it
                else null
            }
        } else {
            null
        }
    }.firstOrNull()

    /**
     * Returns null for a view whose tag is not an Int, or whose tag is not smaller than the list
     * size.
     */
    private fun findStickerMetadata(view: View) = view.tag?.let {
        if (it is Int) {
            if (textStickers.size > it) {
                textStickers[it]
            } else {
                null
            }
        } else null
    }

    private fun findStickerIndex(view: View?): Int? = view?.tag?.let { if (it is Int) it else null }

    /**
     * ACTION_UP, or an ACTION_CANCEL not directly after an ACTION_UP, selects the touched sticker,
     * moves it to the top through reindexStickers and reports the result, so even a tap without
     * movement brings the sticker forward. A CANCEL that follows an UP only resets the mode and
     * requests layout.
     */
    private fun handleDragTouch(v: View, event: MotionEvent, idx: Int, lastActionEvent: Int): Boolean {
        return when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                stickersLayerMode = StickersLayerMode.DRAG_N_DROP

                if ((event.action and MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL || lastActionEvent != MotionEvent.ACTION_UP) {
                    selectedStickerIndex = if (v == getSelectedEditText()) {
                        selectedStickerIndex
                    } else {
                        findStickerIndex(v)
                    }

                    selectedStickerIndex = reindexStickers(idx)
                    textStickerUpdateListener?.onStickerSelected(selectedStickerIndex)
                    textStickerUpdateListener?.onStickersChanged(textStickers)
                }
                requestLayout()
                true
            }
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                requestLayout()
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // The distance is measured from the down point, not from the previous move.
                val distance = TouchDistance.distance(event, touchDownX, touchDownY)
                if (distance < touchSlop) {
                    return true
                }

                // The !! holds because touchListener reached this method only after finding
                // metadata through an Int tag.
                val editTextIndex = findStickerIndex(v)!!
                // Converts the pixel offset into percentages of the view: moving 50 px in a view
                // 1000 px wide gives dx = 5.
                val dx = (event.x - touchDownX) * 100 / width
                val dy = 100 * (event.y - touchDownY) / height

                textStickers[editTextIndex] =
                        textStickers[editTextIndex].translateBy(dx, dy, canvasBounds)
                requestLayout()
                true
            }
            else -> {
                requestLayout()
                true
            }
        }
    }

    /**
     * lastAction is overwritten before dispatch, so the handler receives the action that came
     * before this event. Outside drag mode this returns false, and the EditText handles the touch
     * itself.
     */
    private fun dispatchModeTouch(v: View, event: MotionEvent, idx: Int): Boolean {
        val action = event.action and MotionEvent.ACTION_MASK
        val previousAction = lastAction
        lastAction = action

        return  when (stickersLayerMode) {
            StickersLayerMode.DRAG_N_DROP -> handleDragTouch(v, event, idx, previousAction)
            else -> false
        }
    }

    /**
     * Replaces all children with one StickerEditText per sticker in list order, so each tag equals
     * its child position. Fixed stickers are not focusable, show text cut to their height and
     * request editing on click. Non-fixed stickers get the text watcher, and the one at
     * selectedStickerIdx takes the selection and, if editable, focus and a delayed keyboard.
     */
    private fun rebuildStickerViews(selectedStickerIdx: Int, selectedStickerEditable: Boolean) {
        removeAllViews()

        textStickers.forEachIndexed { index, stickerMetadata ->
            StickerEditText(getContext()).let { emitter ->
                val font = getFontsProvider().getTypeface(stickerMetadata.textMetadata.fontName)

                emitter.tag = index
                emitter.includeFontPadding = false
                emitter.gravity = Gravity.CENTER
                emitter.typeface = font
                // breakStrategy and hyphenationFrequency exist only from API 23 (M).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    emitter.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
                    emitter.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
                }
                emitter.setBackgroundColor(Color.TRANSPARENT)
                emitter.setTextColor(stickerMetadata.textMetadata.color)
                emitter.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                emitter.setOnTouchListener(touchListener)
                emitter.onFocusChangeListener = focusChangeListener
                emitter.setPadding(0, 0, 0, 0)
                emitter.setAcceptDragAndDrop(false)

                if (stickerMetadata.isFixed) {
                    emitter.hint = if (showPlaceholders) emitter.resources.getString(R.string.sticker_enter_title_hint) else ""

                    emitter.isFocusable = false
                    emitter.isFocusableInTouchMode = false
                    emitter.isCursorVisible = false
                    emitter.movementMethod = null
                    emitter.setOnClickListener {
                        // The click listener checks the view's current tag against the list as
                        // well as the metadata captured at rebuild time.
                        if (findStickerMetadata(it) != null && stickerMetadata.isFixed) {
                            textStickerUpdateListener?.onEditRequested()
                        }
                    }

                    // Only the displayed text is cut to fit. The sticker's content in the metadata
                    // keeps its full length.
                    emitter.setText(fitTextToHeight(
                            stickerMetadata.content,
                            scaleToPixels(canvasSize.width * stickerMetadata.positionMetadata.width / 100, 300f).toInt(),
                            scaleToPixels(canvasSize.height * stickerMetadata.positionMetadata.height / 100, 300f).toInt(),
                            stickerMetadata.textMetadata.fontSize,
                            font
                    ))
                } else {
                    // The text is set before the watcher is attached, so filling the view does not
                    // run updateContent.
                    emitter.setText(stickerMetadata.content)
                    emitter.addTextChangedListener(textWatcher)
                    if (selectedStickerIdx == index) {
                        // setTextStickers cleared the selection before this call, and it is
                        // restored here only when the selected sticker is non-fixed.
                        this.selectedStickerIndex = selectedStickerIdx
                        this.selectedStickerEditable = selectedStickerEditable
                        if (selectedStickerEditable) {
                            emitter.isFocusable = true
                            MainThreadHandler.handler.postDelayed(showKeyboardRunnable, getTotalShowKeyboardDelay())
                        } else {
                            emitter.isFocusable = false
                        }
                    } else {
                        emitter.isFocusable = false
                    }
                    emitter.setImeBackListener(imeBackListener)
                }
                addView(emitter, EMPTY_LAYOUT_PARAMS)
            }
        }
    }

    /**
     * Gives the sticker at [idx] the last index, renumbers the other non-fixed stickers in order
     * and sorts the stickers by their index.
     *
     * @param idx index of the sticker to move to the end
     * @return the new index of that sticker
     */
    private fun reindexStickers(idx: Int): Int {
        // For non-fixed stickers [B, C, D] and idx 0, B gets 2, C gets 0 and D gets 1, so sorting
        // gives C, D, B and the method returns 2. A fixed sticker keeps its own indexInList but
        // still advances the counter.
        var nonStrictIndex = 0
        val strictIndex = textStickers.size - 1

        textStickers.forEachIndexed { index, sticker ->
            if (sticker.isFixed) {
                nonStrictIndex++
            } else {
                if (index == idx) {
                    textStickers[index] = sticker.updateIndexInList(strictIndex)
                } else {
                    textStickers[index] = sticker.updateIndexInList(nonStrictIndex)
                    nonStrictIndex++
                }
            }
        }

        selectedStickerIndex = strictIndex
        textStickers.sortBy {
            it.indexInList
        }

        return strictIndex
    }

    /**
     * super runs first so the children's touch listeners see the event before this view decides
     * anything. An ACTION_UP that no child handled while a sticker is selected either reports a
     * finished pinch or ends editing. onTouchEvent claims the ACTION_DOWN so that this ACTION_UP
     * reaches this view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.dispatchTouchEvent(ev)
        val action = ev.action and MotionEvent.ACTION_MASK

        // Reset the scale flag
        if (action == MotionEvent.ACTION_DOWN) {
            scaled = false
        }

        when (stickersLayerMode) {
            StickersLayerMode.DRAG_N_DROP -> Unit
            else -> {
                if (stickersLayerMode == StickersLayerMode.EDIT) {
                    if (handled && (action == MotionEvent.ACTION_DOWN
                                    || action == MotionEvent.ACTION_UP
                                    || action == MotionEvent.ACTION_CANCEL)) {
                        // While a child handles the gesture, the parent is told not to intercept
                        // from ACTION_DOWN on, and released on ACTION_UP or ACTION_CANCEL.
                        parent.requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN)
                    }
                    scaleGestureDetector?.onTouchEvent(ev)
                }
                getSelectedEditText()?.let { emitter->
                    if (!handled && action == MotionEvent.ACTION_UP) {
                        if (scaled) {
                            textStickerUpdateListener?.onStickersChanged(textStickers)
                        } else {
                            finishEditing(emitter)
                        }
                    }
                }
            }
        }

        return handled
    }

    /**
     * Places each sticker at its left and top percentages of the laid-out size. A fixed sticker
     * gets an exact box; for example, a 1000x800 view with left 10, top 25, width 40 and height 20
     * gives (100, 200)–(500, 360). A non-fixed sticker is measured at most canvasBounds width wide
     * and keeps its measured size. Children without metadata collapse to zero size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // default layout
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val width = r - l
            val height = b - t
            val stickerMetadata = findStickerMetadata(child)
            if (child !is EditText ||
                    stickerMetadata == null) {
                child.layout(0, 0, 0, 0)
                continue
            }
            val position = stickerMetadata.positionMetadata
            if (!stickerMetadata.isFixed) {
                child.measure(
                        MeasureSpec.makeMeasureSpec((measuredWidth * canvasBounds.width / 100f).toInt(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST))
            } else {
                child.measure(
                        MeasureSpec.makeMeasureSpec((width * position.width / 100).toInt(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((height * position.height / 100).toInt(), MeasureSpec.EXACTLY))
            }
            child.layout(
                    (width * position.left / 100).toInt(),
                    (height * position.top / 100).toInt(),
                    (if (!stickerMetadata.isFixed) child.measuredWidth
                    else (width * position.width / 100).toInt()) + (width * position.left / 100).toInt(),
                    (if (!stickerMetadata.isFixed) child.measuredHeight
                    else (height * position.height / 100).toInt()) + (height * position.top / 100).toInt())
        }
    }

    /**
     * Font sizes depend on the view width, so they are refitted on every resize once children
     * exist.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (childCount > 0) {
            updateTextSizes()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        val action = event.action and MotionEvent.ACTION_MASK
        // Claiming ACTION_DOWN while a sticker is selected keeps the rest of the gesture coming to
        // this view, which lets dispatchTouchEvent end editing on the following ACTION_UP.
        return handled || selectedStickerIndex != null && action == MotionEvent.ACTION_DOWN
    }

    /**
     * The scale detector exists only while editable; dispatchTouchEvent skips pinch handling while
     * it is null.
     */
    fun setEditable(value: Boolean) {
        if (value) {
            scaleGestureDetector = ScaleGestureDetector(context, scaleListener)
        } else {
            scaleGestureDetector = null
        }
    }

    /**
     * Gives the matching child the selection drawable and makes every other tagged child
     * transparent. An editable, existing sticker switches to EDIT mode and schedules the keyboard.
     * Any other call cancels a pending keyboard, returns to drag mode and hides the keyboard from
     * every focusable child.
     */
    fun selectSticker(stickerIdx: Int, editable: Boolean ) {
        val emitter = findEditTextByIndex(stickerIdx)

        (0 until childCount).forEach { index ->
            val child = getChildAt(index)
            val tag = findStickerIndex(child)

            if (child is EditText && tag != null) {
                if (child == emitter) {
                    selectedStickerIndex = stickerIdx
                    child.background = ContextCompat.getDrawable(getContext(), R.drawable.sticker_selection)
                } else {
                    child.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }

        selectedStickerEditable = editable

        if (emitter != null && editable) {
            if (stickersLayerMode == StickersLayerMode.DRAG_N_DROP && editable) {
                emitter.isFocusable = true
                emitter.isFocusableInTouchMode = true
                stickersLayerMode = StickersLayerMode.EDIT
            }
            MainThreadHandler.handler.postDelayed(showKeyboardRunnable, getTotalShowKeyboardDelay())
        } else {
            MainThreadHandler.handler.removeCallbacks(showKeyboardRunnable)
            stickersLayerMode = StickersLayerMode.DRAG_N_DROP
        }

        // Remove the keyboard
        if (!editable && childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)

                if (child != null && child is EditText && child.isFocusable) {
                    KeyboardUtils.hideKeyboard(context, child)
                }
            }
        }
    }

    /**
     * Nothing happens when the input hash, the requested index and the editability all match the
     * last call while a selection is still held. Canvas size and bounds are stored before the
     * rebuild because fitTextToHeight and updateTextSizes read them. The list is copied, sorted by
     * indexInList, so child positions follow that order.
     */
    fun setTextStickers(
            updatedTextStickersMetadata: List<TextStickerMetadata>,
            size: Size,
            bounds: RectF,
            selectedStickerIdx: Int,
            selectedStickerEditable: Boolean
    ) {
        run {
            val hash = buildUid(updatedTextStickersMetadata, size, bounds)
            if (hash != lastUid
                    || selectedStickerIndex == null
                    || selectedStickerIndex != selectedStickerIdx
                    || selectedStickerEditable != this.selectedStickerEditable) {
                lastUid = hash
            } else {
                // This return leaves setTextStickers itself, not only the run block.
                return
            }
        }

        stickersLayerMode = if (selectedStickerEditable) {
            StickersLayerMode.EDIT
        } else {
            StickersLayerMode.DRAG_N_DROP
        }
        canvasSize = size
        textStickers = updatedTextStickersMetadata
                .sortedBy { it.indexInList }
                .toMutableList()
        canvasBounds = bounds
        // The selection is cleared here so that the rebuild sets it again only for a selected
        // non-fixed sticker.
        selectedStickerIndex = null
        rebuildStickerViews(selectedStickerIdx, selectedStickerEditable)
        updateTextSizes()
        requestLayout()
    }

    companion object {
        /**
         * Every child is added with these WRAP_CONTENT params, but onLayout measures each child
         * with its own specs and never reads them.
         */
        private val EMPTY_LAYOUT_PARAMS = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

}
