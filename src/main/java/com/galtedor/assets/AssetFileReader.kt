package com.galtedor.assets

import com.galtedor.App
import com.galtedor.services.translation.Translator
import java.io.IOException

/**
 * Gives the text of the asset file that the key names, or null when there is no such asset.
 */
class AssetFileReader : Translator {

    override fun translate(keyText: String): String? = try {
        App.instance.assets.open(keyText).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
