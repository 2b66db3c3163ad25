/*
 * Marker view type for onboarding; it adds nothing to BaseView.
 */
package com.galtedor.ui.screens.onboarding

import com.galtedor.ui.screens.base.BaseView

interface OnboardingView : BaseView
