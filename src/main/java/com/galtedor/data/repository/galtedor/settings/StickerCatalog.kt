/*
 * Builds and holds one fixed list of sticker descriptors, each pairing a numeric id with a
 * drawable resource turned into an android.resource URI string, an aspect ratio, a category and,
 * for most entries, a sort index. The first call to getStickers resolves every drawable through
 * resourceUri with the caller's Context and stores the result. Later calls return that same list
 * instance. Building and reading both happen while holding one private lock, so callers on
 * different threads never see a half-built list. The catalog has 352 entries: ten with ids 1 to
 * 10, then 342 with ids 100 to 441.
 */
package com.galtedor.data.repository.galtedor.settings

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import com.galtedor.R
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerCategory

/**
 * As a Kotlin object, StickerCatalog is a single instance for the whole process, so the cached
 * list outlives any Activity or Context passed in. Only the Context from the first successful call
 * is ever used to resolve drawables. Later calls ignore their Context argument entirely. Resources
 * resolved at that first call therefore stay in the list until the process ends, even if the
 * configuration or Context changes afterwards. Nothing here clears or rebuilds the cache once it
 * is filled.
 */
object StickerCatalog {

    // Builds an android.resource://<package>/<type>/<entry> URI for a drawable.
    private fun resourceUri(context: Context, @DrawableRes id: Int): String {
        // Every lookup below goes through this Resources object, so package, type and entry names
        // come from the Context handed to getStickers. Each of the three getResource*Name calls
        // throws Resources.NotFoundException when the id is unknown to these resources. That
        // exception leaves this function and aborts the whole catalog build in getStickers.
        val resources = context.resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(id))
            .appendPath(resources.getResourceTypeName(id))
            .appendPath(resources.getResourceEntryName(id))
            .build()
            .toString()
    }

    // Built once on first request and cached afterwards.
    private var stickers: List<Sticker>? = null
    /**
     * Private monitor object for getStickers. Because it is private, no outside code can
     * synchronize on it and block the catalog build. Outside code can still lock on the
     * StickerCatalog object itself, but that does not hold up this lock. Every read and write of
     * stickers happens inside synchronized(lock). That ordering is what makes the non-volatile var
     * visible to all threads once it is set.
     */
    private val lock = Any()

    /**
     * Holds the lock for the whole check, build and return sequence. A second thread calling while
     * the first builds all 352 entries waits, rather than starting a second build. Once the lock
     * is released, it then receives the same list. The return type is the read-only List
     * interface, and every caller gets the identical instance. Callers that need a different order
     * or a single category must copy or filter it. The first call does all the resource-name
     * lookups, so it is the slow one.
     */
    fun getStickers(ctx: Context): List<Sticker> = synchronized(lock) {
        // The null check is the only condition that triggers a build. If resourceUri throws
        // partway through, the assignment below never runs and stickers stays null. The exception
        // reaches the caller, and the next call starts the whole build again from scratch. Once
        // the list is stored, this branch is never entered again for the life of the process.
        if (this.stickers == null) {
            // Two lists are joined with +, so the ten entries with ids 1 to 10 come first,
            // followed by ids 100 to 441 in ascending order. Ids 11 to 99 are not used. The first
            // ten set no sortIndex, so they take whatever default Sticker declares, and they are
            // the only entries with ratios other than 1f. In categories 1 to 4, sortIndex counts
            // down from 40 to 1 as ids rise. In categories 5 to 10 it counts up from 1.
            // Per-category counts are 40, 40, 40, 40, 30, 40, 39, 21, 16 and 36, totalling 342.
            this.stickers = listOf(
                Sticker(
                    stickerId = 1L,
                    imageUri = resourceUri(ctx, R.drawable.logo_android_head),
                    aspectRatio = 1.869357f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 2L,
                    imageUri = resourceUri(ctx, R.drawable.supremo_sticker),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 3L,
                    imageUri = resourceUri(ctx, R.drawable.fab_add_sticker),
                    aspectRatio = 0.688662f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 4L,
                    imageUri = resourceUri(ctx, R.drawable.fab_star),
                    aspectRatio = 1.776908f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 5L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_star_bold),
                    aspectRatio = 1.244413f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 6L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_star_bold_left),
                    aspectRatio = 0.879483f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 7L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_star_bold_balloons),
                    aspectRatio = 1.057602f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 8L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_star_bold_balloons_bottom),
                    aspectRatio = 0.772844f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 9L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_star_bold_balloons_left),
                    aspectRatio = 0.889759f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    stickerId = 10L,
                    imageUri = resourceUri(ctx, R.drawable.android_jfv),
                    aspectRatio = 0.868212f,
                    category = StickerCategory.CATEGORY_1
                ),
            ) + listOf(
                Sticker(
                    stickerId = 100L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7048),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 101L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7049),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 102L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7050),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 103L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7051),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 104L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7052),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 105L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7053),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 106L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7054),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 107L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7055),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 108L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7056),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 109L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7057),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 110L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7058),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 111L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7059),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 112L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7060),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 113L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7061),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 114L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7062),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 115L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7063),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 116L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7064),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 117L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7065),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 118L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7066),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 119L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7067),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 120L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7068),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 121L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7069),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 122L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7070),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 123L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7071),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 124L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7072),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 125L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7073),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 126L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7074),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 127L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7075),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 128L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7076),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 129L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7077),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 130L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7078),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 131L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7079),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 132L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7080),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 133L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7081),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 134L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7082),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 135L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7083),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 136L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7084),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 137L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7085),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 138L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7086),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 139L,
                    imageUri = resourceUri(ctx, R.drawable.backgr_7087),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 140L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 141L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 142L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 143L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 144L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 145L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 146L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 147L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 148L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 149L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 150L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 151L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 152L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 153L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 154L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 155L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 156L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 157L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 158L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 159L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 160L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 161L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_22),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 162L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_23),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 163L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_24),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 164L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_25),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 165L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_26),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 166L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_27),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 167L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_28),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 168L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_29),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 169L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_30),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 170L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_31),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 171L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_32),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 172L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_33),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 173L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_34),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 174L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_35),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 175L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_36),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 176L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_37),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 177L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_38),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 178L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_39),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 179L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c02_40),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 180L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 181L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 182L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 183L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 184L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 185L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 186L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 187L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 188L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 189L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 190L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 191L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 192L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 193L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 194L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 195L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 196L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 197L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 198L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 199L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 200L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 201L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_22),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 202L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_23),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 203L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_24),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 204L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_25),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 205L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_26),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 206L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_27),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 207L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_28),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 208L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_29),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 209L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_30),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 210L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_31),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 211L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_32),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 212L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_33),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 213L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_34),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 214L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_35),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 215L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_36),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 216L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_37),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 217L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_38),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 218L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_39),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 219L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c03_40),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 220L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 221L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 222L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 223L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 224L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 225L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 226L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 227L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 228L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 229L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 230L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 231L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 232L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 233L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 234L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 235L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 236L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 237L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 238L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 239L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 240L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 241L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_22),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 242L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_23),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 243L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_24),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 244L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_25),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 245L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_26),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 246L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_27),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 247L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_28),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 248L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_29),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 249L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_30),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 250L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_31),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 251L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_32),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 252L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_33),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 253L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_34),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 254L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_35),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 255L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_36),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 256L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_37),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 257L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_38),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 258L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_39),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 259L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c04_40),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 260L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 261L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 262L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 263L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 264L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 265L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 266L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 267L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 268L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 269L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 270L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 271L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 272L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 273L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 274L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 275L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 276L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 277L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 278L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 279L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 280L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 281L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_22),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 282L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_23),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 283L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_24),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 284L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_25),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 285L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_26),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 286L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_27),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 287L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_28),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 288L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_29),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 289L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c05_30),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 290L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 291L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 292L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 293L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 294L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 295L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 296L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 297L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 298L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 299L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 300L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 301L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 302L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 303L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 304L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 305L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 306L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 307L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 308L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 309L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 310L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 311L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_22),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 312L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_23),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 313L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_24),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 314L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_25),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 315L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_26),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 316L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_27),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 317L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_28),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 318L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_29),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 319L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_30),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 320L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_31),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 321L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_32),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 322L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_33),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 323L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_34),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 324L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_35),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 325L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_36),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 326L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_37),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 327L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_38),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 328L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_39),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 329L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c06_40),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 330L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 331L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 332L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 333L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 334L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 335L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 336L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 337L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 338L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 339L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 340L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 341L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 342L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 343L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 344L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 345L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 346L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 347L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 348L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 349L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 350L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 351L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_22),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 352L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_23),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 353L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_24),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 354L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_25),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 355L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_26),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 356L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_27),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 357L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_28),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 358L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_29),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 359L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_30),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 360L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_31),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 361L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_32),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 362L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_33),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 363L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_34),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 364L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_35),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 365L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_36),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 366L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_37),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 367L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_38),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 368L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c07_39),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 369L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 370L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 371L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 372L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 373L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 374L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 375L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 376L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 377L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 378L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 379L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 380L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 381L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 382L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 383L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 384L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 385L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 386L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 387L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 388L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 389L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c08_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 390L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 391L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 392L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 393L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 394L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 395L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 396L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 397L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 398L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 399L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 400L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 401L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 402L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 403L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 404L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 405L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c09_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 406L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_01),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 407L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_02),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 408L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_03),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 409L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_04),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 410L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_05),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 411L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_06),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 412L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_07),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 413L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_08),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 414L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_09),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 415L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_10),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 416L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_11),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 417L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_12),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 418L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_13),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 419L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_14),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 420L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_15),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 421L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_16),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 422L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_17),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 423L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_18),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 424L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_19),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 425L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_20),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 426L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_21),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 427L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_22),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 428L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_23),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 429L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_24),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 430L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_25),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 431L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_26),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 432L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_27),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 433L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_28),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 434L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_29),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 435L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_30),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 436L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_31),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 437L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_32),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 438L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_33),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 439L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_34),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 440L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_35),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 441L,
                    imageUri = resourceUri(ctx, R.drawable.sticker_c10_36),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 36
                ),
            )
        }
        // Reached only after stickers is non-null. Either it was just assigned above within this
        // same locked block, or an earlier call stored it. Nothing here ever sets it back to null.
        // So the !! assertion cannot throw, and the value returned is the cached list itself, not
        // a copy.
        stickers!!
    }
}
