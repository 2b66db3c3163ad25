/*
 * Lists one page of an Amazon cloud drive folder as FileMetadata. getPage checks the account and
 * provider type, builds a new drive client on each call, and gets the folder's or root's children
 * from fetchNodePage. It then maps each node with toFileMetadata and keeps the ones the
 * MediaFilter cursor accepts. That filter comes from listing, whose FilterFactory supplies an
 * ImageMediaFilter as cursor.
 */
package com.galtedor.data.repository.amazon

import android.content.Context
import android.os.Bundle
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.app.filesystem.AbstractFilesystem
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.social.account.amazon.AmazonAccount
import com.galtedor.core.log.Logger
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import com.amazon.clouddrive.AmazonCloudDriveClient
import com.amazon.clouddrive.auth.AmazonAuthorizationConnectionFactory
import com.amazon.clouddrive.configuration.AccountConfiguration
import com.amazon.clouddrive.configuration.ClientConfiguration
import com.amazon.clouddrive.model.Node
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AmazonFilesRepository(
    ctx: Context,
    val account: AmazonAccount
) : AbstractFilesystem() {
    /**
     * A copy-on-write set, so adding the same listener twice keeps one entry, and the set may
     * change while it is being iterated.
     */
    private val listeners = CopyOnWriteArraySet<FilesystemSource.Listener>()

    private val filterFactory = FilterFactory()
    private val context: Context = ctx

    override fun addListener(listener: FilesystemSource.Listener) {
        ensureOpen()
        listeners.add(listener)
    }

    override fun removeListener(listener: FilesystemSource.Listener) {
        ensureOpen()
        listeners.remove(listener)
    }

    /**
     * Returns the same FilterFactory each time; reading its cursor gives a fresh ImageMediaFilter
     * that getPage can later recognize.
     */
    override val listing: FilesystemSource.FilesystemListing
        get() = filterFactory


    override suspend fun getPage(
        of: FileMetadata?,
        cursor: FilesystemSource.Cursor?,
        includeInfo: FilesystemPaginationInfo?
    ): PaginatedData<FileMetadata, FilesystemPaginationInfo> = withContext(Dispatchers.IO) {
        // 1. Basic Checks
        ensureOpen()

        // An inactive account yields an empty page with no next token, before any client is built
        // or request sent.
        if (!account.isActive) {
            return@withContext PaginatedData(
                content = emptyList(),
                paginationInfo = FilesystemPaginationInfo(providerType, null)
            )
        }

        // Validation: Ensure we aren't trying to fetch from a different provider
        if (of != null && of.type != providerType) throw IllegalArgumentException("Unsupported root item or pagination information")
        if (includeInfo != null && includeInfo.type != providerType) throw IllegalArgumentException("Unsupported root item or pagination information")

        // 2. Setup Client
        val credentials = AccountConfiguration(
            AmazonAuthorizationConnectionFactory(
                AmazonAuthorizationManager(context, Bundle.EMPTY),
                Config.cloudScopes
            )
        )
        val clientConfig = ClientConfiguration("ExampleApp/1.0")
        val client = AmazonCloudDriveClient(credentials, clientConfig)

        // 3. Fetch Data
        val response = fetchNodePage(client, of?.id)

        // 4. Process Nodes
        val nodeList = ArrayList<Node>(response.nodeList)
        val items = ArrayList<FileMetadata>(nodeList.size)
        // A cursor that is not a MediaFilter becomes null, so every node is kept and folder counts
        // include all children.
        val mediaFilter = cursor as? MediaFilter

        for (node in nodeList) {
            // The filter is passed on, so a folder's item count follows the same rule as this
            // listing; each folder pages through its own children over the network.
            val metadata = node.toFileMetadata(client, mediaFilter)

            // Without a filter every item is kept
            if (mediaFilter?.accept(metadata) ?: true) {
                items.add(metadata)
            }
        }

        // The drive's next token, null on the last page, goes back to the caller in the pagination
        // info.
        return@withContext PaginatedData(
            content = items,
            paginationInfo = FilesystemPaginationInfo(providerType, response.nextToken)
        )
    }

    companion object {
        /**
         * Tags every FileMetadata and pagination info made here, and is compared against incoming
         * items in getPage.
         */
        private val providerId = "amazoncloud"
        val providerType: String
            get() = providerId


        private val logger: Logger? = App.instance.logger["AmazonFilesRepository"]

    }



}
