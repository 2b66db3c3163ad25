package com.galtedor.data.repository.galtedor.settings

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import com.galtedor.R
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerCategory

/**
 * Process-wide catalog of built-in stickers, built once and shared by every caller. The cache
 * holds only the finished Sticker values and their URI strings, never the Context passed in. A
 * Context given to getStickers is therefore not kept past the call that built the list.
 */
object StickerCatalog {

    // Builds an android.resource://<package>/<type>/<entry> URI for a drawable.
    private fun resourceUri(context: Context, @DrawableRes id: Int): String {
        // Every lookup below goes through this one Resources object, so all three names come from
        // the same Resources object. Each of the three name lookups throws
        // Resources.NotFoundException if no resource has the given id. A single unknown id aborts
        // the whole catalog build rather than skipping that one sticker.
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
     * Private monitor for the cache. Code outside this object that synchronizes on StickerCatalog
     * itself does not contend with getStickers.
     */
    private val lock = Any()

    /**
     * Returns the same list instance on every call after the first successful build. Only the ctx
     * of that first successful call is used; the ctx argument of any later call is ignored. Every
     * call takes the lock, including reads after the list exists. Concurrent first callers block
     * until one thread has finished building, and they all get that one list. Nothing in this
     * object clears the cache, so the list lives as long as the StickerCatalog object.
     */
    fun getStickers(ctx: Context): List<Sticker> = synchronized(lock) {
        // The null check and the assignment sit inside the same synchronized block. Two threads
        // therefore cannot both see null and build the list twice. If building throws, for example
        // because a resource id cannot be resolved, the assignment below never happens and
        // stickers stays null. The exception reaches the caller, and the next call tries the whole
        // build again.
        if (this.stickers == null) {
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
                    imageUri = resourceUri(ctx, 2131231375),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 141L,
                    imageUri = resourceUri(ctx, 2131231376),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 142L,
                    imageUri = resourceUri(ctx, 2131231377),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 143L,
                    imageUri = resourceUri(ctx, 2131231378),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 144L,
                    imageUri = resourceUri(ctx, 2131231379),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 145L,
                    imageUri = resourceUri(ctx, 2131231380),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 146L,
                    imageUri = resourceUri(ctx, 2131231381),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 147L,
                    imageUri = resourceUri(ctx, 2131231382),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 148L,
                    imageUri = resourceUri(ctx, 2131231383),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 149L,
                    imageUri = resourceUri(ctx, 2131231384),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 150L,
                    imageUri = resourceUri(ctx, 2131231385),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 151L,
                    imageUri = resourceUri(ctx, 2131231386),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 152L,
                    imageUri = resourceUri(ctx, 2131231387),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 153L,
                    imageUri = resourceUri(ctx, 2131231388),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 154L,
                    imageUri = resourceUri(ctx, 2131231389),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 155L,
                    imageUri = resourceUri(ctx, 2131231390),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 156L,
                    imageUri = resourceUri(ctx, 2131231391),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 157L,
                    imageUri = resourceUri(ctx, 2131231392),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 158L,
                    imageUri = resourceUri(ctx, 2131231393),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 159L,
                    imageUri = resourceUri(ctx, 2131231394),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 160L,
                    imageUri = resourceUri(ctx, 2131231395),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 161L,
                    imageUri = resourceUri(ctx, 2131231396),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 162L,
                    imageUri = resourceUri(ctx, 2131231397),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 163L,
                    imageUri = resourceUri(ctx, 2131231398),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 164L,
                    imageUri = resourceUri(ctx, 2131231399),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 165L,
                    imageUri = resourceUri(ctx, 2131231400),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 166L,
                    imageUri = resourceUri(ctx, 2131231401),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 167L,
                    imageUri = resourceUri(ctx, 2131231402),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 168L,
                    imageUri = resourceUri(ctx, 2131231403),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 169L,
                    imageUri = resourceUri(ctx, 2131231404),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 170L,
                    imageUri = resourceUri(ctx, 2131231405),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 171L,
                    imageUri = resourceUri(ctx, 2131231406),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 172L,
                    imageUri = resourceUri(ctx, 2131231407),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 173L,
                    imageUri = resourceUri(ctx, 2131231408),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 174L,
                    imageUri = resourceUri(ctx, 2131231409),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 175L,
                    imageUri = resourceUri(ctx, 2131231410),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 176L,
                    imageUri = resourceUri(ctx, 2131231411),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 177L,
                    imageUri = resourceUri(ctx, 2131231412),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 178L,
                    imageUri = resourceUri(ctx, 2131231413),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 179L,
                    imageUri = resourceUri(ctx, 2131231414),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 180L,
                    imageUri = resourceUri(ctx, 2131231415),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 181L,
                    imageUri = resourceUri(ctx, 2131231416),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 182L,
                    imageUri = resourceUri(ctx, 2131231417),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 183L,
                    imageUri = resourceUri(ctx, 2131231418),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 184L,
                    imageUri = resourceUri(ctx, 2131231419),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 185L,
                    imageUri = resourceUri(ctx, 2131231420),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 186L,
                    imageUri = resourceUri(ctx, 2131231421),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 187L,
                    imageUri = resourceUri(ctx, 2131231422),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 188L,
                    imageUri = resourceUri(ctx, 2131231423),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 189L,
                    imageUri = resourceUri(ctx, 2131231424),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 190L,
                    imageUri = resourceUri(ctx, 2131231425),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 191L,
                    imageUri = resourceUri(ctx, 2131231426),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 192L,
                    imageUri = resourceUri(ctx, 2131231427),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 193L,
                    imageUri = resourceUri(ctx, 2131231428),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 194L,
                    imageUri = resourceUri(ctx, 2131231429),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 195L,
                    imageUri = resourceUri(ctx, 2131231430),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 196L,
                    imageUri = resourceUri(ctx, 2131231431),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 197L,
                    imageUri = resourceUri(ctx, 2131231432),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 198L,
                    imageUri = resourceUri(ctx, 2131231433),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 199L,
                    imageUri = resourceUri(ctx, 2131231434),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 200L,
                    imageUri = resourceUri(ctx, 2131231436),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 201L,
                    imageUri = resourceUri(ctx, 2131231437),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 202L,
                    imageUri = resourceUri(ctx, 2131231438),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 203L,
                    imageUri = resourceUri(ctx, 2131231439),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 204L,
                    imageUri = resourceUri(ctx, 2131231440),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 205L,
                    imageUri = resourceUri(ctx, 2131231441),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 206L,
                    imageUri = resourceUri(ctx, 2131231442),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 207L,
                    imageUri = resourceUri(ctx, 2131231443),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 208L,
                    imageUri = resourceUri(ctx, 2131231444),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 209L,
                    imageUri = resourceUri(ctx, 2131231445),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 210L,
                    imageUri = resourceUri(ctx, 2131231446),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 211L,
                    imageUri = resourceUri(ctx, 2131231447),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 212L,
                    imageUri = resourceUri(ctx, 2131231448),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 213L,
                    imageUri = resourceUri(ctx, 2131231449),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 214L,
                    imageUri = resourceUri(ctx, 2131231450),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 215L,
                    imageUri = resourceUri(ctx, 2131231451),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 216L,
                    imageUri = resourceUri(ctx, 2131231452),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 217L,
                    imageUri = resourceUri(ctx, 2131231453),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 218L,
                    imageUri = resourceUri(ctx, 2131231454),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 219L,
                    imageUri = resourceUri(ctx, 2131231455),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 220L,
                    imageUri = resourceUri(ctx, 2131231456),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 221L,
                    imageUri = resourceUri(ctx, 2131231457),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 222L,
                    imageUri = resourceUri(ctx, 2131231458),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 223L,
                    imageUri = resourceUri(ctx, 2131231459),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 224L,
                    imageUri = resourceUri(ctx, 2131231460),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 225L,
                    imageUri = resourceUri(ctx, 2131231461),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 226L,
                    imageUri = resourceUri(ctx, 2131231462),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 227L,
                    imageUri = resourceUri(ctx, 2131231463),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 228L,
                    imageUri = resourceUri(ctx, 2131231464),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 229L,
                    imageUri = resourceUri(ctx, 2131231465),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 230L,
                    imageUri = resourceUri(ctx, 2131231466),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 231L,
                    imageUri = resourceUri(ctx, 2131231467),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 232L,
                    imageUri = resourceUri(ctx, 2131231468),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 233L,
                    imageUri = resourceUri(ctx, 2131231469),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 234L,
                    imageUri = resourceUri(ctx, 2131231470),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 235L,
                    imageUri = resourceUri(ctx, 2131231471),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 236L,
                    imageUri = resourceUri(ctx, 2131231472),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 237L,
                    imageUri = resourceUri(ctx, 2131231473),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 238L,
                    imageUri = resourceUri(ctx, 2131231474),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 239L,
                    imageUri = resourceUri(ctx, 2131231475),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 240L,
                    imageUri = resourceUri(ctx, 2131231476),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 241L,
                    imageUri = resourceUri(ctx, 2131231477),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 242L,
                    imageUri = resourceUri(ctx, 2131231478),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 243L,
                    imageUri = resourceUri(ctx, 2131231479),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 244L,
                    imageUri = resourceUri(ctx, 2131231480),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 245L,
                    imageUri = resourceUri(ctx, 2131231481),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 246L,
                    imageUri = resourceUri(ctx, 2131231482),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 247L,
                    imageUri = resourceUri(ctx, 2131231483),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 248L,
                    imageUri = resourceUri(ctx, 2131231484),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 249L,
                    imageUri = resourceUri(ctx, 2131231485),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 250L,
                    imageUri = resourceUri(ctx, 2131231486),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 251L,
                    imageUri = resourceUri(ctx, 2131231487),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 252L,
                    imageUri = resourceUri(ctx, 2131231488),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 253L,
                    imageUri = resourceUri(ctx, 2131231489),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 254L,
                    imageUri = resourceUri(ctx, 2131231490),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 255L,
                    imageUri = resourceUri(ctx, 2131231491),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 256L,
                    imageUri = resourceUri(ctx, 2131231492),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 257L,
                    imageUri = resourceUri(ctx, 2131231493),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 258L,
                    imageUri = resourceUri(ctx, 2131231494),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 259L,
                    imageUri = resourceUri(ctx, 2131231495),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 260L,
                    imageUri = resourceUri(ctx, 2131231496),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 261L,
                    imageUri = resourceUri(ctx, 2131231497),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 262L,
                    imageUri = resourceUri(ctx, 2131231498),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 263L,
                    imageUri = resourceUri(ctx, 2131231499),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 264L,
                    imageUri = resourceUri(ctx, 2131231500),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 265L,
                    imageUri = resourceUri(ctx, 2131231501),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 266L,
                    imageUri = resourceUri(ctx, 2131231502),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 267L,
                    imageUri = resourceUri(ctx, 2131231503),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 268L,
                    imageUri = resourceUri(ctx, 2131231504),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 269L,
                    imageUri = resourceUri(ctx, 2131231505),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 270L,
                    imageUri = resourceUri(ctx, 2131231506),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 271L,
                    imageUri = resourceUri(ctx, 2131231507),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 272L,
                    imageUri = resourceUri(ctx, 2131231508),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 273L,
                    imageUri = resourceUri(ctx, 2131231509),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 274L,
                    imageUri = resourceUri(ctx, 2131231510),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 275L,
                    imageUri = resourceUri(ctx, 2131231511),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 276L,
                    imageUri = resourceUri(ctx, 2131231512),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 277L,
                    imageUri = resourceUri(ctx, 2131231513),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 278L,
                    imageUri = resourceUri(ctx, 2131231514),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 279L,
                    imageUri = resourceUri(ctx, 2131231515),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 280L,
                    imageUri = resourceUri(ctx, 2131231516),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 281L,
                    imageUri = resourceUri(ctx, 2131231517),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 282L,
                    imageUri = resourceUri(ctx, 2131231518),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 283L,
                    imageUri = resourceUri(ctx, 2131231519),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 284L,
                    imageUri = resourceUri(ctx, 2131231520),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 285L,
                    imageUri = resourceUri(ctx, 2131231521),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 286L,
                    imageUri = resourceUri(ctx, 2131231522),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 287L,
                    imageUri = resourceUri(ctx, 2131231523),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 288L,
                    imageUri = resourceUri(ctx, 2131231524),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 289L,
                    imageUri = resourceUri(ctx, 2131231525),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 290L,
                    imageUri = resourceUri(ctx, 2131231526),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 291L,
                    imageUri = resourceUri(ctx, 2131231527),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 292L,
                    imageUri = resourceUri(ctx, 2131231528),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 293L,
                    imageUri = resourceUri(ctx, 2131231529),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 294L,
                    imageUri = resourceUri(ctx, 2131231530),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 295L,
                    imageUri = resourceUri(ctx, 2131231531),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 296L,
                    imageUri = resourceUri(ctx, 2131231532),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 297L,
                    imageUri = resourceUri(ctx, 2131231533),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 298L,
                    imageUri = resourceUri(ctx, 2131231534),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 299L,
                    imageUri = resourceUri(ctx, 2131231535),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 300L,
                    imageUri = resourceUri(ctx, 2131231537),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 301L,
                    imageUri = resourceUri(ctx, 2131231538),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 302L,
                    imageUri = resourceUri(ctx, 2131231539),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 303L,
                    imageUri = resourceUri(ctx, 2131231540),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 304L,
                    imageUri = resourceUri(ctx, 2131231541),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 305L,
                    imageUri = resourceUri(ctx, 2131231542),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 306L,
                    imageUri = resourceUri(ctx, 2131231543),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 307L,
                    imageUri = resourceUri(ctx, 2131231544),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 308L,
                    imageUri = resourceUri(ctx, 2131231545),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 309L,
                    imageUri = resourceUri(ctx, 2131231546),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 310L,
                    imageUri = resourceUri(ctx, 2131231547),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 311L,
                    imageUri = resourceUri(ctx, 2131231548),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 312L,
                    imageUri = resourceUri(ctx, 2131231549),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 313L,
                    imageUri = resourceUri(ctx, 2131231550),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 314L,
                    imageUri = resourceUri(ctx, 2131231551),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 315L,
                    imageUri = resourceUri(ctx, 2131231552),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 316L,
                    imageUri = resourceUri(ctx, 2131231553),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 317L,
                    imageUri = resourceUri(ctx, 2131231554),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 318L,
                    imageUri = resourceUri(ctx, 2131231555),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 319L,
                    imageUri = resourceUri(ctx, 2131231556),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 320L,
                    imageUri = resourceUri(ctx, 2131231557),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 321L,
                    imageUri = resourceUri(ctx, 2131231558),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 322L,
                    imageUri = resourceUri(ctx, 2131231559),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 323L,
                    imageUri = resourceUri(ctx, 2131231560),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 324L,
                    imageUri = resourceUri(ctx, 2131231561),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 325L,
                    imageUri = resourceUri(ctx, 2131231562),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 326L,
                    imageUri = resourceUri(ctx, 2131231563),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 327L,
                    imageUri = resourceUri(ctx, 2131231564),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 328L,
                    imageUri = resourceUri(ctx, 2131231565),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 329L,
                    imageUri = resourceUri(ctx, 2131231566),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 40
                ),
                Sticker(
                    stickerId = 330L,
                    imageUri = resourceUri(ctx, 2131231567),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 331L,
                    imageUri = resourceUri(ctx, 2131231568),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 332L,
                    imageUri = resourceUri(ctx, 2131231569),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 333L,
                    imageUri = resourceUri(ctx, 2131231570),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 334L,
                    imageUri = resourceUri(ctx, 2131231571),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 335L,
                    imageUri = resourceUri(ctx, 2131231572),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 336L,
                    imageUri = resourceUri(ctx, 2131231573),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 337L,
                    imageUri = resourceUri(ctx, 2131231574),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 338L,
                    imageUri = resourceUri(ctx, 2131231575),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 339L,
                    imageUri = resourceUri(ctx, 2131231576),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 340L,
                    imageUri = resourceUri(ctx, 2131231577),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 341L,
                    imageUri = resourceUri(ctx, 2131231578),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 342L,
                    imageUri = resourceUri(ctx, 2131231579),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 343L,
                    imageUri = resourceUri(ctx, 2131231580),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 344L,
                    imageUri = resourceUri(ctx, 2131231581),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 345L,
                    imageUri = resourceUri(ctx, 2131231582),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 346L,
                    imageUri = resourceUri(ctx, 2131231583),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 347L,
                    imageUri = resourceUri(ctx, 2131231584),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 348L,
                    imageUri = resourceUri(ctx, 2131231585),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 349L,
                    imageUri = resourceUri(ctx, 2131231586),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 350L,
                    imageUri = resourceUri(ctx, 2131231587),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 351L,
                    imageUri = resourceUri(ctx, 2131231588),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 352L,
                    imageUri = resourceUri(ctx, 2131231589),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 353L,
                    imageUri = resourceUri(ctx, 2131231590),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 354L,
                    imageUri = resourceUri(ctx, 2131231591),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 355L,
                    imageUri = resourceUri(ctx, 2131231592),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 356L,
                    imageUri = resourceUri(ctx, 2131231593),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 357L,
                    imageUri = resourceUri(ctx, 2131231594),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 358L,
                    imageUri = resourceUri(ctx, 2131231595),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 359L,
                    imageUri = resourceUri(ctx, 2131231596),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 360L,
                    imageUri = resourceUri(ctx, 2131231597),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 361L,
                    imageUri = resourceUri(ctx, 2131231598),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 362L,
                    imageUri = resourceUri(ctx, 2131231599),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 363L,
                    imageUri = resourceUri(ctx, 2131231600),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 364L,
                    imageUri = resourceUri(ctx, 2131231601),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 365L,
                    imageUri = resourceUri(ctx, 2131231602),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 36
                ),
                Sticker(
                    stickerId = 366L,
                    imageUri = resourceUri(ctx, 2131231603),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 37
                ),
                Sticker(
                    stickerId = 367L,
                    imageUri = resourceUri(ctx, 2131231604),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 38
                ),
                Sticker(
                    stickerId = 368L,
                    imageUri = resourceUri(ctx, 2131231605),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 39
                ),
                Sticker(
                    stickerId = 369L,
                    imageUri = resourceUri(ctx, 2131231606),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 370L,
                    imageUri = resourceUri(ctx, 2131231607),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 371L,
                    imageUri = resourceUri(ctx, 2131231608),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 372L,
                    imageUri = resourceUri(ctx, 2131231609),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 373L,
                    imageUri = resourceUri(ctx, 2131231610),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 374L,
                    imageUri = resourceUri(ctx, 2131231611),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 375L,
                    imageUri = resourceUri(ctx, 2131231612),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 376L,
                    imageUri = resourceUri(ctx, 2131231613),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 377L,
                    imageUri = resourceUri(ctx, 2131231614),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 378L,
                    imageUri = resourceUri(ctx, 2131231615),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 379L,
                    imageUri = resourceUri(ctx, 2131231616),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 380L,
                    imageUri = resourceUri(ctx, 2131231617),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 381L,
                    imageUri = resourceUri(ctx, 2131231618),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 382L,
                    imageUri = resourceUri(ctx, 2131231619),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 383L,
                    imageUri = resourceUri(ctx, 2131231620),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 384L,
                    imageUri = resourceUri(ctx, 2131231621),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 385L,
                    imageUri = resourceUri(ctx, 2131231622),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 386L,
                    imageUri = resourceUri(ctx, 2131231623),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 387L,
                    imageUri = resourceUri(ctx, 2131231624),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 388L,
                    imageUri = resourceUri(ctx, 2131231625),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 389L,
                    imageUri = resourceUri(ctx, 2131231626),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 390L,
                    imageUri = resourceUri(ctx, 2131231627),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 391L,
                    imageUri = resourceUri(ctx, 2131231628),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 392L,
                    imageUri = resourceUri(ctx, 2131231629),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 393L,
                    imageUri = resourceUri(ctx, 2131231630),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 394L,
                    imageUri = resourceUri(ctx, 2131231631),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 395L,
                    imageUri = resourceUri(ctx, 2131231632),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 396L,
                    imageUri = resourceUri(ctx, 2131231633),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 397L,
                    imageUri = resourceUri(ctx, 2131231634),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 398L,
                    imageUri = resourceUri(ctx, 2131231635),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 399L,
                    imageUri = resourceUri(ctx, 2131231636),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 400L,
                    imageUri = resourceUri(ctx, 2131231638),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 401L,
                    imageUri = resourceUri(ctx, 2131231639),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 402L,
                    imageUri = resourceUri(ctx, 2131231640),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 403L,
                    imageUri = resourceUri(ctx, 2131231641),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 404L,
                    imageUri = resourceUri(ctx, 2131231642),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 405L,
                    imageUri = resourceUri(ctx, 2131231643),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 406L,
                    imageUri = resourceUri(ctx, 2131231644),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 1
                ),
                Sticker(
                    stickerId = 407L,
                    imageUri = resourceUri(ctx, 2131231645),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 2
                ),
                Sticker(
                    stickerId = 408L,
                    imageUri = resourceUri(ctx, 2131231646),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 3
                ),
                Sticker(
                    stickerId = 409L,
                    imageUri = resourceUri(ctx, 2131231647),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 4
                ),
                Sticker(
                    stickerId = 410L,
                    imageUri = resourceUri(ctx, 2131231648),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 5
                ),
                Sticker(
                    stickerId = 411L,
                    imageUri = resourceUri(ctx, 2131231649),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 6
                ),
                Sticker(
                    stickerId = 412L,
                    imageUri = resourceUri(ctx, 2131231650),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 7
                ),
                Sticker(
                    stickerId = 413L,
                    imageUri = resourceUri(ctx, 2131231651),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 8
                ),
                Sticker(
                    stickerId = 414L,
                    imageUri = resourceUri(ctx, 2131231652),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 9
                ),
                Sticker(
                    stickerId = 415L,
                    imageUri = resourceUri(ctx, 2131231653),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 10
                ),
                Sticker(
                    stickerId = 416L,
                    imageUri = resourceUri(ctx, 2131231654),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 11
                ),
                Sticker(
                    stickerId = 417L,
                    imageUri = resourceUri(ctx, 2131231655),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 12
                ),
                Sticker(
                    stickerId = 418L,
                    imageUri = resourceUri(ctx, 2131231656),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 13
                ),
                Sticker(
                    stickerId = 419L,
                    imageUri = resourceUri(ctx, 2131231657),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 14
                ),
                Sticker(
                    stickerId = 420L,
                    imageUri = resourceUri(ctx, 2131231658),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 15
                ),
                Sticker(
                    stickerId = 421L,
                    imageUri = resourceUri(ctx, 2131231659),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 16
                ),
                Sticker(
                    stickerId = 422L,
                    imageUri = resourceUri(ctx, 2131231660),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 17
                ),
                Sticker(
                    stickerId = 423L,
                    imageUri = resourceUri(ctx, 2131231661),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 18
                ),
                Sticker(
                    stickerId = 424L,
                    imageUri = resourceUri(ctx, 2131231662),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 19
                ),
                Sticker(
                    stickerId = 425L,
                    imageUri = resourceUri(ctx, 2131231663),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 20
                ),
                Sticker(
                    stickerId = 426L,
                    imageUri = resourceUri(ctx, 2131231664),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 21
                ),
                Sticker(
                    stickerId = 427L,
                    imageUri = resourceUri(ctx, 2131231665),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 22
                ),
                Sticker(
                    stickerId = 428L,
                    imageUri = resourceUri(ctx, 2131231666),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 23
                ),
                Sticker(
                    stickerId = 429L,
                    imageUri = resourceUri(ctx, 2131231667),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 24
                ),
                Sticker(
                    stickerId = 430L,
                    imageUri = resourceUri(ctx, 2131231668),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 25
                ),
                Sticker(
                    stickerId = 431L,
                    imageUri = resourceUri(ctx, 2131231669),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 26
                ),
                Sticker(
                    stickerId = 432L,
                    imageUri = resourceUri(ctx, 2131231670),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 27
                ),
                Sticker(
                    stickerId = 433L,
                    imageUri = resourceUri(ctx, 2131231671),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 28
                ),
                Sticker(
                    stickerId = 434L,
                    imageUri = resourceUri(ctx, 2131231672),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 29
                ),
                Sticker(
                    stickerId = 435L,
                    imageUri = resourceUri(ctx, 2131231673),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 30
                ),
                Sticker(
                    stickerId = 436L,
                    imageUri = resourceUri(ctx, 2131231674),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 31
                ),
                Sticker(
                    stickerId = 437L,
                    imageUri = resourceUri(ctx, 2131231675),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 32
                ),
                Sticker(
                    stickerId = 438L,
                    imageUri = resourceUri(ctx, 2131231676),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 33
                ),
                Sticker(
                    stickerId = 439L,
                    imageUri = resourceUri(ctx, 2131231677),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 34
                ),
                Sticker(
                    stickerId = 440L,
                    imageUri = resourceUri(ctx, 2131231678),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 35
                ),
                Sticker(
                    stickerId = 441L,
                    imageUri = resourceUri(ctx, 2131231679),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 36
                ),
            )
        }
        // The property is read again here because a mutable var property gets no smart cast to
        // non-null. Inside this lock the branch above has always assigned a non-null list before
        // this line runs, so the !! cannot throw here.
        stickers!!
    }
}
