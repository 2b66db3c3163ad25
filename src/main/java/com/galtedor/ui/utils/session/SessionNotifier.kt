/*
 * Relays session-token changes to Rx subscribers and to registered listeners, after checking them
 * against the account's current user. Analytics is told of every matching token, and guests stop
 * there without emitting an event.
 */
package com.galtedor.ui.utils.session

import androidx.annotation.WorkerThread
import com.galtedor.account.Account
import com.galtedor.analytics.AppEventListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArraySet

class SessionNotifier(
    private val account: Account,
    private val analytics: AppEventListener
) : SessionEvents {

    private val listeners = CopyOnWriteArraySet<SessionEvents.Listener>()
    /**
     * A PublishSubject only reaches current subscribers, so anyone subscribing after a change
     * never sees it.
     */
    private val subject: PublishSubject<Unit> = PublishSubject.create()
    private val events: Observable<Unit> = subject

    override val sessionEvents: Observable<Unit>
        get() = events

    @WorkerThread
    @Synchronized
    fun notifySessionChanged(session: String) {
        if (account.user?.session != session) {
            return
        }

        analytics.onTokenChanged(session)

        // guests get no session change events
        if (account.user?.isGuest == true) {
            return
        }

        // Rx subscribers are notified before listeners, on the calling worker thread.
        subject.onNext(Unit)

        listeners.forEach {
            it.onSessionChanged()
        }
    }

}
