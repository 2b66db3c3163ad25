package com.galtedor.ui.screens.dialog.actionlist

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One row of ActionListDialog: the label shown and the code sent back when it is picked.
 */
@Parcelize
data class ActionItem(val label: String, val code: Int) : Parcelable
