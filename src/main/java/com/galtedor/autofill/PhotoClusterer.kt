/*
 * Splits date-sorted photos into pages, one per sheet, with sizes steered by photoCountRange.
 * splitPhotosIntoPages first greedily merges neighbouring single-photo nodes. If any cluster is
 * still under the minimum, it re-chunks all photos at the minimum size and merges again. If more
 * clusters than sheets remain, it repeatedly replaces a window of adjacent clusters with fewer
 * re-partitioned ones. Cost is compared throughout as the summed DateNode weight from
 * totalClusterSize, and each page is one node's photos.
 */
package com.galtedor.autofill

import com.galtedor.autofill.layoutops.replace
import com.galtedor.autofill.model.AutofillPhoto
import com.github.aakira.napier.Napier

internal object PhotoClusterer {
  /**
   * Each pass builds a DateDiff for every adjacent pair, drops pairs whose clusterSize already
   * reaches photoCountRange.last, and sorts the rest. It merges the chosen pair into a node dated
   * at node1's date plus half the span. It stops early when no candidate is left, so the result
   * can still exceed targetSheetsCount.
   */
  private fun List<DateNode>.reduceClusters(
    targetSheetsCount: Int,
    photoCountRange: IntRange,
  ): List<DateNode> {
    var currentClusters = toMutableList()

    while (currentClusters.size > targetSheetsCount) {
      val dates = currentClusters.indices.toList().dropLast(1).map { i ->
        val cluster1Node = currentClusters[i]
        val cluster2Node = currentClusters[i + 1]
        DateDiff(
          node1 = cluster1Node,
          node2 = cluster2Node,
          index = i,
          maxClusterSize = photoCountRange,
        )
      }
      val dateDiffToMerge = dates
        .filter { it.clusterSize < photoCountRange.last }
        .sorted()
        .findBestMergeCandidate(
          photoCountRange,
        ) ?: break

      val clusterToMerge = currentClusters[dateDiffToMerge.index] to
        currentClusters[dateDiffToMerge.index + 1]
      val node1 = clusterToMerge.first
      val node2 = clusterToMerge.second

      val newNode = DateNode.InternalNode(
        date = node1.date + dateDiffToMerge.dateSpan / 2,
        childNodes = node1 to node2,
      )

      // Merge clusters
      currentClusters.remove(node2)
      // With node2 already removed, swapping node1 for newNode keeps the list in date order and
      // one entry shorter.
      currentClusters = currentClusters.replace(node1, newNode).toMutableList()
      Napier.v("Process: ${currentClusters.describeClusters()}")
    }
    return currentClusters
  }

  /**
   * The cheapest pair with both nodes under the minimum wins. Failing that, the cheapest pair with
   * at least one node under it wins, and otherwise the cheapest pair overall.
   */
  private fun List<DateDiff>.findBestMergeCandidate(photoCountRange: IntRange): DateDiff? {
    // The list arrives sorted, so firstOrNull takes the cheapest entry in each tier. For example,
    // with minimum 3, a pair of sizes (1, 2) ranks before (1, 5), which ranks before (4, 5).
    val clustersBelowMin = filter { it.run { node1.size < photoCountRange.first && node2.size < photoCountRange.first } }
    clustersBelowMin.firstOrNull()
      ?.let { return it }
    val clustersBelowMax = filter { it.run { !(node1.size >= photoCountRange.first && node2.size >= photoCountRange.first) } }
    clustersBelowMax.firstOrNull()
      ?.let { return it }
    // Null only for an empty list, which ends the loop in reduceClusters.
    return firstOrNull()
  }

  /** Generates all combinations of k nonnegative integers whose sum is n. */
  private fun combinations(n: Int, k: Int): List<List<Int>> {
    val result = mutableListOf<List<Int>>()

    // Fixes the first value i from 0 to n and appends every split of n - i into k - 1 parts. For
    // example, n = 2 and k = 2 give [0, 2], [1, 1], [2, 0].
    if (k == 1) {
      result.add(listOf(n)) // Base case: the only number is n itself
    } else {
      for (i in 0..n) {
        val subCombinations = combinations(
          n = n - i,
          k = k - 1,
        )
        for (combination in subCombinations) {
          result.add(listOf(i) + combination)
        }
      }
    }

    return result
  }

  /**
   * Sorting by date before wrapping each photo in a leaf is what makes the adjacent-pair merging
   * merge only neighbours in time.
   */
  internal fun createInitialClusters(
    targetSheetsCount: Int,
    photos: List<AutofillPhoto>,
    photoCountRange: IntRange,
  ): List<DateNode> {
    return photos
      .sortedBy { it.date }
      .map(DateNode::LeafNode)
      .reduceClusters(
        targetSheetsCount = targetSheetsCount,
        photoCountRange = photoCountRange,
      )
  }

  /**
   * Each joinClustersOnce call returns a strictly shorter list or throws, so the loop ends.
   */
  private fun joinClusters(
    targetSheetsCount: Int,
    clusters: List<DateNode>,
    photoCountRange: IntRange,
  ): List<DateNode> {
    Napier.v("Join ${clusters.size - targetSheetsCount} clusters must be joined")
    var resultingNodes = clusters
    while (resultingNodes.size > targetSheetsCount) {
      resultingNodes = resultingNodes.joinClustersOnce(
        photoCountRange = photoCountRange,
      )
    }
    return resultingNodes
  }

  /**
   * Tries window widths from 2 upward. At the first width w that yields a join, it also tries
   * width w + 1 and keeps whichever has the lower total weight, preferring w on a tie. It throws
   * when no width up to size - 1 works.
   */
  private fun List<DateNode>.joinClustersOnce(
    photoCountRange: IntRange,
  ): List<DateNode> {
    (2 until size).forEach { clustersCountToJoin ->
      val joinedForWindow = findBestWindowJoin(
        clustersCountToJoin = clustersCountToJoin,
        clusters = this,
        photoCountRange = photoCountRange,
      )
      if (joinedForWindow != null) {
        val joinedForWindowPlusOne = findBestWindowJoin(
          clustersCountToJoin = clustersCountToJoin + 1,
          clusters = this,
          photoCountRange = photoCountRange,
        )!!
        if (joinedForWindow.totalClusterSize <= joinedForWindowPlusOne.totalClusterSize) {
          Napier.v("New clusters: ${joinedForWindow.describeClusters()} - join $clustersCountToJoin")
          return joinedForWindow
        } else {
          Napier.v("New clusters: ${joinedForWindowPlusOne.describeClusters()} - join ${clustersCountToJoin + 1} (i + 1)")
          return joinedForWindowPlusOne
        }
      }
    }
    error("Clusters cannot be joined")
  }

  /**
   * Slides a window of clustersCountToJoin adjacent clusters across the list, re-partitions each
   * window into at most one fewer cluster, and splices it back. It returns the full list with the
   * smallest totalClusterSize, or null when no window fits.
   */
  private fun findBestWindowJoin(
    clustersCountToJoin: Int,
    clusters: List<DateNode>,
    photoCountRange: IntRange,
  ): List<DateNode>? {
    return (0..(clusters.size - clustersCountToJoin))
      .map { startingIndex ->
        val endingIndex = startingIndex + clustersCountToJoin
        clusters.subList(startingIndex, endingIndex)
          .findBestPartition(
            clustersLimit = clustersCountToJoin - 1,
            photoCountRange = photoCountRange,
          )
          ?.takeIf { it.size <= clustersCountToJoin - 1 }
          ?.let {
            clusters.subList(0, startingIndex) +
              it +
              clusters.subList(endingIndex, clusters.size)
          }
      }
      .minByOrNull { it?.totalClusterSize ?: Long.MAX_VALUE }
  }

  /**
   * Every candidate has clustersLimit pieces, and each piece holds photoCountRange.last photos
   * minus a slack value. The slacks add up to the free space left when all pieces are full. The
   * piece list with the least total weight wins.
   */
  private fun List<DateNode>.findBestPartition(
    clustersLimit: Int,
    photoCountRange: IntRange,
  ): List<DateNode>? {
    val photosCount = sumOf { it.size }
    // Null when the photos cannot fit even with every piece full.
    if (photosCount > photoCountRange.last * clustersLimit) {
      return null
    }
    val currentPhotos = flatMap { it.photos }.sortedBy { it.date }
    // Example: max 4, limit 2 and 6 photos leave free space 2. The slacks [0, 2], [1, 1], [2, 0]
    // give piece sizes 4 + 2, 3 + 3 and 2 + 4.
    val partitionIndices = combinations(
      photoCountRange.last * clustersLimit - photosCount,
      clustersLimit,
    )
    val possiblePartitions = partitionIndices.map { indices ->
      var startingIndex = 0
      indices.map { clusterSize ->
        val endingIndex = startingIndex +
          photoCountRange.last -
          clusterSize
        currentPhotos.subList(startingIndex, endingIndex)
          .also {
            startingIndex = endingIndex
          }
      }
    }
    return possiblePartitions
      .map { partition ->
        partition.map { photos ->
          photos.node
        }
      }
      .minByOrNull { it.totalClusterSize }
  }

  /**
   * Discards the existing grouping and cuts the photos, in their current order, into runs of
   * photoCountRange.first. Only the last run can be smaller. Runs are then merged if there are
   * more than targetSheetsCount.
   */
  private fun redistributeClusters(
    targetSheetsCount: Int,
    clusters: List<DateNode>,
    photoCountRange: IntRange,
  ): List<DateNode> {
    val minPhotosCount = photoCountRange.first
    // Flatten photos
    val allPhotos = clusters.flatMap { it.photos }
    // Redistribute photos into sublists
    val photoListPerPage = allPhotos
      .withIndex()
      .groupBy { it.index / minPhotosCount }
      .map {
        it.value.map {
          it.value
        }
      }
    // Create nodes for the new page
    val initialNodes = photoListPerPage.map {
      it.node
    }
    // Reduce those nodes if it exceeds target sheets count
    val newNodes = if (initialNodes.size > targetSheetsCount) {
      initialNodes
        .reduceClusters(
          targetSheetsCount = targetSheetsCount,
          photoCountRange = photoCountRange,
        )
    } else {
      initialNodes
    }
    return newNodes
  }

  internal fun splitPhotosIntoPages(
    targetSheetsCount: Int,
    photos: List<AutofillPhoto>,
    photoCountRange: IntRange,
  ): List<List<AutofillPhoto>> {
    // Rejects input that cannot fit even with every sheet full, e.g. 3 sheets of at most 4 photos
    // hold 12.
    require(targetSheetsCount * photoCountRange.last >= photos.size) {
      "${photos.size} photos cannot be added in $targetSheetsCount sheets."
    }

    var clusters = createInitialClusters(
      targetSheetsCount = targetSheetsCount,
      photos = photos,
      photoCountRange = photoCountRange,
    )

    Napier.v("Initial clusters using first algorithm= ${clusters.describeClusters()}")
    // Check if redistribution is required
    val lowClusterPhotosSizeCondition = clusters.minOf { it.size } < photoCountRange.first
    if (lowClusterPhotosSizeCondition) {
      Napier.v("Low amount of photos, photos redistribution is required to meet min photos amount condition")
      clusters = redistributeClusters(
        targetSheetsCount = targetSheetsCount,
        clusters = clusters,
        photoCountRange = photoCountRange,
      )
      Napier.v("New redistributed nodes: ${clusters.describeClusters()}")
    }
    // Check if join is required

    if (clusters.size > targetSheetsCount) {
      clusters = joinClusters(
        targetSheetsCount = targetSheetsCount,
        clusters = clusters,
        photoCountRange = photoCountRange,
      )
    }

    // Pages follow cluster order, each holding one node's photos.
    val photoPages = buildList {
      clusters.forEach { pageNode ->
        add(pageNode.photos)
      }
    }
    Napier.v(
      "Page photos:\n" + photoPages.mapIndexed { index, photos ->
        "Page $index " + photos.describePhotos()
      }.joinToString(",\n"),
    )
    return photoPages
  }
}
