/*
 * Shows upload status in a card, using one of four states: uploading, uploading on a poor
 * connection, saved for later without internet, and failed. Each public show or set method first
 * calls setupState, which sets the title and icon and toggles which views are visible. The
 * uploading variants then fill the progress bar, the subtitle and the remaining-time text from an
 * UploadProgressInformation. currentState holds the last state applied. Because of it, calling the
 * method again for the same state, as happens on each progress update, does not restart the
 * looping Lottie animation.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.galtedor.R
import com.galtedor.binding.LoadingStatusBinding
import com.galtedor.device.extensions.toFormattedDouble
import com.galtedor.ui.utils.helpers.TransferSpeed
import com.galtedor.ui.utils.helpers.megabytes
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.minutes
import com.xmartlabs.swissknife.core.extensions.layoutInflater

@OptIn(ExperimentalTime::class)
class UploadProjectsBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attrs, defStyle) {
    /**
     * The banner layout is inflated with this card passed as its parent.
     */
    private val binding = LoadingStatusBinding.inflate(context.layoutInflater, this)

    /**
     * Stays null until the first setupState call, so the first uploading call always starts the
     * animation.
     */
    private var currentState: State? = null

    init {
        background = ContextCompat.getDrawable(context, R.drawable.cardview_background)
        elevation = 25F
    }

    fun showNoInternetState() {
        setupState(State.NO_INTERNET_CONNECTION_STATE)
    }

    fun showUploadFailedState() {
        setupState(State.UPLOAD_FAILED_STATE)
    }

    /**
     * The state must be applied before the progress details, because setupState is what makes the
     * progress bar visible.
     */
    fun setUpLoadingWithPoorConnectionState(uploadProgressDetails: UploadProgressInformation) {
        setupState(State.UPLOADING_WITH_POOR_CONNECTION_STATE)
        setupUploadProgressInformation(uploadProgressDetails)
    }

    fun setUploadingState(uploadProgressDetails: UploadProgressInformation) {
        setupState(State.UPLOADING_STATE)
        setupUploadProgressInformation(uploadProgressDetails)
    }

    /**
     * Below one minute a fixed string is shown. Otherwise the minutes are rounded, so 90 s gives
     * 1.5 and shows 2, while 150 s gives 2.5 and shows 3.
     */
    private fun formatRemainingTime(remainingSeconds: Duration): String {
        return if (remainingSeconds < 1.minutes) {
            resources.getString(R.string.upload_projects_screen_reaming_less_than_a_minute_left)
        } else {
            resources.getString(
                R.string.upload_projects_screen_reaming,
                remainingSeconds.inMinutes.roundToInt()
            )
        }
    }

    /**
     * A megabytes reading of at least 0.01 uses the MB string. Slower speeds show
     * TransferSpeed.value divided by 1000, so a value of 5000.0 is passed as 5.0.
     */
    private fun formatSpeed(uploadProgressSpeed: TransferSpeed): String {
        return when {
            uploadProgressSpeed.megabytes >= KINDA_LOW_CONNECTION -> {
                resources.getString(
                    R.string.upload_projects_screen_transfer_speed_in_mbs,
                    uploadProgressSpeed.megabytes.toFormattedDouble()
                )
            }
            else -> {
                resources.getString(
                    R.string.upload_projects_screen_transfer_speed_in_kbs,
                    ScaleUtils.scaleDown(uploadProgressSpeed.value).toFormattedDouble()
                )
            }
        }
    }

    /**
     * Both uploading states show the progress bar and tags.
     */
    private fun isUploadingState(state: State): Boolean {
        return state == State.UPLOADING_STATE ||
            state == State.UPLOADING_WITH_POOR_CONNECTION_STATE
    }

    /**
     * Each state has a title and either a static icon or a Lottie asset path. Only UPLOADING_STATE
     * has an animation, so entering any other state cancels it.
     */
    private enum class State(
        @StringRes val title: Int,
        @DrawableRes val iconDrawable: Int?,
        val lottieAnimationPath: String?
    ) {
        UPLOADING_STATE(
            R.string.upload_projects_screen_header_uploading,
            null,
            "lottie_animations/upload_projects_banner/lottie.json"
        ),
        UPLOADING_WITH_POOR_CONNECTION_STATE(
            R.string.upload_projects_screen_header_uploading,
            R.drawable.kindalowconnection,
            null
        ),
        NO_INTERNET_CONNECTION_STATE(
            R.string.upload_projects_screen_header_saved_for_upload_later,
            R.drawable.yellow_cloud,
            null
        ),
        UPLOAD_FAILED_STATE(
            R.string.upload_projects_screen_header_upload_failed,
            R.drawable.ic_cloud_off,
            null
        )
    }

    class UploadProgressInformation(
        val progress: Int,
        val speed: TransferSpeed,
        val remainingTimeInSeconds: Duration
    ) {
        /**
         * Equal when progress, speed and remaining time all match. hashCode uses the same three
         * fields, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is UploadProgressInformation -> false
                progress != other.progress -> false
                speed != other.speed -> false
                remainingTimeInSeconds != other.remainingTimeInSeconds -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            // The standard 31-multiplier fold, starting from progress as the seed.
            var result = progress
            result = 31 * result + speed.hashCode()
            result = 31 * result + remainingTimeInSeconds.hashCode()
            return result
        }

        override fun toString(): String {
            return "UploadProgressInformation(" +
                "progress=$progress, " +
                "speed=$speed, " +
                "remainingTimeInSeconds=$remainingTimeInSeconds" +
                ")"
        }
    }

    /**
     * The same progress integer drives the bar and, as a string, the subtitle. The remaining time
     * is written into the price view.
     */
    private fun setupUploadProgressInformation(uploadProgressDetails: UploadProgressInformation) {
        binding.run {
            progress.progress = uploadProgressDetails.progress
            subtitle.text = resources.getString(
                R.string.upload_projects_screen_subtitle,
                uploadProgressDetails.progress.toString(),
                formatSpeed(uploadProgressDetails.speed)
            )
            price.text = formatRemainingTime(uploadProgressDetails.remainingTimeInSeconds)
        }
    }

    private fun setupState(state: State) {
        binding.run {
            // A state with no icon leaves the current drawable in place until an animation
            // replaces it.
            state.iconDrawable?.let {
                lottieAnimationView.setImageDrawable(ContextCompat.getDrawable(context, it))
            }

            title.text = resources.getString(state.title)

            val shouldShowProgressBar = isUploadingState(state)
            progress.isVisible = shouldShowProgressBar
            tags.isVisible = shouldShowProgressBar

            // oldPrice is shown only on a poor connection, badge only without internet and message
            // only after a failure. Each one hides again in every other state.
            oldPrice.isVisible = state == State.UPLOADING_WITH_POOR_CONNECTION_STATE

            badge.isVisible = state == State.NO_INTERNET_CONNECTION_STATE

            message.isVisible = state == State.UPLOAD_FAILED_STATE
            // A blank path counts as none. Only a change of state restarts the animation; a state
            // with no path cancels any animation still running.
            state.lottieAnimationPath?.takeIf { it.isNotBlank() }?.let { lottieAnimationPath ->
                val shouldShowAnimation = state != currentState

                if (shouldShowAnimation) {
                    with(lottieAnimationView) {
                        setAnimation(lottieAnimationPath)
                        repeatMode = LottieDrawable.RESTART
                        repeatCount = LottieDrawable.INFINITE
                        playAnimation()
                    }
                }
            } ?: lottieAnimationView.cancelAnimation()
            // Updated last, so the comparison above sees the previously applied state.
            currentState = state
        }
    }

    companion object {
        /**
         * Threshold in megabytes: speeds below it are shown with the KB string.
         */
        private const val KINDA_LOW_CONNECTION = 0.01
    }
}
