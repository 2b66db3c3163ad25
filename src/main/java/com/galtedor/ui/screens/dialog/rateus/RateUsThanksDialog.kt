/*
 * A full-screen thank-you dialog fragment that reports POP_UP_THANK_YOU through its analytics base
 * class. The user can close it with the OK button, the back key or a tap outside.
 */
package com.galtedor.ui.screens.dialog.rateus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.dialog.AnalyticsDialogFragment
import com.galtedor.ui.utils.findChild

class RateUsThanksDialog : AnalyticsDialogFragment() {
    override fun getAnalyticEvent(): ScreenAnalyticEvent = ScreenAnalyticEvent.POP_UP_THANK_YOU

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate because DialogFragment applies it only when called
        // before the dialog is created.
        setStyle(
            STYLE_NORMAL,
            R.style.AppTheme_Dialog_Fullscreen
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_rate_us_thanks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog reference is nullable here, so the safe call skips the cancel settings when
        // no dialog exists.
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        view.findChild(R.id.ok_button)
            .setOnClickListener { dismiss() }
        super.onViewCreated(view, savedInstanceState)
    }
}
