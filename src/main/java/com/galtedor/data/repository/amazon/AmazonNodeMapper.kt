/*
 * Turns drive nodes into FileMetadata and fetches folder listings through the drive client.
 * fetchNodePage loads one page of children, first finding the root when no id is given.
 * toFileMetadata maps each node, calling getDirectoryInfo for folders, which walks every page of
 * their children, and getMediaInfo for files.
 */
package com.galtedor.data.repository.amazon

import android.webkit.MimeTypeMap
import com.galtedor.domain.model.filesystem.DirectoryInfo
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.ImageInfo
import com.galtedor.domain.model.filesystem.MediaInfo
import com.amazon.clouddrive.AmazonCloudDriveClient
import com.amazon.clouddrive.model.ListChildrenRequest
import com.amazon.clouddrive.model.ListNodesRequest
import com.amazon.clouddrive.model.Node
import java.util.Locale

fun com.amazon.clouddrive.model.Node.toFileMetadata(
    client: AmazonCloudDriveClient,
    mediaFilter: MediaFilter?
): FileMetadata {

    // The extension is the text after the last dot; split always yields at least one part, so
    // "photo" uses the whole name and "a.JPG" looks up "jpg".
    val ext = name.split(".").lastOrNull() ?: ""
    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase(Locale.ROOT))
    // Folders match kind2 FOLDER in any case; they get size 0 and no MIME type, link or media
    // info.
    val isFolder = this.kind2.equals("FOLDER", true)

    return FileMetadata(
        type = AmazonFilesRepository.providerType,
        id = this.nodeId,
        path = "",
        name = this.name,
        isDir = isFolder,
        size = if (isFolder) 0L else this.contentProperties.size,
        modified = 0L,
        created = 0L,
        mimeType = if (isFolder) null else mime,
        url = if (isFolder) null else this.tempLink,
        directoryInfo = if (isFolder) this.getDirectoryInfo(client, mediaFilter, null) else null,
        mediaInfo = if (isFolder) null else getMediaInfo(this, mime)
    )
}

fun Node.getDirectoryInfo(
    client: AmazonCloudDriveClient,
    mediaFilter: MediaFilter?,
    nextToken: String?
): DirectoryInfo? {
    if (!this.kind2.equals("FOLDER", true)) return null
    val mimeTypeMap = MimeTypeMap.getSingleton()

    var current = ListChildrenRequest(this.nodeId).apply {
        setTempLink(true)
        setNextToken(nextToken)
    }
    var page = client.listChildren(current)

    var count = 0
    var thumb: String? = null
    var hasMore = false

    // Pages until the drive returns no next token. With an ImageMediaFilter, a folder holding a
    // subfolder, a.jpg and b.txt gives count 2 and a.jpg's link as thumb; with no filter the count
    // is 3.
    do {
        page.children.forEach { node ->
            if (!node.kind2.equals("FOLDER", true)) {
                val ext = node.name.split(".").lastOrNull() ?: ""
                val mime = mimeTypeMap.getMimeTypeFromExtension(ext.lowercase(Locale.ROOT))

                // Only the first image file met becomes the thumbnail.
                if (thumb == null && mime?.contains("image") == true) {
                    thumb = node.tempLink
                }

                // Count the item if no filter exists, or if it matches the filter
                if (mediaFilter == null || mediaFilter.isImageMimeType(mime)) {
                    count++
                }
            } else {
                // Subfolders are always counted, whatever the filter.
                count++
            }
        }

        hasMore = page.nextToken != null
        if (hasMore) {
            page = ListChildrenRequest(this.nodeId).apply {
                setTempLink(true)
                setNextToken(page.nextToken)
            }.let { client.listChildren(it) }
        }
    } while (hasMore)

    return DirectoryInfo(count, thumb)
}




private fun getMediaInfo(node: Node, mimeType: String?): MediaInfo? {

    // Image files take width and height from the content properties, height converted to Int, with
    // the temp link as thumb; other files get null.
    return if (mimeType?.contains("image") == true){
        MediaInfo(
            imageInfo =  ImageInfo(
                width = node.contentProperties.image.width,
                height = node.contentProperties.image.height.toInt(),
                thumb = node.tempLink
            )
        )
    } else null

}

 fun fetchNodePage(client: AmazonCloudDriveClient, nodeId: String?): ChildrenPage {
    // 1. Handle the Root Discovery case
    return if (nodeId == null) {
        val req = ListNodesRequest().apply {
            setTempLink(true)
            // With no id, the root is found by a node query filtered on isRoot and listed through
            // one recursive call; with no root node or id, an empty page with no token is
            // returned.
            setFilters("isRoot:true")
        }
        val response = client.listNodes(req)

        if (response.nodes.isNotEmpty()) {
            val rootId = response.nodes[0].nodeId
            if (rootId != null) {
                return fetchNodePage(client, rootId) // Recursive call with the actual ID
            }
        }
        ChildrenPage(emptyList(), null)
    } else {
        // 2. Handle standard folder contents
        val req = ListChildrenRequest(nodeId).apply {
            setTempLink(true)
            // Each listing starts at the first page and asks for temporary links to the children.
            setNextToken(null)
        }

        val response = client.listChildren(req)

        val entries = ArrayList<Node>(response.children.size)
        entries.addAll(response.children)

        ChildrenPage(
            nodeList = entries,
            nextToken = response.nextToken
        )
    }
}
