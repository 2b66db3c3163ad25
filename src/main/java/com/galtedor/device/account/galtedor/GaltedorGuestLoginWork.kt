/*
 * Runs guest-user creation as a WorkManager job, using repositories taken from the App singleton.
 * The worker thread waits for the first result. Any throwable is logged and becomes a retry, so
 * WorkManager runs the job again under the request's backoff.
 */
package com.galtedor.device.account.galtedor

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galtedor.App
import com.galtedor.domain.interactor.login.CreateGuestUser
import com.galtedor.domain.interactor.login.CreateGuestUserParams

class GaltedorGuestLoginWork(
        context: Context,
        workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val logger = App.instance.logger.get("GaltedorGuestLoginWork")

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        return try {
            logger.debug("Log in as guest work started")

            val app = App.instance
            // blockingFirst throws on an error or on completion without an item, and that throw
            // lands in the catch.
            CreateGuestUser(app.userRepository, app.account, app.userStore, app.appSettings)
                    .createGuestUser(CreateGuestUserParams())
                    .blockingFirst()

            logger.debug("Log in as guest work completed successfully")

            Result.success()
        } catch (e: Throwable) {
            logger.error(e, "Log in as guest work failed")
            Result.retry()
        }
    }

    companion object {
        /**
         * One name for all guest-login requests, so the scheduler can replace or cancel them
         * together.
         */
        val uniqueWorkName = "${App.instance.packageName}:sign_in_as_guest"
    }
}
