/*
 * Wraps one AppCompatButton in a ShadowLayout so the button gets a drop shadow whose look follows
 * a chosen type and size. The constructor reads the type, size, padding, text and enabled state
 * from XML and themes the inner button with the matching style. It then merges the view's own
 * shadow attributes with defaults from the base button style. Enabled state, text and click
 * listeners are passed on to the inner button. Each shadow colour change recomputes the padding
 * that leaves room for the shadow.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.galtedor.R
import com.gigamole.library.ShadowLayout

/** Container for a [Button] with shadow support. */
class ButtonWithShadowSupport : ShadowLayout {
    /**
     * Kept so applyButtonType can re-read this view's own shadow attributes when the type changes.
     */
    private val attributeSet: AttributeSet?
    private var buttonType: ButtonType
    private var buttonSize: ButtonSize
    /**
     * Colour used while enabled; updateShadowColor swaps in transparent while disabled.
     */
    @ColorInt private var enabledShadowColor: Int = 0
    /**
     * Top padding from the paddingAll attribute; the other sides are sized from the shadow in
     * updatePadding.
     */
    private val padding: Int
    private val button: Button

    /**
     * The label of the inner button, read and written as a property; writing goes through setText.
     */
    var text: CharSequence?
        get() = button.text
        set(value) = setText(value?.toString())

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {

        this.attributeSet = attrs

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithShadowSupport)
        buttonType = readButtonType(typedArray)
        buttonSize = readButtonSize(typedArray)
        padding = typedArray.getDimension(R.styleable.ButtonWithShadowSupport_paddingAll, 0f).toInt()

        val text = typedArray.getString(R.styleable.ButtonWithShadowSupport_buttonText)
        val isEnabled = typedArray.getBoolean(R.styleable.ButtonWithShadowSupport_enabled, true)

        typedArray.recycle()

        val styleId = resolveStyle(buttonType = buttonType, buttonSize = buttonSize)
        // Wrapping the context in the resolved style themes the button. Duplicating parent state
        // makes it show this container's pressed and enabled states.
        button = AppCompatButton(ContextThemeWrapper(context, styleId), attrs, 0)
        button.isDuplicateParentStateEnabled = true
        button.text = text
        addView(button)

        // Must run after the button exists, because the setEnabled override forwards to it; the
        // shadow colour set here still uses the initial 0 until applyAttributes recomputes it.
        this.isEnabled = isEnabled
        applyAttributes(context, attrs, buttonType)
        updatePadding()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, buttonType: ButtonType) {
        val attrsResIds = intArrayOf(
            R.attr.shadowAngle,
            R.attr.shadowDistance,
            R.attr.shadowRadius,
            R.attr.isShadowed,
            R.attr.shadowColor
        )
        val styledAttrsArray = context.obtainStyledAttributes(R.style.Buttons_BaseStyle, attrsResIds)

        val shadowLayoutAttrsArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        // A -1 sentinel marks a shadow value missing from this view's XML, and only then is the
        // base style's value used. For example, a layout without shadowDistance gets the base
        // style's distance, or 0.
        if (shadowLayoutAttrsArray.getDimension(R.styleable.ShadowLayout_shadowDistance, -1f) < 0f) setShadowDistance(styledAttrsArray.getDimension(attrsResIds.indexOf(R.attr.shadowDistance), 0f))
        if (shadowLayoutAttrsArray.getDimension(R.styleable.ShadowLayout_shadowRadius, -1f) < 0f) {
            setShadowRadius(styledAttrsArray.getDimension(attrsResIds.indexOf(R.attr.shadowRadius), 0f))
        }
        // With no angle on the view, the base style's angle is used, or 70 if that style has none.
        if (shadowLayoutAttrsArray.getInteger(R.styleable.ShadowLayout_shadowAngle, -1) < 0) setShadowAngle(styledAttrsArray.getFloat(attrsResIds.indexOf(R.attr.shadowAngle), 70f))
        if (!shadowLayoutAttrsArray.hasValue(R.styleable.ShadowLayout_shadowed)) setIsShadowed(styledAttrsArray.getBoolean(attrsResIds.indexOf(R.attr.isShadowed), true))
        // An explicit shadowColor on the view wins. Otherwise the base style's colour is used, and
        // failing that a colour picked from the type and size.
        enabledShadowColor = if (!shadowLayoutAttrsArray.hasValue(R.styleable.ShadowLayout_shadowColor)) styledAttrsArray.getColor(attrsResIds.indexOf(R.attr.shadowColor), resolveShadowColor(buttonType, buttonSize)) else shadowLayoutAttrsArray.getColor(R.styleable.ShadowLayout_shadowColor, 0)

        // Only shadowed layouts get the colour pushed, and this also redoes the padding through
        // the setShadowColor override.
        if (isShadowed()) updateShadowColor()

        // Cleanup
        shadowLayoutAttrsArray.recycle()
        styledAttrsArray.recycle()
    }

    /**
     * Both enums are read by position, so XML values must follow the enum declaration order. A
     * missing attribute gives 0, meaning SMALL here and PRIMARY below.
     */
    private fun readButtonSize(typedArray: TypedArray): ButtonSize {
        return ButtonSize.values()[typedArray.getInt(R.styleable.ButtonWithShadowSupport_buttonSize, 0)]
    }

    private fun readButtonType(typedArray: TypedArray): ButtonType {
        return ButtonType.values()[typedArray.getInt(R.styleable.ButtonWithShadowSupport_buttonType, 0)]
    }

    @StyleRes
    private fun resolveStyle(buttonType: ButtonType, buttonSize: ButtonSize): Int {
        return when(buttonType) {
            ButtonType.PRIMARY -> resolvePrimaryStyle(buttonSize)
            ButtonType.SECONDARY -> resolveSecondaryStyle(buttonSize)
            ButtonType.PRIMARY_OUTLINE -> resolvePrimaryOutlineStyle(buttonSize, buttonType)
            ButtonType.THIRD -> resolveThirdStyle(buttonSize, buttonType)
            ButtonType.NAVY -> resolveNavyStyle(buttonSize)
        }
    }

    @ColorInt
    private fun resolveShadowColor(buttonType: ButtonType, buttonSize: ButtonSize): Int {
        val colorId = when {
            // Kotlin binds && tighter than ||, so this matches small primary buttons plus every
            // navy or secondary button. A MEDIUM PRIMARY falls through to the red shadow.
            buttonSize == ButtonSize.SMALL && buttonType == ButtonType.PRIMARY || buttonType == ButtonType.NAVY || buttonType == ButtonType.SECONDARY -> {
                // no shadow
                android.R.color.transparent
            }
            buttonType == ButtonType.PRIMARY || buttonType == ButtonType.PRIMARY_OUTLINE -> {
                R.color.shadow_red
            }
            buttonType == ButtonType.THIRD -> {
                R.color.shadow_blue
            }
            else -> {
                throw IllegalStateException("Color shadow is not defined to the following buttonType = $buttonType, " +
                        " and buttonSize = $buttonSize")
            }
        }
        return resolveColor(colorRes = colorId)
    }

    /**
     * Navy buttons come only in small size; any other size throws while the view is being built.
     */
    private fun resolveNavyStyle(buttonSize: ButtonSize): Int {
        return when(buttonSize) {
            ButtonSize.SMALL -> R.style.Buttons_IconButton
            else -> {
                throw IllegalStateException("Size not defined, buttonType = $buttonType, " +
                        " buttonSize = $buttonSize")
            }
        }
    }

    private fun resolvePrimaryStyle(buttonSize: ButtonSize): Int {
        return when(buttonSize) {
            ButtonSize.SMALL -> R.style.Buttons_SmallSizePrimary
            ButtonSize.MEDIUM -> R.style.Buttons_MediumSizePrimary
            ButtonSize.LARGE -> R.style.Buttons_LargeSizePrimary
        }
    }

    private fun resolveSecondaryStyle(buttonSize: ButtonSize): Int {
        return when(buttonSize) {
            ButtonSize.SMALL -> R.style.Buttons_SmallSizeSecondary
            ButtonSize.MEDIUM -> R.style.Buttons_MediumSizeSecondary
            ButtonSize.LARGE -> R.style.Buttons_LargeSizeSecondary
        }
    }

    /**
     * Outline buttons have small and medium styles only, so LARGE throws.
     */
    private fun resolvePrimaryOutlineStyle(buttonSize: ButtonSize, buttonType: ButtonType): Int {
        return when(buttonSize) {
            ButtonSize.SMALL -> R.style.Buttons_SmallSizePrimary_Outline
            ButtonSize.MEDIUM -> R.style.Buttons_MediumSizePrimary_Outline
            else -> {
                throw IllegalStateException("Size not defined, buttonType = $buttonType, " +
                        " buttonSize = $buttonSize")
            }
        }
    }

    private fun resolveThirdStyle(buttonSize: ButtonSize, buttonType: ButtonType): Int {
        return when(buttonSize) {
            ButtonSize.SMALL -> R.style.Buttons_SmallSizeThird
            ButtonSize.MEDIUM -> R.style.Buttons_MediumSizeThird
            ButtonSize.LARGE -> R.style.Buttons_LargeSizeThird
            else -> {
                throw IllegalStateException("Size not defined, buttonType = $buttonType, " +
                        " buttonSize = $buttonSize")
            }
        }
    }

    private fun updatePadding() {
        // Left, right and bottom padding reserve room for the shadow. For example, distance 4 and
        // radius 6.5 give 10, so with paddingAll 8 the padding becomes left 10, top 8, right 10,
        // bottom 10.
        val shadowPadding = (shadowDistance + shadowRadius).toInt()
        val top = padding
        val bottom = shadowPadding
        setPadding(shadowPadding, top, shadowPadding, bottom)
        requestLayout()
    }

    private fun updateShadowColor() {
        setShadowColor(
            if(isEnabled) enabledShadowColor else resolveColor(android.R.color.transparent)
        )
    }

    @ColorInt
    private fun resolveColor(colorRes: Int): Int {
        return ResourcesCompat.getColor(context.resources, colorRes, null)
    }

    /**
     * Re-applies the shadow settings for the given type, then swaps only the button background
     * taken from the new style. The stored size and the rest of the inner button's styling stay as
     * built.
     */
    fun applyButtonType(buttonType: ButtonType) {
        applyAttributes(context, attributeSet, buttonType)

        val styleId = resolveStyle(buttonType = buttonType, buttonSize = buttonSize)
        val attrsResIds = intArrayOf(android.R.attr.background)
        val typedArray = context.obtainStyledAttributes(styleId, attrsResIds)

        button.background = typedArray.getDrawable(attrsResIds.indexOf(android.R.attr.background))

        // Cleanup
        typedArray.recycle()
    }

    // Button controlled properties
    @SuppressWarnings("unused")
    fun getText(): String? {
        // Converts the inner button's label to a String.
        return button.text.toString()
    }

    @SuppressWarnings("unused")
    override fun hasOnClickListeners(): Boolean {
        return button.hasOnClickListeners()
    }

    @SuppressWarnings("unused")
    override fun setBackgroundResource(@DrawableRes id: Int) {
        button.setBackgroundResource(id)
    }

    // ShadowLayout controlled properties
    override fun setEnabled(enabled: Boolean) {
        // Changes both the container and the inner button, then recolours the shadow, which turns
        // it transparent while disabled.
        super.setEnabled(enabled)
        button.isEnabled = enabled
        updateShadowColor()
    }

    @SuppressWarnings
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        // Listeners go on the inner button, which gets the touches, and hasOnClickListeners reads
        // from that same button.
        button.setOnClickListener(onClickListener)
    }

    override fun setShadowColor(shadowColor: Int) {
        // Each colour change, including the one from toggling enabled, re-runs updatePadding and
        // requests a layout.
        super.setShadowColor(shadowColor)
        updatePadding()
    }

    // Inner classes
    enum class ButtonType {
        PRIMARY,
        PRIMARY_OUTLINE,
        SECONDARY,
        THIRD,
        NAVY
    }

    enum class ButtonSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    // Control properties
    fun setText(value: String?) {
        // Sets the label and then redraws this container; the resource overload below sets the
        // label without the redraw.
        button.setText(value)
        invalidate()
    }

    fun setText(@StringRes stringResId: Int) {
        button.setText(stringResId)
    }
}
