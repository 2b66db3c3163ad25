/*
 * Makes a File from the Uri path, throwing when the path is null.
 */
package com.galtedor.core.utils

import android.net.Uri

import java.io.File

fun Uri.toFile() =
        File(path!!)
