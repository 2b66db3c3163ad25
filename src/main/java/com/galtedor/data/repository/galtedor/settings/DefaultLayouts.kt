/*
 * Holds the fixed catalogue of album layouts as InflatedPhotoLayout entries and hands it out
 * through getLayouts, where the filters in this package pick from it. Page entries come in pairs
 * that share one sizeId, a square variant and a landscape variant, with no coverId or
 * defaultSelected. Cover entries carry LayoutType.COVER and a coverId taken from the constants
 * declared here. CoverLayoutFilter selects a cover by its sizeId and coverId, while
 * SquareLayoutFilter and LandscapeLayoutFilter test only layoutType, so the name strings play no
 * part in selection.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.App
import com.galtedor.R
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.layout.InflatedPhotoLayout

/**
 * This is the fixed catalogue of page and cover layouts. The list is built once, when this object
 * is first accessed, and every entry reads App.instance at that moment. The first access therefore has
 * to come after App.instance is available.
 */
object DefaultLayouts {

    /**
     * Cover ids are compared with Layout.coverId by CoverLayoutFilter. Because this id and the
     * ones after it are const, the compiler inlines them into calling code. Reading them therefore
     * does not initialize the object and does not touch App.instance.
     */
    const val SILVER_ID = 1L
    /**
     * Value 2, which is also the value of DEFAULT_COVER_ID, so passing either constant selects the
     * same gold square covers; for example, CoverLayoutFilter(42, 2) matches only "Cover Layout 2
     * Gold Square".
     */
    const val GOLD_SQUARE_ID = 2L
    /**
     * Value 3 is carried by the platinum covers and also by the leather cover, which is the only
     * entry with printable = false. The leather cover's sizeId of 40 keeps the pair (40, 3) apart
     * from the platinum pairs, so CoverLayoutFilter(40, 3) matches the leather cover alone, and
     * each (sizeId, coverId) pair among the covers still names at most one entry.
     */
    const val PLATINOM_ID = 3L
    /**
     * Value 4, although it is declared after platinum. The ids do not have to follow declaration
     * order. They only have to stay distinct, because each cover sizeId group uses four different
     * coverIds to tell its variants apart.
     */
    const val GOLD_LANDSCAPE_ID = 4L
    /**
     * This is an alias, not a new id: it equals GOLD_SQUARE_ID (2). Most covers pass it as
     * defaultSelected. "Cover Layout 1 Silver" passes GOLD_SQUARE_ID directly, which holds the
     * same value, and the leather cover passes SILVER_ID (1). Pointing this alias at another id
     * changes defaultSelected for every cover that uses it, but not for those two.
     */
    const val DEFAULT_COVER_ID = GOLD_SQUARE_ID

    /**
     * Holds 107 entries in a fixed order: 70 page layouts, then 36 covers, then the leather cover.
     * Page sizeIds run from 1 to 39, but 23, 27, 28 and 32 are not used. Each page sizeId has two
     * entries: a square type with a *_1x1 view, then the matching landscape type with a *_2x1
     * view. The double-page types are used for sizeIds 9, 10, 11, 29, 30, 31 and 33, even where
     * the name omits "Double". Covers use sizeIds 41 to 44 and 47 to 51, with four entries each,
     * carrying coverId 1, 4, 2 and 3 in that order.
     */
    private val layouts = listOf(
        InflatedPhotoLayout(App.instance, 1, "Layout 1 Square", R.layout.view_layout_1_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 1, "Layout 1 Landscape", R.layout.view_layout_1_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 2, "Layout 2 Square", R.layout.view_layout_2_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 2, "Layout 2 Landscape", R.layout.view_layout_2_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 3, "Layout 3 Square", R.layout.view_layout_3_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 3, "Layout 3 Landscape", R.layout.view_layout_3_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 4, "Layout 4 Square", R.layout.view_layout_4_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 4, "Layout 4 Landscape", R.layout.view_layout_4_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 5, "Layout 5 Square", R.layout.view_layout_5_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 5, "Layout 5 Landscape", R.layout.view_layout_5_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 6, "Layout 6 Square", R.layout.view_layout_6_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 6, "Layout 6 Landscape", R.layout.view_layout_6_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 7, "Layout 7 Square", R.layout.view_layout_7_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 7, "Layout 7 Landscape", R.layout.view_layout_7_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 8, "Layout 8 Square", R.layout.view_layout_8_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 8, "Layout 8 Landscape", R.layout.view_layout_8_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 9, "Layout 9 Double Square", R.layout.view_layout_9_1x1, LayoutType.DOUBLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 9, "Layout 9 Double Landscape", R.layout.view_layout_9_2x1, LayoutType.DOUBLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 10, "Layout 10 Double Square", R.layout.view_layout_10_1x1, LayoutType.DOUBLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 10, "Layout 10 Double Landscape", R.layout.view_layout_10_2x1, LayoutType.DOUBLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 11, "Layout 11 Double Square", R.layout.view_layout_11_1x1, LayoutType.DOUBLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 11, "Layout 11 Double Landscape", R.layout.view_layout_11_2x1, LayoutType.DOUBLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 12, "Layout 12 Square", R.layout.view_layout_12_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 12, "Layout 12 Landscape", R.layout.view_layout_12_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 13, "Layout 13 Square", R.layout.view_layout_13_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 13, "Layout 13 Landscape", R.layout.view_layout_13_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 14, "Layout 14 Square", R.layout.view_layout_14_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 14, "Layout 14 Landscape", R.layout.view_layout_14_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 15, "Layout 15 Square", R.layout.view_layout_15_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 15, "Layout 15 Landscape", R.layout.view_layout_15_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 16, "Layout 16 Square", R.layout.view_layout_16_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 16, "Layout 16 Landscape", R.layout.view_layout_16_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 17, "Layout 17 Square", R.layout.view_layout_17_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 17, "Layout 17 Landscape", R.layout.view_layout_17_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 18, "Layout 18 Square", R.layout.view_layout_18_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 18, "Layout 18 Landscape", R.layout.view_layout_18_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 19, "Layout 19 Square", R.layout.view_layout_19_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 19, "Layout 19 Landscape", R.layout.view_layout_19_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 20, "Layout 20 Square", R.layout.view_layout_20_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 20, "Layout 20 Landscape", R.layout.view_layout_20_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 21, "Layout 21 Square", R.layout.view_layout_21_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 21, "Layout 21 Landscape", R.layout.view_layout_21_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 22, "Layout 22 Square", R.layout.view_layout_22_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 22, "Layout 22 Landscape", R.layout.view_layout_22_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 24, "Layout 24 Square", R.layout.view_layout_24_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 24, "Layout 24 Landscape", R.layout.view_layout_24_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 25, "Layout 25 Square", R.layout.view_layout_25_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 25, "Layout 25 Landscape", R.layout.view_layout_25_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 26, "Layout 26 Square", R.layout.view_layout_26_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 26, "Layout 26 Landscape", R.layout.view_layout_26_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 29, "Layout 29 Square", R.layout.view_layout_29_1x1, LayoutType.DOUBLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 29, "Layout 29 Landscape", R.layout.view_layout_29_2x1, LayoutType.DOUBLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 30, "Layout 30 Square", R.layout.view_layout_30_1x1, LayoutType.DOUBLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 30, "Layout 30 Landscape", R.layout.view_layout_30_2x1, LayoutType.DOUBLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 31, "Layout 31 Square", R.layout.view_layout_31_1x1, LayoutType.DOUBLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 31, "Layout 31 Landscape", R.layout.view_layout_31_2x1, LayoutType.DOUBLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 33, "Layout 33 Square", R.layout.view_layout_33_1x1, LayoutType.DOUBLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 33, "Layout 33 Landscape", R.layout.view_layout_33_2x1, LayoutType.DOUBLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 34, "Layout 34 Square", R.layout.view_layout_34_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 34, "Layout 34 Landscape", R.layout.view_layout_34_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 35, "Layout 35 Square", R.layout.view_layout_35_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 35, "Layout 35 Landscape", R.layout.view_layout_35_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 36, "Layout 36 Square", R.layout.view_layout_36_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 36, "Layout 36 Landscape", R.layout.view_layout_36_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 37, "Layout 37 Square", R.layout.view_layout_37_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 37, "Layout 37 Landscape", R.layout.view_layout_37_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 38, "Layout 38 Square", R.layout.view_layout_38_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 38, "Layout 38 Landscape", R.layout.view_layout_38_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 39, "Layout 39 Square", R.layout.view_layout_39_1x1, LayoutType.SINGLE_PAGE_SQUARE, printable = true, coverId = null, defaultSelected = null),
        InflatedPhotoLayout(App.instance, 39, "Layout 39 Landscape", R.layout.view_layout_39_2x1, LayoutType.SINGLE_PAGE_LANDSCAPE, printable = true, coverId = null, defaultSelected = null),

        // Covers
        InflatedPhotoLayout(App.instance, sizeId = 41, name = "Cover Layout 1 Silver",              view = R.layout.view_cover_layout_1_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = GOLD_SQUARE_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 41, name = "Cover Layout 1 Gold Landscape",      view = R.layout.view_cover_layout_1_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 41, name = "Cover Layout 1 Gold Square",         view = R.layout.view_cover_layout_1_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 41, name = "Cover Layout 1 Platinum",            view = R.layout.view_cover_layout_1_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID, false),

        InflatedPhotoLayout(App.instance, sizeId = 42, name = "Cover Layout 2 Silver",              view = R.layout.view_cover_layout_2_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 42, name = "Cover Layout 2 Gold Landscape",      view = R.layout.view_cover_layout_2_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 42, name = "Cover Layout 2 Gold Square",         view = R.layout.view_cover_layout_2_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 42, name = "Cover Layout 2 Platinum",            view = R.layout.view_cover_layout_2_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID, false),

        InflatedPhotoLayout(App.instance, sizeId = 43, name = "Cover Layout 3 Silver",              view = R.layout.view_cover_layout_3_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 43, name = "Cover Layout 3 Gold Landscape",      view = R.layout.view_cover_layout_3_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 43, name = "Cover Layout 3 Gold Square",         view = R.layout.view_cover_layout_3_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 43, name = "Cover Layout 3 Platinum",            view = R.layout.view_cover_layout_3_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID, false),

        InflatedPhotoLayout(App.instance, sizeId = 44, name = "Cover Layout 4 Silver",              view = R.layout.view_cover_layout_4_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 44, name = "Cover Layout 4 Gold Landscape",      view = R.layout.view_cover_layout_4_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 44, name = "Cover Layout 4 Gold Square",         view = R.layout.view_cover_layout_4_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID, false),
        InflatedPhotoLayout(App.instance, sizeId = 44, name = "Cover Layout 4 Platinum",            view = R.layout.view_cover_layout_4_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID, false),

        InflatedPhotoLayout(App.instance, sizeId = 47, name = "Cover Layout 47 Silver",              view = R.layout.view_cover_layout_47_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 47, name = "Cover Layout 47 Gold Landscape",      view = R.layout.view_cover_layout_47_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 47, name = "Cover Layout 47 Gold Square",         view = R.layout.view_cover_layout_47_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 47, name = "Cover Layout 47 Platinum",            view = R.layout.view_cover_layout_47_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID),

        InflatedPhotoLayout(App.instance, sizeId = 48, name = "Cover Layout 48 Silver",              view = R.layout.view_cover_layout_48_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 48, name = "Cover Layout 48 Gold Landscape",      view = R.layout.view_cover_layout_48_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 48, name = "Cover Layout 48 Gold Square",         view = R.layout.view_cover_layout_48_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 48, name = "Cover Layout 48 Platinum",            view = R.layout.view_cover_layout_48_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID),

        InflatedPhotoLayout(App.instance, sizeId = 49, name = "Cover Layout 49 Silver",              view = R.layout.view_cover_layout_49_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 49, name = "Cover Layout 49 Gold Landscape",      view = R.layout.view_cover_layout_49_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 49, name = "Cover Layout 49 Gold Square",         view = R.layout.view_cover_layout_49_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 49, name = "Cover Layout 49 Platinum",            view = R.layout.view_cover_layout_49_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID),

        InflatedPhotoLayout(App.instance, sizeId = 50, name = "Cover Layout 50 Silver",              view = R.layout.view_cover_layout_50_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 50, name = "Cover Layout 50 Gold Landscape",      view = R.layout.view_cover_layout_50_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 50, name = "Cover Layout 50 Gold Square",         view = R.layout.view_cover_layout_50_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 50, name = "Cover Layout 50 Platinum",            view = R.layout.view_cover_layout_50_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID),

        InflatedPhotoLayout(App.instance, sizeId = 51, name = "Cover Layout 51 Silver",              view = R.layout.view_cover_layout_51_silver, layoutType = LayoutType.COVER, printable = true, coverId = SILVER_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 51, name = "Cover Layout 51 Gold Landscape",      view = R.layout.view_cover_layout_51_gold_1x2, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_LANDSCAPE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 51, name = "Cover Layout 51 Gold Square",         view = R.layout.view_cover_layout_51_gold_1x1, layoutType = LayoutType.COVER, printable = true, coverId = GOLD_SQUARE_ID, defaultSelected = DEFAULT_COVER_ID),
        InflatedPhotoLayout(App.instance, sizeId = 51, name = "Cover Layout 51 Platinum",            view = R.layout.view_cover_layout_51_platinum, layoutType = LayoutType.COVER, printable = true, coverId = PLATINOM_ID, defaultSelected = DEFAULT_COVER_ID),

        InflatedPhotoLayout(App.instance, sizeId = 40, name = "Cover Layout Leather",  view = R.layout.view_cover_layout_leather, layoutType = LayoutType.COVER, printable = false, coverId = PLATINOM_ID, defaultSelected = SILVER_ID),
    )

    /**
     * Returns the stored list itself rather than a copy, so every caller sees the same entry
     * objects in the same order. Through the filters in this package, SquareLayoutFilter and
     * LandscapeLayoutFilter each keep 35 page entries, one per page sizeId, and reject every COVER
     * entry. AcceptAllLayoutFilter keeps all 107. CoverLayoutFilter(47, PLATINOM_ID) keeps only
     * "Cover Layout 47 Platinum". Covers for sizeIds 41 to 44 pass one extra positional false
     * after defaultSelected, while sizeIds 47 to 51 and the leather cover leave that parameter at
     * its default.
     */
    fun getLayouts(): List<InflatedPhotoLayout> = layouts

}
