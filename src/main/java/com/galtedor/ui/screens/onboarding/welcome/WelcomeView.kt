/*
 * Marks the welcome screen's view; it needs nothing beyond BaseView.
 */
package com.galtedor.ui.screens.onboarding.welcome

import com.galtedor.ui.screens.base.BaseView

interface WelcomeView : BaseView
