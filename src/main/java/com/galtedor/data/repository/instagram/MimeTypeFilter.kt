/*
 * Holds a list of MIME types as a filesystem cursor value.
 */
package com.galtedor.data.repository.instagram

import com.galtedor.app.filesystem.FilesystemSource

class MimeTypeFilter(private val mimeTypes: List<String>) : FilesystemSource.Cursor
