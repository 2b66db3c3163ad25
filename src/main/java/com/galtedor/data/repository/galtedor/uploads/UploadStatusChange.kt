/*
 * Defines the status events the upload manager can report. There are three kinds: overall progress
 * with a list of per-product infos, lost internet connection, and failed uploads.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.ui.utils.helpers.TransferSpeed

import java.util.Date

import kotlin.time.Duration
import kotlin.time.ExperimentalTime

sealed class UploadStatusChange(updatedDate: Date = Date()) {
    /**
     * The opt-in is required because the remaining time is a kotlin.time.Duration.
     */
    @OptIn(ExperimentalTime::class)
    data class UploadListProgressChange(
        val totalUploadProgress: Int,
        val totalUploadSpeed: TransferSpeed,
        val totalUploadRemainingTime: Duration,
        val uploadWithBadConnection: Boolean,
        val productUploadInfos: List<ProductUploadInfo>
    ) : UploadStatusChange()

    /**
     * The date defaults to the moment the event is created.
     */
    data class LostInternetConnection(val updatedDate: Date = Date()) : UploadStatusChange(updatedDate)

    /**
     * Unlike LostInternetConnection, this event has no default date, so every caller must supply
     * one.
     */
    data class SomeUploadsFailed(val updatedDate: Date) : UploadStatusChange(updatedDate)
}
