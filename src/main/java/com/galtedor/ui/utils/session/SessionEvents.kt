package com.galtedor.ui.utils.session

import io.reactivex.Observable

/**
 * Emits Unit on each session change, after stale and guest checks.
 */
interface SessionEvents {
    /**
     * Notifies if a new session token was issued.
     */
    val sessionEvents: Observable<Unit>

    /**
     * Fired after the stream emits, for the same changes.
     */
    interface Listener {
        fun onSessionChanged()
    }
}
