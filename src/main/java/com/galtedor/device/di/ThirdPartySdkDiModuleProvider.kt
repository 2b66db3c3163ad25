/*
 * Registers the Play Core app-update and in-app review managers as Koin singletons, each created
 * from the Android context that get() resolves.
 */
package com.galtedor.device.di

import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.dsl.module

object ThirdPartySdkDiModuleProvider {
    val instance: ThirdPartySdkDiModuleProvider get() = this

    val module = module {
        // Bound as AppUpdateManager, so callers must get<AppUpdateManager>().
        single<AppUpdateManager> { AppUpdateManagerFactory.create(get()) }
        // With no explicit type, this is bound under ReviewManager, the factory's return type.
        single { ReviewManagerFactory.create(get()) }
    }
}
