package com.galtedor.ui.screens.dialog

import android.content.Context
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.galtedor.R
import com.galtedor.ui.utils.extensions.setSpannableString
import com.galtedor.ui.widget.ButtonWithShadowSupport

class TermsOfServiceAndPrivacyPolicyDialog(context: Context, cancellable: Boolean = false) : ConfirmationDialog(context, cancellable) {

    init {
        contentView.findViewById<ButtonWithShadowSupport>(R.id.primaryButton)
            .setButtonType(ButtonWithShadowSupport.ButtonType.PRIMARY)

        applyLinks(context.getText(R.string.privacy_policy_description))

        // No positive click is set here. The caller supplies it.
        setPositiveButton(context.getString(R.string.privacy_policy_agree_button))
        setNegativeButton(context.getString(R.string.terms_and_privacy_dialog_decline_button))

        setNegativeClick { dismiss() }
    }

    var listener: PolicyListener? = null

    interface PolicyListener {
        fun onTermsClicked()

        fun onPrivacyPolicyClicked()
    }

    // parts of the text marked with a "link" annotation become clickable spans
    private fun applyLinks(text: CharSequence) {
        // Throws ClassCastException if the string resource has no spans, because getText then
        // returns a plain String. The text must carry annotations.
        text as SpannedString
        val annotations = text.getSpans(0, text.length, Annotation::class.java)
        val spannableString = SpannableString(text)
        annotations.filter { it.key == "link" }.forEach {
            // first() throws NoSuchElementException for an unknown value, so every "link"
            // annotation value must match a Link key.
            val linkType = Link.fromLinkKey(it.value)
            val span = when (linkType) {
                Link.TERMS_OF_SERVICE -> object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The listener is read at click time, so it may be set after construction.
                        // While it is null, clicks do nothing.
                        listener?.onTermsClicked()
                    }
                }
                Link.PRIVACY_POLICY -> object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onPrivacyPolicyClicked()
                    }
                }
            }
            // SpannableString copies the text unchanged, so the annotation offsets match the copy.
            spannableString.setSpan(span, text.getSpanStart(it), text.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        contentView.findViewById<TextView>(R.id.descriptionTextView).setSpannableString(spannableString)

        contentView.findViewById<TextView>(R.id.descriptionTextView).setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    enum class Link(val linkKey: String) {
        TERMS_OF_SERVICE("terms_of_service_link"),
        PRIVACY_POLICY("privacy_policy_link");

        companion object {
            fun fromLinkKey(link: String): Link {
                return values().first { it.linkKey == link }
            }
        }
    }
}
