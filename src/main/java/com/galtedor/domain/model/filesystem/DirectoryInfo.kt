package com.galtedor.domain.model.filesystem

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Information about a directory including file count and thumbnail
 * @property files Number of files in the directory
 * @property thumb Thumbnail of the directory
 */
data class DirectoryInfo(
    @SerializedName("files")
    val files: Int?,

    @SerializedName("thumb")
    val thumb: String?
): Serializable
