package com.galtedor.device.di

import com.google.android.play.core.review.ReviewManagerFactory
import f.a.a.d.a.a.b
import f.a.a.d.a.a.c
import org.koin.dsl.module

object ThirdPartySdkDiModuleProvider {
    val instance: ThirdPartySdkDiModuleProvider get() = this

    val module = module {
        // Bound as b, so callers must get<b>().
        single<b> { c.a(get()) }
        // Type inferred as ReviewManager.
        single { ReviewManagerFactory.create(get()) }
    }
}
