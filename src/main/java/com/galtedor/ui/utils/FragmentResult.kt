/*
 * Pairs a result code with a Bundle of arguments, kept in FragmentResultStore under a tag.
 */
package com.galtedor.ui.utils

import android.os.Bundle

data class FragmentResult(val resultCode: Int, val args: Bundle)
