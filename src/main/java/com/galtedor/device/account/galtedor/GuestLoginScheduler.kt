/*
 * Maps guest-login requests from GuestLoginService onto unique WorkManager work. performLogin
 * enqueues a network-bound GaltedorGuestLoginWork, and REPLACE drops any pending request of the
 * same name. onLoginNotRequired cancels that unique work, then cancels any entry still ENQUEUED
 * once the status query resolves.
 */
package com.galtedor.device.account.galtedor

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.galtedor.domain.model.user.User
import com.galtedor.account.Account
import com.galtedor.account.GuestLoginService
import java.util.concurrent.TimeUnit

class GuestLoginScheduler(
    account: Account
) : GuestLoginService(account) {

    override fun onLoginNotRequired() {
        val workManager = WorkManager.getInstance()
        workManager.cancelUniqueWork(GaltedorGuestLoginWork.uniqueWorkName)

        val workQuery = WorkManager.getInstance().getWorkInfosForUniqueWork(GaltedorGuestLoginWork.uniqueWorkName)
        // DirectExecutor runs the cancel task on the thread that completes the query.
        workQuery.addListener(
            CancelEnqueuedWorkTask(workQuery),
            DirectExecutor
        )
    }

    override fun performLogin(user: User) {
        val workRequest = run {
            val networkStateConstraint = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            OneTimeWorkRequest.Builder(GaltedorGuestLoginWork::class.java)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setConstraints(networkStateConstraint)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build()
        }

        val workManager = WorkManager.getInstance()
        workManager.enqueueUniqueWork(
            GaltedorGuestLoginWork.uniqueWorkName,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }
}
