/*
 * Plays IMA ads on a VideoView. playAd loads the ad URL and sets the prepare, error and completion
 * listeners. Once the ad is prepared, the MediaPlayer seeks to any saved resume position, applies
 * the mute flag, starts, and gets a progress timer. Errors and ad ends reach every registered
 * VideoAdPlayerCallback with currentAdMediaInfo, which ImaVideoAdPlayerAdapter.loadAd sets before
 * playAd runs. The timer, MediaPlayer, duration and resumePosition are public fields, so the
 * adapter can pause, stop and release playback.
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.widget.VideoView
import com.dailymotion.player.android.sdk.ads.AdLogger
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.util.Timer

internal class ImaVideoAdPlayer(
    videoView: DmImaVideoView?,
    val audioManager: AudioManager?
) {
    val videoView: VideoView? = videoView
    /**
     * Filled and emptied through the adapter; each notification walks the list in insertion order.
     */
    val callbacks = ArrayList<VideoAdPlayer.VideoAdPlayerCallback>()
    var muted = false
    var startListener: AdPlaybackListener? = null
    var progressListener: AdPlayerErrorListener? = null
    var podListener: AdPodListener? = null
    var currentAdMediaInfo: AdMediaInfo? = null
    /**
     * Null while tracking is stopped; startAdTracking only creates a timer when this is null, so
     * code that cancels the timer must also null it.
     */
    var progressTimer: Timer? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Ad length in milliseconds from MediaPlayer.duration; 0 until onAdPrepared runs and again
     * after release.
     */
    var duration = 0
    /**
     * Position in milliseconds saved by pauseAd; a value above 0 makes the next prepare seek
     * there, and the end of an ad resets it to 0.
     */
    var resumePosition = 0

    /**
     * Reports content completion only until playAd replaces this completion listener with
     * onAdEnded.
     */
    init {
        videoView?.setOnCompletionListener { mp: MediaPlayer ->
            notifyContentCompleted(
                mp
            )
        }
    }

    /**
     * With no view it reports 0 of 0; if the view throws IllegalStateException, the position is
     * reported as the full duration, for example 30000 of 30000.
     */
    fun getProgressUpdate(): VideoProgressUpdate {
        return if (videoView == null) {
            VideoProgressUpdate(0, 0)
        } else {
            val currentPosition: Long = try {
                videoView.getCurrentPosition().toLong()
            } catch (exception: IllegalStateException) {
                duration.toLong()
            }
            VideoProgressUpdate(currentPosition, duration.toLong())
        }
    }

    private fun notifyContentCompleted(mp: MediaPlayer) {
        AdLogger.imaAction("notifyImaOnContentCompleted")
        for (callback in callbacks) {
            callback.onContentComplete()
        }
    }

    /**
     * Logs two known error codes and sends onError only when an ad is loaded; returning true tells
     * the VideoView the error was handled.
     */
    private fun notifyAdError(mp: MediaPlayer, errorCode: Int, extra: Int): Boolean {
        AdLogger.imaAction("notifyImaSdkAboutAdError")
        when (errorCode) {
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> AdLogger.imaError("notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED")
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> AdLogger.imaError("notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT")
        }
        val media = currentAdMediaInfo
        if (media != null) {
            for (callback in callbacks) {
                callback.onError(media)
            }
        }
        return true
    }

    private fun notifyAdEnded() {
        AdLogger.imaAction("notifyImaSdkAboutAdEnded")
        resumePosition = 0
        val media = currentAdMediaInfo
        if (media != null) {
            for (callback in callbacks) {
                callback.onEnded(media)
            }
        }
    }

    /**
     * Only loads the URL and sets listeners; playback itself starts in onAdPrepared.
     */
    fun playAd(adMediaInfo: AdMediaInfo?) {
        if (adMediaInfo == null || videoView == null) return
        AdLogger.log("playAd: ${adMediaInfo.url}")
        videoView.setVideoURI(Uri.parse(adMediaInfo.url))
        videoView.setOnPreparedListener { mp: MediaPlayer -> onAdPrepared(mp) }
        videoView.setOnErrorListener { mp: MediaPlayer, errorCode: Int, extra: Int ->
            notifyAdError(
                mp,
                errorCode,
                extra
            )
        }
        videoView.setOnCompletionListener { mp: MediaPlayer -> onAdEnded(mp) }
    }

    private fun onAdEnded(mp: MediaPlayer) {
        resumePosition = 0
        notifyAdEnded()
    }

    /**
     * Keeps the prepared MediaPlayer so release can free it and the volume can be set on it.
     */
    private fun onAdPrepared(mp: MediaPlayer) {
        mediaPlayer = mp
        duration = mp.duration
        // Resume from the position saved when the ad was paused
        if (resumePosition > 0) {
            // Reports the resume point first, for example 12000 of 30000 ms, then seeks there.
            progressListener?.onProgress(resumePosition, getProgressUpdate().durationMs.toInt())
            // API 26 and later use the long overload that seeks to the closest sync frame; older
            // versions have only the int overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mp.seekTo(resumePosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
            } else {
                mp.seekTo(resumePosition)
            }
        }
        // Re-applies the stored mute flag to the new MediaPlayer as volume 0 or full volume.
        if (muted) {
            mediaPlayer?.setVolume(0f, 0f)
            muted = true
        } else {
            mediaPlayer?.setVolume(1f, 1f)
            muted = false
        }
        mp.start()
        // Tracking starts after start(), so the timer's first tick, 100 ms later, reads a playing
        // position.
        startAdTracking()
        startListener?.onAdStarted()
    }

    private fun startAdTracking() {
        AdLogger.imaAction("startAdTracking")
        if (progressTimer == null) {
            // Runs AdProgressTask on the Timer's own thread: first after 100 ms, then every 250
            // ms.
            progressTimer =
                Timer().apply { schedule(AdProgressTask(this@ImaVideoAdPlayer), 100L, 250L) }
        }
    }
}
