// Stand-in for Play Core in-app review (com.google.android.play:review), whose store can't be reached
// here. As when the store decides not to show the review card, the flow completes without any UI; a
// test's own call (reviewAvailable = false) makes the request fail, as on a device without the store.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ReviewInfo internal constructor()

interface ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo>

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void>
}

object ReviewManagerFactory {
    /** Whether the store answers a review request; only a test sets it. */
    @JvmStatic
    var reviewAvailable = true

    @JvmStatic
    fun create(context: Context): ReviewManager = object : ReviewManager {
        override fun requestReviewFlow(): Task<ReviewInfo> =
            if (reviewAvailable) Tasks.forResult(ReviewInfo()) else Tasks.forException(IllegalStateException("No store"))

        override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Tasks.forResult<Void>(null)
    }
}
