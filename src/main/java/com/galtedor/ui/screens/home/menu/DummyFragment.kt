/*
 * Declares an empty Fragment subclass with no layout, state or behavior of its own.
 */
package com.galtedor.ui.screens.home.menu

import androidx.fragment.app.Fragment

class DummyFragment : Fragment()
