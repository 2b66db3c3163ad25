package com.galtedor.device.di

import android.content.ClipboardManager
import android.content.Context
import org.koin.dsl.module

/**
 * System services of Android that the app injects.
 */
object AndroidUtilsDiModuleProvider {

    val instance: AndroidUtilsDiModuleProvider get() = this

    val module = module {
        single { get<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    }
}
