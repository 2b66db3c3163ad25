package com.galtedor.assets

import com.galtedor.App
import com.galtedor.services.translation.AssetReader
import java.io.IOException

/**
 * Gives the text of the asset file at path, or null when there is no such asset.
 */
class AssetFileReader : AssetReader {

    override fun readText(path: String): String? = try {
        App.instance.assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
