// Stand-in for ViewPagerBottomSheet (biz.laenger.android:vpbs), which no registry serves.
// A bottom sheet dialog (Material's) whose content holds a pager; see BottomSheetUtils.
package biz.laenger.android.vpbs

import android.content.Context
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetDialog

open class ViewPagerBottomSheetDialog(context: Context, @StyleRes theme: Int) : BottomSheetDialog(context, theme)
