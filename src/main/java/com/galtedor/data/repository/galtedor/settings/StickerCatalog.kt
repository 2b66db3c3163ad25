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
                    id = 1L,
                    imageUrl = resourceUri(ctx, R.drawable.logo_android_head),
                    aspectRatio = 1.869357f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 2L,
                    imageUrl = resourceUri(ctx, R.drawable.supremo_sticker),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 3L,
                    imageUrl = resourceUri(ctx, R.drawable.fab_add_sticker),
                    aspectRatio = 0.688662f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 4L,
                    imageUrl = resourceUri(ctx, R.drawable.fab_star),
                    aspectRatio = 1.776908f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 5L,
                    imageUrl = resourceUri(ctx, R.drawable.sticker_star_bold),
                    aspectRatio = 1.244413f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 6L,
                    imageUrl = resourceUri(ctx, R.drawable.sticker_star_bold_left),
                    aspectRatio = 0.879483f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 7L,
                    imageUrl = resourceUri(ctx, R.drawable.sticker_star_bold_balloons),
                    aspectRatio = 1.057602f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 8L,
                    imageUrl = resourceUri(ctx, R.drawable.sticker_star_bold_balloons_bottom),
                    aspectRatio = 0.772844f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 9L,
                    imageUrl = resourceUri(ctx, R.drawable.sticker_star_bold_balloons_left),
                    aspectRatio = 0.889759f,
                    category = StickerCategory.CATEGORY_1
                ),
                Sticker(
                    id = 10L,
                    imageUrl = resourceUri(ctx, R.drawable.android_jfv),
                    aspectRatio = 0.868212f,
                    category = StickerCategory.CATEGORY_1
                ),
            ) + listOf(
                Sticker(
                    id = 100L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7048),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 40
                ),
                Sticker(
                    id = 101L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7049),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 39
                ),
                Sticker(
                    id = 102L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7050),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 38
                ),
                Sticker(
                    id = 103L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7051),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 37
                ),
                Sticker(
                    id = 104L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7052),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 36
                ),
                Sticker(
                    id = 105L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7053),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 35
                ),
                Sticker(
                    id = 106L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7054),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 34
                ),
                Sticker(
                    id = 107L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7055),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 33
                ),
                Sticker(
                    id = 108L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7056),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 32
                ),
                Sticker(
                    id = 109L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7057),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 31
                ),
                Sticker(
                    id = 110L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7058),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 30
                ),
                Sticker(
                    id = 111L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7059),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 29
                ),
                Sticker(
                    id = 112L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7060),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 28
                ),
                Sticker(
                    id = 113L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7061),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 27
                ),
                Sticker(
                    id = 114L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7062),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 26
                ),
                Sticker(
                    id = 115L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7063),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 25
                ),
                Sticker(
                    id = 116L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7064),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 24
                ),
                Sticker(
                    id = 117L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7065),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 23
                ),
                Sticker(
                    id = 118L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7066),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 22
                ),
                Sticker(
                    id = 119L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7067),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 21
                ),
                Sticker(
                    id = 120L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7068),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 20
                ),
                Sticker(
                    id = 121L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7069),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 19
                ),
                Sticker(
                    id = 122L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7070),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 18
                ),
                Sticker(
                    id = 123L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7071),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 17
                ),
                Sticker(
                    id = 124L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7072),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 16
                ),
                Sticker(
                    id = 125L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7073),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 15
                ),
                Sticker(
                    id = 126L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7074),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 14
                ),
                Sticker(
                    id = 127L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7075),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 13
                ),
                Sticker(
                    id = 128L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7076),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 12
                ),
                Sticker(
                    id = 129L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7077),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 11
                ),
                Sticker(
                    id = 130L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7078),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 10
                ),
                Sticker(
                    id = 131L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7079),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 9
                ),
                Sticker(
                    id = 132L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7080),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 8
                ),
                Sticker(
                    id = 133L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7081),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 7
                ),
                Sticker(
                    id = 134L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7082),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 6
                ),
                Sticker(
                    id = 135L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7083),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 5
                ),
                Sticker(
                    id = 136L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7084),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 4
                ),
                Sticker(
                    id = 137L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7085),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 3
                ),
                Sticker(
                    id = 138L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7086),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 2
                ),
                Sticker(
                    id = 139L,
                    imageUrl = resourceUri(ctx, R.drawable.backgr_7087),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_1,
                    sortIndex = 1
                ),
                Sticker(
                    id = 140L,
                    imageUrl = resourceUri(ctx, 2131231375),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 40
                ),
                Sticker(
                    id = 141L,
                    imageUrl = resourceUri(ctx, 2131231376),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 39
                ),
                Sticker(
                    id = 142L,
                    imageUrl = resourceUri(ctx, 2131231377),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 38
                ),
                Sticker(
                    id = 143L,
                    imageUrl = resourceUri(ctx, 2131231378),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 37
                ),
                Sticker(
                    id = 144L,
                    imageUrl = resourceUri(ctx, 2131231379),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 36
                ),
                Sticker(
                    id = 145L,
                    imageUrl = resourceUri(ctx, 2131231380),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 35
                ),
                Sticker(
                    id = 146L,
                    imageUrl = resourceUri(ctx, 2131231381),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 34
                ),
                Sticker(
                    id = 147L,
                    imageUrl = resourceUri(ctx, 2131231382),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 33
                ),
                Sticker(
                    id = 148L,
                    imageUrl = resourceUri(ctx, 2131231383),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 32
                ),
                Sticker(
                    id = 149L,
                    imageUrl = resourceUri(ctx, 2131231384),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 31
                ),
                Sticker(
                    id = 150L,
                    imageUrl = resourceUri(ctx, 2131231385),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 30
                ),
                Sticker(
                    id = 151L,
                    imageUrl = resourceUri(ctx, 2131231386),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 29
                ),
                Sticker(
                    id = 152L,
                    imageUrl = resourceUri(ctx, 2131231387),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 28
                ),
                Sticker(
                    id = 153L,
                    imageUrl = resourceUri(ctx, 2131231388),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 27
                ),
                Sticker(
                    id = 154L,
                    imageUrl = resourceUri(ctx, 2131231389),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 26
                ),
                Sticker(
                    id = 155L,
                    imageUrl = resourceUri(ctx, 2131231390),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 25
                ),
                Sticker(
                    id = 156L,
                    imageUrl = resourceUri(ctx, 2131231391),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 24
                ),
                Sticker(
                    id = 157L,
                    imageUrl = resourceUri(ctx, 2131231392),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 23
                ),
                Sticker(
                    id = 158L,
                    imageUrl = resourceUri(ctx, 2131231393),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 22
                ),
                Sticker(
                    id = 159L,
                    imageUrl = resourceUri(ctx, 2131231394),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 21
                ),
                Sticker(
                    id = 160L,
                    imageUrl = resourceUri(ctx, 2131231395),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 20
                ),
                Sticker(
                    id = 161L,
                    imageUrl = resourceUri(ctx, 2131231396),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 19
                ),
                Sticker(
                    id = 162L,
                    imageUrl = resourceUri(ctx, 2131231397),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 18
                ),
                Sticker(
                    id = 163L,
                    imageUrl = resourceUri(ctx, 2131231398),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 17
                ),
                Sticker(
                    id = 164L,
                    imageUrl = resourceUri(ctx, 2131231399),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 16
                ),
                Sticker(
                    id = 165L,
                    imageUrl = resourceUri(ctx, 2131231400),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 15
                ),
                Sticker(
                    id = 166L,
                    imageUrl = resourceUri(ctx, 2131231401),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 14
                ),
                Sticker(
                    id = 167L,
                    imageUrl = resourceUri(ctx, 2131231402),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 13
                ),
                Sticker(
                    id = 168L,
                    imageUrl = resourceUri(ctx, 2131231403),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 12
                ),
                Sticker(
                    id = 169L,
                    imageUrl = resourceUri(ctx, 2131231404),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 11
                ),
                Sticker(
                    id = 170L,
                    imageUrl = resourceUri(ctx, 2131231405),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 10
                ),
                Sticker(
                    id = 171L,
                    imageUrl = resourceUri(ctx, 2131231406),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 9
                ),
                Sticker(
                    id = 172L,
                    imageUrl = resourceUri(ctx, 2131231407),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 8
                ),
                Sticker(
                    id = 173L,
                    imageUrl = resourceUri(ctx, 2131231408),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 7
                ),
                Sticker(
                    id = 174L,
                    imageUrl = resourceUri(ctx, 2131231409),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 6
                ),
                Sticker(
                    id = 175L,
                    imageUrl = resourceUri(ctx, 2131231410),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 5
                ),
                Sticker(
                    id = 176L,
                    imageUrl = resourceUri(ctx, 2131231411),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 4
                ),
                Sticker(
                    id = 177L,
                    imageUrl = resourceUri(ctx, 2131231412),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 3
                ),
                Sticker(
                    id = 178L,
                    imageUrl = resourceUri(ctx, 2131231413),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 2
                ),
                Sticker(
                    id = 179L,
                    imageUrl = resourceUri(ctx, 2131231414),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_2,
                    sortIndex = 1
                ),
                Sticker(
                    id = 180L,
                    imageUrl = resourceUri(ctx, 2131231415),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 40
                ),
                Sticker(
                    id = 181L,
                    imageUrl = resourceUri(ctx, 2131231416),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 39
                ),
                Sticker(
                    id = 182L,
                    imageUrl = resourceUri(ctx, 2131231417),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 38
                ),
                Sticker(
                    id = 183L,
                    imageUrl = resourceUri(ctx, 2131231418),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 37
                ),
                Sticker(
                    id = 184L,
                    imageUrl = resourceUri(ctx, 2131231419),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 36
                ),
                Sticker(
                    id = 185L,
                    imageUrl = resourceUri(ctx, 2131231420),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 35
                ),
                Sticker(
                    id = 186L,
                    imageUrl = resourceUri(ctx, 2131231421),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 34
                ),
                Sticker(
                    id = 187L,
                    imageUrl = resourceUri(ctx, 2131231422),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 33
                ),
                Sticker(
                    id = 188L,
                    imageUrl = resourceUri(ctx, 2131231423),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 32
                ),
                Sticker(
                    id = 189L,
                    imageUrl = resourceUri(ctx, 2131231424),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 31
                ),
                Sticker(
                    id = 190L,
                    imageUrl = resourceUri(ctx, 2131231425),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 30
                ),
                Sticker(
                    id = 191L,
                    imageUrl = resourceUri(ctx, 2131231426),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 29
                ),
                Sticker(
                    id = 192L,
                    imageUrl = resourceUri(ctx, 2131231427),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 28
                ),
                Sticker(
                    id = 193L,
                    imageUrl = resourceUri(ctx, 2131231428),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 27
                ),
                Sticker(
                    id = 194L,
                    imageUrl = resourceUri(ctx, 2131231429),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 26
                ),
                Sticker(
                    id = 195L,
                    imageUrl = resourceUri(ctx, 2131231430),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 25
                ),
                Sticker(
                    id = 196L,
                    imageUrl = resourceUri(ctx, 2131231431),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 24
                ),
                Sticker(
                    id = 197L,
                    imageUrl = resourceUri(ctx, 2131231432),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 23
                ),
                Sticker(
                    id = 198L,
                    imageUrl = resourceUri(ctx, 2131231433),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 22
                ),
                Sticker(
                    id = 199L,
                    imageUrl = resourceUri(ctx, 2131231434),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 21
                ),
                Sticker(
                    id = 200L,
                    imageUrl = resourceUri(ctx, 2131231436),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 20
                ),
                Sticker(
                    id = 201L,
                    imageUrl = resourceUri(ctx, 2131231437),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 19
                ),
                Sticker(
                    id = 202L,
                    imageUrl = resourceUri(ctx, 2131231438),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 18
                ),
                Sticker(
                    id = 203L,
                    imageUrl = resourceUri(ctx, 2131231439),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 17
                ),
                Sticker(
                    id = 204L,
                    imageUrl = resourceUri(ctx, 2131231440),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 16
                ),
                Sticker(
                    id = 205L,
                    imageUrl = resourceUri(ctx, 2131231441),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 15
                ),
                Sticker(
                    id = 206L,
                    imageUrl = resourceUri(ctx, 2131231442),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 14
                ),
                Sticker(
                    id = 207L,
                    imageUrl = resourceUri(ctx, 2131231443),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 13
                ),
                Sticker(
                    id = 208L,
                    imageUrl = resourceUri(ctx, 2131231444),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 12
                ),
                Sticker(
                    id = 209L,
                    imageUrl = resourceUri(ctx, 2131231445),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 11
                ),
                Sticker(
                    id = 210L,
                    imageUrl = resourceUri(ctx, 2131231446),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 10
                ),
                Sticker(
                    id = 211L,
                    imageUrl = resourceUri(ctx, 2131231447),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 9
                ),
                Sticker(
                    id = 212L,
                    imageUrl = resourceUri(ctx, 2131231448),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 8
                ),
                Sticker(
                    id = 213L,
                    imageUrl = resourceUri(ctx, 2131231449),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 7
                ),
                Sticker(
                    id = 214L,
                    imageUrl = resourceUri(ctx, 2131231450),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 6
                ),
                Sticker(
                    id = 215L,
                    imageUrl = resourceUri(ctx, 2131231451),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 5
                ),
                Sticker(
                    id = 216L,
                    imageUrl = resourceUri(ctx, 2131231452),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 4
                ),
                Sticker(
                    id = 217L,
                    imageUrl = resourceUri(ctx, 2131231453),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 3
                ),
                Sticker(
                    id = 218L,
                    imageUrl = resourceUri(ctx, 2131231454),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 2
                ),
                Sticker(
                    id = 219L,
                    imageUrl = resourceUri(ctx, 2131231455),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_3,
                    sortIndex = 1
                ),
                Sticker(
                    id = 220L,
                    imageUrl = resourceUri(ctx, 2131231456),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 40
                ),
                Sticker(
                    id = 221L,
                    imageUrl = resourceUri(ctx, 2131231457),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 39
                ),
                Sticker(
                    id = 222L,
                    imageUrl = resourceUri(ctx, 2131231458),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 38
                ),
                Sticker(
                    id = 223L,
                    imageUrl = resourceUri(ctx, 2131231459),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 37
                ),
                Sticker(
                    id = 224L,
                    imageUrl = resourceUri(ctx, 2131231460),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 36
                ),
                Sticker(
                    id = 225L,
                    imageUrl = resourceUri(ctx, 2131231461),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 35
                ),
                Sticker(
                    id = 226L,
                    imageUrl = resourceUri(ctx, 2131231462),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 34
                ),
                Sticker(
                    id = 227L,
                    imageUrl = resourceUri(ctx, 2131231463),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 33
                ),
                Sticker(
                    id = 228L,
                    imageUrl = resourceUri(ctx, 2131231464),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 32
                ),
                Sticker(
                    id = 229L,
                    imageUrl = resourceUri(ctx, 2131231465),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 31
                ),
                Sticker(
                    id = 230L,
                    imageUrl = resourceUri(ctx, 2131231466),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 30
                ),
                Sticker(
                    id = 231L,
                    imageUrl = resourceUri(ctx, 2131231467),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 29
                ),
                Sticker(
                    id = 232L,
                    imageUrl = resourceUri(ctx, 2131231468),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 28
                ),
                Sticker(
                    id = 233L,
                    imageUrl = resourceUri(ctx, 2131231469),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 27
                ),
                Sticker(
                    id = 234L,
                    imageUrl = resourceUri(ctx, 2131231470),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 26
                ),
                Sticker(
                    id = 235L,
                    imageUrl = resourceUri(ctx, 2131231471),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 25
                ),
                Sticker(
                    id = 236L,
                    imageUrl = resourceUri(ctx, 2131231472),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 24
                ),
                Sticker(
                    id = 237L,
                    imageUrl = resourceUri(ctx, 2131231473),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 23
                ),
                Sticker(
                    id = 238L,
                    imageUrl = resourceUri(ctx, 2131231474),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 22
                ),
                Sticker(
                    id = 239L,
                    imageUrl = resourceUri(ctx, 2131231475),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 21
                ),
                Sticker(
                    id = 240L,
                    imageUrl = resourceUri(ctx, 2131231476),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 20
                ),
                Sticker(
                    id = 241L,
                    imageUrl = resourceUri(ctx, 2131231477),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 19
                ),
                Sticker(
                    id = 242L,
                    imageUrl = resourceUri(ctx, 2131231478),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 18
                ),
                Sticker(
                    id = 243L,
                    imageUrl = resourceUri(ctx, 2131231479),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 17
                ),
                Sticker(
                    id = 244L,
                    imageUrl = resourceUri(ctx, 2131231480),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 16
                ),
                Sticker(
                    id = 245L,
                    imageUrl = resourceUri(ctx, 2131231481),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 15
                ),
                Sticker(
                    id = 246L,
                    imageUrl = resourceUri(ctx, 2131231482),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 14
                ),
                Sticker(
                    id = 247L,
                    imageUrl = resourceUri(ctx, 2131231483),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 13
                ),
                Sticker(
                    id = 248L,
                    imageUrl = resourceUri(ctx, 2131231484),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 12
                ),
                Sticker(
                    id = 249L,
                    imageUrl = resourceUri(ctx, 2131231485),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 11
                ),
                Sticker(
                    id = 250L,
                    imageUrl = resourceUri(ctx, 2131231486),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 10
                ),
                Sticker(
                    id = 251L,
                    imageUrl = resourceUri(ctx, 2131231487),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 9
                ),
                Sticker(
                    id = 252L,
                    imageUrl = resourceUri(ctx, 2131231488),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 8
                ),
                Sticker(
                    id = 253L,
                    imageUrl = resourceUri(ctx, 2131231489),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 7
                ),
                Sticker(
                    id = 254L,
                    imageUrl = resourceUri(ctx, 2131231490),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 6
                ),
                Sticker(
                    id = 255L,
                    imageUrl = resourceUri(ctx, 2131231491),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 5
                ),
                Sticker(
                    id = 256L,
                    imageUrl = resourceUri(ctx, 2131231492),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 4
                ),
                Sticker(
                    id = 257L,
                    imageUrl = resourceUri(ctx, 2131231493),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 3
                ),
                Sticker(
                    id = 258L,
                    imageUrl = resourceUri(ctx, 2131231494),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 2
                ),
                Sticker(
                    id = 259L,
                    imageUrl = resourceUri(ctx, 2131231495),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_4,
                    sortIndex = 1
                ),
                Sticker(
                    id = 260L,
                    imageUrl = resourceUri(ctx, 2131231496),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 1
                ),
                Sticker(
                    id = 261L,
                    imageUrl = resourceUri(ctx, 2131231497),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 2
                ),
                Sticker(
                    id = 262L,
                    imageUrl = resourceUri(ctx, 2131231498),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 3
                ),
                Sticker(
                    id = 263L,
                    imageUrl = resourceUri(ctx, 2131231499),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 4
                ),
                Sticker(
                    id = 264L,
                    imageUrl = resourceUri(ctx, 2131231500),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 5
                ),
                Sticker(
                    id = 265L,
                    imageUrl = resourceUri(ctx, 2131231501),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 6
                ),
                Sticker(
                    id = 266L,
                    imageUrl = resourceUri(ctx, 2131231502),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 7
                ),
                Sticker(
                    id = 267L,
                    imageUrl = resourceUri(ctx, 2131231503),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 8
                ),
                Sticker(
                    id = 268L,
                    imageUrl = resourceUri(ctx, 2131231504),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 9
                ),
                Sticker(
                    id = 269L,
                    imageUrl = resourceUri(ctx, 2131231505),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 10
                ),
                Sticker(
                    id = 270L,
                    imageUrl = resourceUri(ctx, 2131231506),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 11
                ),
                Sticker(
                    id = 271L,
                    imageUrl = resourceUri(ctx, 2131231507),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 12
                ),
                Sticker(
                    id = 272L,
                    imageUrl = resourceUri(ctx, 2131231508),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 13
                ),
                Sticker(
                    id = 273L,
                    imageUrl = resourceUri(ctx, 2131231509),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 14
                ),
                Sticker(
                    id = 274L,
                    imageUrl = resourceUri(ctx, 2131231510),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 15
                ),
                Sticker(
                    id = 275L,
                    imageUrl = resourceUri(ctx, 2131231511),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 16
                ),
                Sticker(
                    id = 276L,
                    imageUrl = resourceUri(ctx, 2131231512),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 17
                ),
                Sticker(
                    id = 277L,
                    imageUrl = resourceUri(ctx, 2131231513),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 18
                ),
                Sticker(
                    id = 278L,
                    imageUrl = resourceUri(ctx, 2131231514),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 19
                ),
                Sticker(
                    id = 279L,
                    imageUrl = resourceUri(ctx, 2131231515),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 20
                ),
                Sticker(
                    id = 280L,
                    imageUrl = resourceUri(ctx, 2131231516),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 21
                ),
                Sticker(
                    id = 281L,
                    imageUrl = resourceUri(ctx, 2131231517),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 22
                ),
                Sticker(
                    id = 282L,
                    imageUrl = resourceUri(ctx, 2131231518),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 23
                ),
                Sticker(
                    id = 283L,
                    imageUrl = resourceUri(ctx, 2131231519),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 24
                ),
                Sticker(
                    id = 284L,
                    imageUrl = resourceUri(ctx, 2131231520),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 25
                ),
                Sticker(
                    id = 285L,
                    imageUrl = resourceUri(ctx, 2131231521),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 26
                ),
                Sticker(
                    id = 286L,
                    imageUrl = resourceUri(ctx, 2131231522),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 27
                ),
                Sticker(
                    id = 287L,
                    imageUrl = resourceUri(ctx, 2131231523),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 28
                ),
                Sticker(
                    id = 288L,
                    imageUrl = resourceUri(ctx, 2131231524),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 29
                ),
                Sticker(
                    id = 289L,
                    imageUrl = resourceUri(ctx, 2131231525),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_5,
                    sortIndex = 30
                ),
                Sticker(
                    id = 290L,
                    imageUrl = resourceUri(ctx, 2131231526),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 1
                ),
                Sticker(
                    id = 291L,
                    imageUrl = resourceUri(ctx, 2131231527),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 2
                ),
                Sticker(
                    id = 292L,
                    imageUrl = resourceUri(ctx, 2131231528),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 3
                ),
                Sticker(
                    id = 293L,
                    imageUrl = resourceUri(ctx, 2131231529),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 4
                ),
                Sticker(
                    id = 294L,
                    imageUrl = resourceUri(ctx, 2131231530),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 5
                ),
                Sticker(
                    id = 295L,
                    imageUrl = resourceUri(ctx, 2131231531),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 6
                ),
                Sticker(
                    id = 296L,
                    imageUrl = resourceUri(ctx, 2131231532),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 7
                ),
                Sticker(
                    id = 297L,
                    imageUrl = resourceUri(ctx, 2131231533),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 8
                ),
                Sticker(
                    id = 298L,
                    imageUrl = resourceUri(ctx, 2131231534),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 9
                ),
                Sticker(
                    id = 299L,
                    imageUrl = resourceUri(ctx, 2131231535),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 10
                ),
                Sticker(
                    id = 300L,
                    imageUrl = resourceUri(ctx, 2131231537),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 11
                ),
                Sticker(
                    id = 301L,
                    imageUrl = resourceUri(ctx, 2131231538),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 12
                ),
                Sticker(
                    id = 302L,
                    imageUrl = resourceUri(ctx, 2131231539),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 13
                ),
                Sticker(
                    id = 303L,
                    imageUrl = resourceUri(ctx, 2131231540),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 14
                ),
                Sticker(
                    id = 304L,
                    imageUrl = resourceUri(ctx, 2131231541),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 15
                ),
                Sticker(
                    id = 305L,
                    imageUrl = resourceUri(ctx, 2131231542),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 16
                ),
                Sticker(
                    id = 306L,
                    imageUrl = resourceUri(ctx, 2131231543),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 17
                ),
                Sticker(
                    id = 307L,
                    imageUrl = resourceUri(ctx, 2131231544),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 18
                ),
                Sticker(
                    id = 308L,
                    imageUrl = resourceUri(ctx, 2131231545),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 19
                ),
                Sticker(
                    id = 309L,
                    imageUrl = resourceUri(ctx, 2131231546),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 20
                ),
                Sticker(
                    id = 310L,
                    imageUrl = resourceUri(ctx, 2131231547),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 21
                ),
                Sticker(
                    id = 311L,
                    imageUrl = resourceUri(ctx, 2131231548),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 22
                ),
                Sticker(
                    id = 312L,
                    imageUrl = resourceUri(ctx, 2131231549),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 23
                ),
                Sticker(
                    id = 313L,
                    imageUrl = resourceUri(ctx, 2131231550),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 24
                ),
                Sticker(
                    id = 314L,
                    imageUrl = resourceUri(ctx, 2131231551),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 25
                ),
                Sticker(
                    id = 315L,
                    imageUrl = resourceUri(ctx, 2131231552),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 26
                ),
                Sticker(
                    id = 316L,
                    imageUrl = resourceUri(ctx, 2131231553),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 27
                ),
                Sticker(
                    id = 317L,
                    imageUrl = resourceUri(ctx, 2131231554),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 28
                ),
                Sticker(
                    id = 318L,
                    imageUrl = resourceUri(ctx, 2131231555),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 29
                ),
                Sticker(
                    id = 319L,
                    imageUrl = resourceUri(ctx, 2131231556),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 30
                ),
                Sticker(
                    id = 320L,
                    imageUrl = resourceUri(ctx, 2131231557),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 31
                ),
                Sticker(
                    id = 321L,
                    imageUrl = resourceUri(ctx, 2131231558),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 32
                ),
                Sticker(
                    id = 322L,
                    imageUrl = resourceUri(ctx, 2131231559),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 33
                ),
                Sticker(
                    id = 323L,
                    imageUrl = resourceUri(ctx, 2131231560),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 34
                ),
                Sticker(
                    id = 324L,
                    imageUrl = resourceUri(ctx, 2131231561),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 35
                ),
                Sticker(
                    id = 325L,
                    imageUrl = resourceUri(ctx, 2131231562),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 36
                ),
                Sticker(
                    id = 326L,
                    imageUrl = resourceUri(ctx, 2131231563),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 37
                ),
                Sticker(
                    id = 327L,
                    imageUrl = resourceUri(ctx, 2131231564),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 38
                ),
                Sticker(
                    id = 328L,
                    imageUrl = resourceUri(ctx, 2131231565),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 39
                ),
                Sticker(
                    id = 329L,
                    imageUrl = resourceUri(ctx, 2131231566),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_6,
                    sortIndex = 40
                ),
                Sticker(
                    id = 330L,
                    imageUrl = resourceUri(ctx, 2131231567),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 1
                ),
                Sticker(
                    id = 331L,
                    imageUrl = resourceUri(ctx, 2131231568),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 2
                ),
                Sticker(
                    id = 332L,
                    imageUrl = resourceUri(ctx, 2131231569),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 3
                ),
                Sticker(
                    id = 333L,
                    imageUrl = resourceUri(ctx, 2131231570),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 4
                ),
                Sticker(
                    id = 334L,
                    imageUrl = resourceUri(ctx, 2131231571),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 5
                ),
                Sticker(
                    id = 335L,
                    imageUrl = resourceUri(ctx, 2131231572),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 6
                ),
                Sticker(
                    id = 336L,
                    imageUrl = resourceUri(ctx, 2131231573),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 7
                ),
                Sticker(
                    id = 337L,
                    imageUrl = resourceUri(ctx, 2131231574),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 8
                ),
                Sticker(
                    id = 338L,
                    imageUrl = resourceUri(ctx, 2131231575),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 9
                ),
                Sticker(
                    id = 339L,
                    imageUrl = resourceUri(ctx, 2131231576),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 10
                ),
                Sticker(
                    id = 340L,
                    imageUrl = resourceUri(ctx, 2131231577),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 11
                ),
                Sticker(
                    id = 341L,
                    imageUrl = resourceUri(ctx, 2131231578),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 12
                ),
                Sticker(
                    id = 342L,
                    imageUrl = resourceUri(ctx, 2131231579),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 13
                ),
                Sticker(
                    id = 343L,
                    imageUrl = resourceUri(ctx, 2131231580),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 14
                ),
                Sticker(
                    id = 344L,
                    imageUrl = resourceUri(ctx, 2131231581),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 15
                ),
                Sticker(
                    id = 345L,
                    imageUrl = resourceUri(ctx, 2131231582),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 16
                ),
                Sticker(
                    id = 346L,
                    imageUrl = resourceUri(ctx, 2131231583),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 17
                ),
                Sticker(
                    id = 347L,
                    imageUrl = resourceUri(ctx, 2131231584),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 18
                ),
                Sticker(
                    id = 348L,
                    imageUrl = resourceUri(ctx, 2131231585),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 19
                ),
                Sticker(
                    id = 349L,
                    imageUrl = resourceUri(ctx, 2131231586),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 20
                ),
                Sticker(
                    id = 350L,
                    imageUrl = resourceUri(ctx, 2131231587),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 21
                ),
                Sticker(
                    id = 351L,
                    imageUrl = resourceUri(ctx, 2131231588),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 22
                ),
                Sticker(
                    id = 352L,
                    imageUrl = resourceUri(ctx, 2131231589),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 23
                ),
                Sticker(
                    id = 353L,
                    imageUrl = resourceUri(ctx, 2131231590),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 24
                ),
                Sticker(
                    id = 354L,
                    imageUrl = resourceUri(ctx, 2131231591),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 25
                ),
                Sticker(
                    id = 355L,
                    imageUrl = resourceUri(ctx, 2131231592),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 26
                ),
                Sticker(
                    id = 356L,
                    imageUrl = resourceUri(ctx, 2131231593),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 27
                ),
                Sticker(
                    id = 357L,
                    imageUrl = resourceUri(ctx, 2131231594),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 28
                ),
                Sticker(
                    id = 358L,
                    imageUrl = resourceUri(ctx, 2131231595),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 29
                ),
                Sticker(
                    id = 359L,
                    imageUrl = resourceUri(ctx, 2131231596),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 30
                ),
                Sticker(
                    id = 360L,
                    imageUrl = resourceUri(ctx, 2131231597),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 31
                ),
                Sticker(
                    id = 361L,
                    imageUrl = resourceUri(ctx, 2131231598),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 32
                ),
                Sticker(
                    id = 362L,
                    imageUrl = resourceUri(ctx, 2131231599),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 33
                ),
                Sticker(
                    id = 363L,
                    imageUrl = resourceUri(ctx, 2131231600),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 34
                ),
                Sticker(
                    id = 364L,
                    imageUrl = resourceUri(ctx, 2131231601),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 35
                ),
                Sticker(
                    id = 365L,
                    imageUrl = resourceUri(ctx, 2131231602),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 36
                ),
                Sticker(
                    id = 366L,
                    imageUrl = resourceUri(ctx, 2131231603),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 37
                ),
                Sticker(
                    id = 367L,
                    imageUrl = resourceUri(ctx, 2131231604),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 38
                ),
                Sticker(
                    id = 368L,
                    imageUrl = resourceUri(ctx, 2131231605),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_7,
                    sortIndex = 39
                ),
                Sticker(
                    id = 369L,
                    imageUrl = resourceUri(ctx, 2131231606),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 1
                ),
                Sticker(
                    id = 370L,
                    imageUrl = resourceUri(ctx, 2131231607),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 2
                ),
                Sticker(
                    id = 371L,
                    imageUrl = resourceUri(ctx, 2131231608),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 3
                ),
                Sticker(
                    id = 372L,
                    imageUrl = resourceUri(ctx, 2131231609),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 4
                ),
                Sticker(
                    id = 373L,
                    imageUrl = resourceUri(ctx, 2131231610),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 5
                ),
                Sticker(
                    id = 374L,
                    imageUrl = resourceUri(ctx, 2131231611),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 6
                ),
                Sticker(
                    id = 375L,
                    imageUrl = resourceUri(ctx, 2131231612),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 7
                ),
                Sticker(
                    id = 376L,
                    imageUrl = resourceUri(ctx, 2131231613),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 8
                ),
                Sticker(
                    id = 377L,
                    imageUrl = resourceUri(ctx, 2131231614),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 9
                ),
                Sticker(
                    id = 378L,
                    imageUrl = resourceUri(ctx, 2131231615),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 10
                ),
                Sticker(
                    id = 379L,
                    imageUrl = resourceUri(ctx, 2131231616),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 11
                ),
                Sticker(
                    id = 380L,
                    imageUrl = resourceUri(ctx, 2131231617),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 12
                ),
                Sticker(
                    id = 381L,
                    imageUrl = resourceUri(ctx, 2131231618),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 13
                ),
                Sticker(
                    id = 382L,
                    imageUrl = resourceUri(ctx, 2131231619),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 14
                ),
                Sticker(
                    id = 383L,
                    imageUrl = resourceUri(ctx, 2131231620),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 15
                ),
                Sticker(
                    id = 384L,
                    imageUrl = resourceUri(ctx, 2131231621),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 16
                ),
                Sticker(
                    id = 385L,
                    imageUrl = resourceUri(ctx, 2131231622),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 17
                ),
                Sticker(
                    id = 386L,
                    imageUrl = resourceUri(ctx, 2131231623),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 18
                ),
                Sticker(
                    id = 387L,
                    imageUrl = resourceUri(ctx, 2131231624),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 19
                ),
                Sticker(
                    id = 388L,
                    imageUrl = resourceUri(ctx, 2131231625),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 20
                ),
                Sticker(
                    id = 389L,
                    imageUrl = resourceUri(ctx, 2131231626),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_8,
                    sortIndex = 21
                ),
                Sticker(
                    id = 390L,
                    imageUrl = resourceUri(ctx, 2131231627),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 1
                ),
                Sticker(
                    id = 391L,
                    imageUrl = resourceUri(ctx, 2131231628),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 2
                ),
                Sticker(
                    id = 392L,
                    imageUrl = resourceUri(ctx, 2131231629),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 3
                ),
                Sticker(
                    id = 393L,
                    imageUrl = resourceUri(ctx, 2131231630),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 4
                ),
                Sticker(
                    id = 394L,
                    imageUrl = resourceUri(ctx, 2131231631),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 5
                ),
                Sticker(
                    id = 395L,
                    imageUrl = resourceUri(ctx, 2131231632),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 6
                ),
                Sticker(
                    id = 396L,
                    imageUrl = resourceUri(ctx, 2131231633),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 7
                ),
                Sticker(
                    id = 397L,
                    imageUrl = resourceUri(ctx, 2131231634),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 8
                ),
                Sticker(
                    id = 398L,
                    imageUrl = resourceUri(ctx, 2131231635),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 9
                ),
                Sticker(
                    id = 399L,
                    imageUrl = resourceUri(ctx, 2131231636),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 10
                ),
                Sticker(
                    id = 400L,
                    imageUrl = resourceUri(ctx, 2131231638),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 11
                ),
                Sticker(
                    id = 401L,
                    imageUrl = resourceUri(ctx, 2131231639),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 12
                ),
                Sticker(
                    id = 402L,
                    imageUrl = resourceUri(ctx, 2131231640),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 13
                ),
                Sticker(
                    id = 403L,
                    imageUrl = resourceUri(ctx, 2131231641),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 14
                ),
                Sticker(
                    id = 404L,
                    imageUrl = resourceUri(ctx, 2131231642),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 15
                ),
                Sticker(
                    id = 405L,
                    imageUrl = resourceUri(ctx, 2131231643),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_9,
                    sortIndex = 16
                ),
                Sticker(
                    id = 406L,
                    imageUrl = resourceUri(ctx, 2131231644),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 1
                ),
                Sticker(
                    id = 407L,
                    imageUrl = resourceUri(ctx, 2131231645),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 2
                ),
                Sticker(
                    id = 408L,
                    imageUrl = resourceUri(ctx, 2131231646),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 3
                ),
                Sticker(
                    id = 409L,
                    imageUrl = resourceUri(ctx, 2131231647),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 4
                ),
                Sticker(
                    id = 410L,
                    imageUrl = resourceUri(ctx, 2131231648),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 5
                ),
                Sticker(
                    id = 411L,
                    imageUrl = resourceUri(ctx, 2131231649),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 6
                ),
                Sticker(
                    id = 412L,
                    imageUrl = resourceUri(ctx, 2131231650),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 7
                ),
                Sticker(
                    id = 413L,
                    imageUrl = resourceUri(ctx, 2131231651),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 8
                ),
                Sticker(
                    id = 414L,
                    imageUrl = resourceUri(ctx, 2131231652),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 9
                ),
                Sticker(
                    id = 415L,
                    imageUrl = resourceUri(ctx, 2131231653),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 10
                ),
                Sticker(
                    id = 416L,
                    imageUrl = resourceUri(ctx, 2131231654),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 11
                ),
                Sticker(
                    id = 417L,
                    imageUrl = resourceUri(ctx, 2131231655),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 12
                ),
                Sticker(
                    id = 418L,
                    imageUrl = resourceUri(ctx, 2131231656),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 13
                ),
                Sticker(
                    id = 419L,
                    imageUrl = resourceUri(ctx, 2131231657),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 14
                ),
                Sticker(
                    id = 420L,
                    imageUrl = resourceUri(ctx, 2131231658),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 15
                ),
                Sticker(
                    id = 421L,
                    imageUrl = resourceUri(ctx, 2131231659),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 16
                ),
                Sticker(
                    id = 422L,
                    imageUrl = resourceUri(ctx, 2131231660),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 17
                ),
                Sticker(
                    id = 423L,
                    imageUrl = resourceUri(ctx, 2131231661),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 18
                ),
                Sticker(
                    id = 424L,
                    imageUrl = resourceUri(ctx, 2131231662),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 19
                ),
                Sticker(
                    id = 425L,
                    imageUrl = resourceUri(ctx, 2131231663),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 20
                ),
                Sticker(
                    id = 426L,
                    imageUrl = resourceUri(ctx, 2131231664),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 21
                ),
                Sticker(
                    id = 427L,
                    imageUrl = resourceUri(ctx, 2131231665),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 22
                ),
                Sticker(
                    id = 428L,
                    imageUrl = resourceUri(ctx, 2131231666),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 23
                ),
                Sticker(
                    id = 429L,
                    imageUrl = resourceUri(ctx, 2131231667),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 24
                ),
                Sticker(
                    id = 430L,
                    imageUrl = resourceUri(ctx, 2131231668),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 25
                ),
                Sticker(
                    id = 431L,
                    imageUrl = resourceUri(ctx, 2131231669),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 26
                ),
                Sticker(
                    id = 432L,
                    imageUrl = resourceUri(ctx, 2131231670),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 27
                ),
                Sticker(
                    id = 433L,
                    imageUrl = resourceUri(ctx, 2131231671),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 28
                ),
                Sticker(
                    id = 434L,
                    imageUrl = resourceUri(ctx, 2131231672),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 29
                ),
                Sticker(
                    id = 435L,
                    imageUrl = resourceUri(ctx, 2131231673),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 30
                ),
                Sticker(
                    id = 436L,
                    imageUrl = resourceUri(ctx, 2131231674),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 31
                ),
                Sticker(
                    id = 437L,
                    imageUrl = resourceUri(ctx, 2131231675),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 32
                ),
                Sticker(
                    id = 438L,
                    imageUrl = resourceUri(ctx, 2131231676),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 33
                ),
                Sticker(
                    id = 439L,
                    imageUrl = resourceUri(ctx, 2131231677),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 34
                ),
                Sticker(
                    id = 440L,
                    imageUrl = resourceUri(ctx, 2131231678),
                    aspectRatio = 1f,
                    category = StickerCategory.CATEGORY_10,
                    sortIndex = 35
                ),
                Sticker(
                    id = 441L,
                    imageUrl = resourceUri(ctx, 2131231679),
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
