/*
 * Decides which covers and papers fit an album size from a flat list of RelativeInfo links, each
 * pairing a typed id1 with a typed id2. Construction groups the list into size-to-paper and
 * size-to-cover maps, which the filter methods use, while the find methods scan the raw list.
 * Types match ignoring case.
 */
package com.galtedor.domain.model.product.albumsettings

class AlbumRelativeFilter(
    private val relativeInfo: List<RelativeInfo>,
) {
    companion object {
        private const val TYPE_SIZE = "size"
        private const val TYPE_PAPER = "paper"
        private const val TYPE_COVER = "cover"
    }

    private val sizeToPaperRelations: Map<Long, List<Long>> = parse(
        relativeInfo,
        TYPE_SIZE,
        TYPE_PAPER
    )

    private val sizeToCoverRelations: Map<Long, List<Long>> = parse(
        relativeInfo,
        TYPE_SIZE,
        TYPE_COVER
    )

    /**
     * Keeps links whose types match in this order and groups the target ids by source id, so size
     * 1→paper 7, size 1→paper 9 and size 2→paper 7 give {1: [7, 9], 2: [7]}.
     */
    private fun parse(
        relativeInfo: List<RelativeInfo>,
        type1: String,
        type2: String
    ): Map<Long, List<Long>> {
        return relativeInfo
            .filter { it.type1.equals(type1, true) && it.type2.equals(type2, true) }
            .groupBy { it.id1 }
            .mapValues { entry ->
                entry.value.map {
                    it.id2
                }
            }
    }

    fun filterCovers(
        size: AlbumSizeInfo?,
        covers: List<AlbumCoverInfo>
    ): List<AlbumCoverInfo> {
        if (size == null) return emptyList()
        return covers.filter {
            // A size without cover links maps to null, so every cover is dropped; the input order
            // is kept.
            sizeToCoverRelations[size.id]?.contains(it.albumCoverId) == true
        }
    }

    fun filterCovers(
        sizeId: Long?,
        covers: List<AlbumCoverInfo>
    ): List<AlbumCoverInfo> {
        if (sizeId == null) return emptyList()
        return covers.filter {
            sizeToCoverRelations[sizeId]?.contains(it.albumCoverId) == true
        }
    }

    fun filterPapers(
        size: AlbumSizeInfo?,
        papers: List<AlbumPaperInfo>
    ): List<AlbumPaperInfo> {
        if (size == null) return emptyList()
        return papers.filter {
            sizeToPaperRelations[size.id]?.contains(it.albumPaperId) == true
        }
    }

    /**
     * Returns the first matching size-to-cover link from the unfiltered list, or null when there
     * is none.
     */
    fun findBySizeAndCover(
        sizeId: Long,
        coverId: Long
    ): RelativeInfo? {
        return relativeInfo.find {
            TYPE_SIZE.equals(it.type1, true)
                    && TYPE_COVER.equals(it.type2, true)
                    && sizeId == it.id1
                    && coverId == it.id2
        }
    }

    fun findDefaultCoverId(covers: List<AlbumCoverInfo>): AlbumCoverInfo? {
        // Takes the first cover with nonzero suggest, else the first cover; an empty list gives id
        // 0 and a null result. The link check ignores size, so ids [5, 8] with 8 suggested but no
        // cover link naming 8 return cover 5.
        var recommendedCoverId = covers.find { it.suggest != 0 }?.albumCoverId
            ?: (if (covers.isNotEmpty()) covers[0].albumCoverId else 0)
        // fall back to the first cover when no relation references the chosen one
        if (relativeInfo.find { it.id2 == recommendedCoverId && it.type2.equals(TYPE_COVER, true) } == null && covers.isNotEmpty()) {
            recommendedCoverId = covers[0].albumCoverId
        }
        return covers.find { it.albumCoverId == recommendedCoverId }
    }

    fun findDefaultPaperId(papers: List<AlbumPaperInfo>): AlbumPaperInfo? {
        // Mirrors findDefaultCoverId for papers, with the same empty-list result and the same
        // size-independent link check.
        var recommendedPaperId = papers.find { it.suggest != 0 }?.albumPaperId
            ?: (if (papers.isNotEmpty()) papers[0].albumPaperId else 0)
        // fall back to the first paper when no relation references the chosen one
        if (relativeInfo.find { it.id2 == recommendedPaperId && it.type2.equals(TYPE_PAPER, true) } == null && papers.isNotEmpty()) {
            recommendedPaperId = papers[0].albumPaperId
        }
        return papers.find { it.albumPaperId == recommendedPaperId }
    }
}
