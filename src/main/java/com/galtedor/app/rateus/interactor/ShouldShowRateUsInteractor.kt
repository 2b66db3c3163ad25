/*
 * Contract for a boolean stream tied to one application version; its params also supply the
 * scheduler the implementation subscribes on.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.application.ApplicationVersion

import io.reactivex.Scheduler

interface ShouldShowRateUsInteractor : ObservableInteractor<Boolean, ShouldShowRateUsInteractor.ShouldShowRateUsParams> {

    class ShouldShowRateUsParams(
        val applicationVersion: ApplicationVersion,
        val scheduler: Scheduler
    )

}
