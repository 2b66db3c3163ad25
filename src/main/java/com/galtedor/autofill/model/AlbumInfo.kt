package com.galtedor.autofill.model

/**
 * Stores the album information
 * @param width width of the album
 * @param height height of the album
 * @param pages page count of the album
 */
data class AlbumInfo(val width: Int, val height: Int, val pages: Int)
