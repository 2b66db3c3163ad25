/*
 * Shows a coupon-code input whose editability, box fill, error text and view-flipper label follow
 * a State enum. Every assignment to state runs applyState through the StateProperty delegate, and
 * applyState uses showStatus for the label and error. Edits are passed to the callback as
 * onCouponChanged, and while the state is NONE they also toggle the flipper. Entering CODE_APPLIED
 * shows the apply label and starts a main-thread coroutine that switches to VALID_CODE after 2000
 * ms if the code is still applied. Init must load the icons before measuring the label to size the
 * field's padding and the flipper height.
 */
package com.galtedor.ui.widget.review.order

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.galtedor.R
import com.galtedor.binding.ViewDiscountCodeBinding
import com.galtedor.ui.utils.KeyboardUtils
import com.galtedor.ui.utils.applyTintColorRes
import com.galtedor.ui.utils.extensions.allowOnlyAlphaNumericCharacters
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView.State.*
import com.xmartlabs.swissknife.core.extensions.exhaustive
import com.xmartlabs.swissknife.core.extensions.getDrawableCompat
import com.xmartlabs.swissknife.core.extensions.invisible
import com.xmartlabs.swissknife.core.extensions.visible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DiscountCodeTextInputFieldView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
  /**
   * isEditable allows typing in NONE, INVALID_CODE, MINIMUM_NOT_REACHED and EXPIRED_CODE, so
   * CODE_APPLIED and VALID_CODE lock the field.
   */
  enum class State {
    NONE,
    INVALID_CODE,
    MINIMUM_NOT_REACHED,
    CODE_APPLIED,
    VALID_CODE,
    EXPIRED_CODE
  }

  var callback: Callback? = null

  private val binding = ViewDiscountCodeBinding.inflate(LayoutInflater.from(context), this)
  private val invalidIcon: Drawable
  private val applyIcon: Drawable
  private val appliedIcon: Drawable
  @ColorInt
  private val boxBackgroundColor: Int
  /**
   * Handle to the pending delayed switch. applyState checks isActive so it never starts a second
   * one while one is waiting.
   */
  private var scheduledJob: Job? = null

  /**
   * The Main dispatcher means the delayed state change runs on the UI thread, where the views can
   * be touched.
   */
  private val scope = CoroutineScope(Dispatchers.Main)

  /**
   * ObservableProperty calls afterChange on every assignment, so setting the same state again
   * redraws it again.
   */
  @Suppress("WeakerAccess")
  var state: State by StateProperty(State.NONE, State.NONE, this)

  private class StateProperty constructor(
    private val initial: State, initialValue: State,
    private val codeView: DiscountCodeTextInputFieldView) : ObservableProperty<State>(initialValue) {

    // Called after the new value is stored, so state already equals newValue inside applyState.
    override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
      codeView.applyState(newValue, oldValue)
    }
  }

  /**
   * The icons must be assigned before attachTextWatcher, because getMaxViewFlipperSize draws
   * applyIcon to measure the label.
   */
  init {
    boxBackgroundColor = ContextCompat.getColor(context, R.color.light_gray)

    // The !! throws during construction if the drawable can't be resolved.
    invalidIcon = context.getDrawableCompat(R.drawable.ic_error_red_24dp)!!.apply {
      applyTintColorRes(R.color.dark_red, context)
    }
    appliedIcon = context.getDrawableCompat(R.drawable.ic_check_circle_green_24dp)!!
    applyIcon = context.getDrawableCompat(R.drawable.ic_check_dark_gray_24dp)!!

    bindListeners()
    attachTextWatcher()
    syncFlipperHeight()
  }

  /**
   * Example: CODE_APPLIED set at t=0 becomes VALID_CODE at t=2000 ms. If state changed to
   * something else before then, the job does nothing.
   */
  private fun scheduleValidCodeStateChange()  {
    scheduledJob = scope.launch {
      delay(2000)
      if (state == State.CODE_APPLIED) {
        state = State.VALID_CODE
      }
    }
  }

  private fun bindListeners() {
    binding.button.setOnClickListener {
      KeyboardUtils.hideKeyboard(context, this)
      clearFocus()
      callback?.onLabelClicked()
    }

    var ignoreNextChange = false
    binding.textFieldView.addTextWatcher(
      object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Passes the edited text to the callback unless ignoreNextChange is set.
        override fun afterTextChanged(s: Editable?) {
          synchronized(this) {
            if (ignoreNextChange) {
              ignoreNextChange = false
            } else {
              callback?.onCouponChanged(s.toString())
            }
          }
        }
      }
    )

    // In empty or error states, a tap clears the field, resets to NONE and focuses the input for a
    // new code. In CODE_APPLIED it defers to the callback; VALID_CODE and EXPIRED_CODE ignore the
    // tap.
    binding.labelTextView.setOnClickListener {
      when (state) {
        State.NONE, State.INVALID_CODE, State.MINIMUM_NOT_REACHED -> {
          binding.textFieldView.text = null
          state = State.NONE
          KeyboardUtils.showKeyboard(
              context, binding.textFieldView.textInputEditText)
          binding.textFieldView.requestFocus()
        }
        State.CODE_APPLIED -> {
          callback?.onAppliedCodeClicked()
        }
        else -> {}
      }
    }
  }

  /**
   * Only VALID_CODE drops the box fill; applyState passes colour 0 in that case.
   */
  private fun hasBoxBackground(state: State): Boolean {
    return state != VALID_CODE
  }

  private fun isEditable(state: State): Boolean {
    return listOf(NONE, INVALID_CODE, MINIMUM_NOT_REACHED, EXPIRED_CODE).contains(state)
  }

  /**
   * @param labelStringRes String resource id to be displayed as the label text.
   * @param icon Drawable to be displayed as the label icon.
   * @param textFieldError String resource id to be displayed as the text input layout error.
   */
  private fun showStatus(
    @StringRes labelStringRes: Int?, icon: Drawable?, @StringRes textFieldError: Int?) {
    // Child 0 is the label; the NONE branch switches to child 1 after calling this.
    binding.viewFlipper.visible()
    binding.viewFlipper.displayedChild = 0
    binding.labelTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    // A null resource clears the label text or the field error.
    binding.labelTextView.text = labelStringRes?.let { context.getText(it) }
    binding.textFieldView.error = textFieldError?.let { context.getText(it) }
  }

  /**
   * Measures the width of the label while it shows the apply status.
   */
  private fun getMaxViewFlipperSize(): Int {
    // INVISIBLE keeps the flipper in layout while the label briefly shows the apply text and icon.
    // The label's unconstrained measured width is returned.
    binding.viewFlipper.invisible()
    showStatus(R.string.apply, applyIcon, null)
    binding.labelTextView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
    return binding.labelTextView.measuredWidth
  }

  private fun applyState(newState: State, oldState: State) {
    binding.textFieldView.setBoxBackgroundColor(if (hasBoxBackground(newState)) boxBackgroundColor else 0)
    binding.textFieldView.textInputEditText.isEnabled = isEditable(newState)
    when (newState) {
      State.NONE -> {
        showStatus(null, null, null)
        binding.viewFlipper.displayedChild = 1
        // In NONE the flipper appears only once the field holds text.
        binding.viewFlipper.visibility = if (binding.textFieldView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
      }
      State.INVALID_CODE ->
        showStatus(R.string.invalid_coupon_code, invalidIcon, null)
      State.MINIMUM_NOT_REACHED ->
        showStatus(null, invalidIcon, R.string.minimum_not_reached_to_use_coupon)
      State.CODE_APPLIED -> {
        // Example: coming from INVALID_CODE with no job running, it shows the apply label and
        // schedules the switch. Coming from VALID_CODE, or while a job is still active, it sets
        // VALID_CODE at once, which calls applyState again through the delegate.
        if (oldState != VALID_CODE && (scheduledJob?.isActive != true)) {
          showStatus(R.string.apply, applyIcon, null)
          scheduleValidCodeStateChange()
        } else {
          state = VALID_CODE
        }
      }
      State.VALID_CODE -> {
        showStatus(null, appliedIcon, null)
      }
      State.EXPIRED_CODE ->
        showStatus(null, invalidIcon, R.string.expired_coupon)
    }.let { it.exhaustive }
  }

  /**
   * Restricts the field to one line of alphanumeric input. It also uses the apply label's width as
   * the compound drawable padding, leaving room beside the text.
   */
  private fun attachTextWatcher(): TextWatcher {
    val textInputEditText = binding.textFieldView.textInputEditText
    textInputEditText.maxLines = 1
    textInputEditText.compoundDrawablePadding = getMaxViewFlipperSize()
    textInputEditText.allowOnlyAlphaNumericCharacters()
    val textWatcher = object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

      override fun afterTextChanged(s: Editable?) {
        // Only NONE ties the flipper to the text; in other states showStatus keeps the flipper
        // visible.
        if (state == NONE) {
          binding.viewFlipper.visibility = if (s.isNullOrBlank()) View.GONE else View.VISIBLE
        }
      }
    }
    textInputEditText.addTextChangedListener(textWatcher)
    return textWatcher
  }

  /**
   * Gives the flipper the same unconstrained measured height as the edit text. This runs in init,
   * before any layout pass.
   */
  private fun syncFlipperHeight() {
    binding.textFieldView.textInputEditText.measure(
        MeasureSpec.UNSPECIFIED,
        MeasureSpec.UNSPECIFIED)
    val params = binding.viewFlipper.layoutParams as MarginLayoutParams
    params.height = binding.textFieldView.textInputEditText.measuredHeight
    binding.viewFlipper.layoutParams = params
  }

  /**
   * The setter builds a lambda and invokes it at once, so the field is written only when its
   * current text compares unequal to value.
   */
  var couponText: String
    get() = binding.textFieldView.text.toString()
    set(value) = {
      if (binding.textFieldView.text != value) {
        binding.textFieldView.text = value
      }
    }()

  /**
   * Focus listeners go on the inner edit text, which is the view that actually takes focus.
   */
  override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
    binding.textFieldView.textInputEditText.onFocusChangeListener = listener
  }

  override fun getOnFocusChangeListener(): OnFocusChangeListener {
    return binding.textFieldView.textInputEditText.onFocusChangeListener
  }

  /**
   * Cancels any pending switch. If the code is still CODE_APPLIED, it draws the VALID_CODE look
   * directly, but the stored state stays CODE_APPLIED.
   */
  override fun onDetachedFromWindow() {
    scheduledJob?.cancel()
    if (state == CODE_APPLIED) {
      applyState(VALID_CODE, CODE_APPLIED)
    }
    super.onDetachedFromWindow()
  }

  /**
   * onCouponChanged receives the field text after each edit as a String.
   */
  interface Callback {
    fun onLabelClicked()
    fun onCouponChanged(value: String)
    /**
     * To be called when the user clicks the label and code is applied.
     */
    fun onAppliedCodeClicked()
  }
}
