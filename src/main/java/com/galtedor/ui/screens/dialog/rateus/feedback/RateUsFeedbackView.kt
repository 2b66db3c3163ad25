/*
 * A marker view interface for the feedback dialog that adds nothing to BaseView.
 */
package com.galtedor.ui.screens.dialog.rateus.feedback

import com.galtedor.ui.screens.base.BaseView

interface RateUsFeedbackView : BaseView
