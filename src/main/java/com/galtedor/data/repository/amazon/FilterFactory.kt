/*
 * Supplies a new ImageMediaFilter as cursor on every read.
 */
package com.galtedor.data.repository.amazon

import com.galtedor.app.filesystem.FilesystemSource

class FilterFactory : FilesystemSource.FilesystemListing {

    override val cursor: FilesystemSource.Cursor get() = ImageMediaFilter()

}
