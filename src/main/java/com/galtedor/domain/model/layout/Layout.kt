package com.galtedor.domain.model.layout

import com.galtedor.domain.model.common.Rect
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import au.com.console.kassava.SupportsMixedTypeEquality
import java.util.Objects
import kotlin.reflect.KProperty1

/**
 * Base for page layouts: subclasses supply photo slot geometry for a canvas size, the slot count
 * and an optional fixed text sticker area. This class holds the shared fields and derives
 * page-kind flags from layoutType. Equality and hashing use only id, layoutId and layoutType, so
 * layouts that differ in name, sizeId, coverId, enabled or order compare equal. When order is
 * omitted it takes the value of id.
 */
abstract class Layout(
    val id: Long,
    val name: String,
    val layoutId: Int,
    val layoutType: LayoutType,
    val canChangeBackgroundColor: Boolean,
    val sizeId: Long?,
    val coverId: Long?,
    val enabled: Boolean,
    val order: Long = id
) {
    companion object {
        // Properties compared by equals and combined by hashCode
        private val properties = arrayOf<KProperty1<Layout, Any?>>(Layout::id, Layout::layoutId, Layout::layoutType)
    }

    abstract val capacity: Int
    abstract val photoViewsCount: Int
    abstract val photoIndexes: Set<Int>

    abstract fun getPhotoRect(index: Int, canvasWidth: Int, canvasHeight: Int): Rect
    abstract fun getPhotoSize(index: Int, canvasWidth: Int, canvasHeight: Int): Size
    abstract fun hasPhoto(index: Int): Boolean
    abstract fun getFixedTextStickerRect(canvasWidth: Int, canvasHeight: Int): RectF?

    val isLeather: Boolean
        get() = LayoutType.COVER == layoutType && coverId != null && 1L == coverId

    val isSinglePage: Boolean
        get() = LayoutType.SINGLE_PAGE_SQUARE == layoutType || LayoutType.SINGLE_PAGE_LANDSCAPE == layoutType
    /**
     * COVER counts as a double page, so a cover layout is both isCover and isDoublePage; UNDEF
     * matches none of the three flags.
     */
    val isDoublePage: Boolean
        get() = LayoutType.DOUBLE_PAGE_SQUARE == layoutType || LayoutType.DOUBLE_PAGE_LANDSCAPE == layoutType || LayoutType.COVER == layoutType
    val isCover: Boolean
        get() = LayoutType.COVER == layoutType

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Layout) return false
        // A subclass implementing SupportsMixedTypeEquality can refuse to match this instance, which keeps
        // equals symmetric across subclasses.
        if (other is SupportsMixedTypeEquality && !other.canEqual(this)) return false
        return properties.all {
            val mine = it.get(this)
            val theirs = it.get(other)
            // Array values are compared by content, other values with Objects.equals.
            if (mine is Array<*>) Objects.deepEquals(mine, theirs) else Objects.equals(mine, theirs)
        }
    }

    override fun hashCode(): Int {
        // Hashes the same three properties that equals compares, so layouts that are equal always
        // share a hash code.
        return Objects.hash(id, layoutId, layoutType)
    }
}
