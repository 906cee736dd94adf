/*
 * Adapts ImaVideoAdPlayer to the IMA SDK's VideoAdPlayer interface: each call is forwarded to the
 * wrapped player, and nothing happens when that player is null. loadAd records the media and its
 * pod position before playAd hands the media to the player. pauseAd saves the position that the
 * next prepare resumes from. stopAd and release cancel the progress timer, and release also frees
 * the MediaPlayer and resets the player's playback state.
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.media.AudioManager
import com.dailymotion.player.android.sdk.ads.AdLogger
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

internal class ImaVideoAdPlayerAdapter(val imaPlayer: ImaVideoAdPlayer?) : VideoAdPlayer {
    /**
     * Reports STREAM_MUSIC volume as a percentage; for example, level 7 of max 15 gives 700 / 15 =
     * 46. It is 0 with no player or no audio manager.
     */
    override fun getVolume(): Int =
        if (imaPlayer == null) {
            0
        } else {
            val audioManager = imaPlayer.audioManager
            if (audioManager == null) {
                0
            } else {
                // Scaled to a 0-100 percentage before the integer division.
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 /
                        audioManager.getStreamMaxVolume(
                            AudioManager.STREAM_MUSIC
                        )
            }
        }

    override fun getAdProgress(): VideoProgressUpdate =
        if (imaPlayer != null) {
            imaPlayer.getProgressUpdate()
        } else {
            VideoProgressUpdate(0, 0)
        }

    /**
     * Stores the ad so later error and end notifications can pass it to callbacks, and reports its
     * place in the pod, for example 2 of 3.
     */
    override fun loadAd(adMediaInfo: AdMediaInfo?, adPodInfo: AdPodInfo?) {
        if (imaPlayer == null) return
        imaPlayer.currentAdMediaInfo = adMediaInfo
        adPodInfo?.run {
            imaPlayer.podListener?.onAdPodInfo(adPosition, totalAds)
        }
    }

    override fun playAd(adMediaInfo: AdMediaInfo?) {
        if (imaPlayer == null) return
        imaPlayer.playAd(adMediaInfo)
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo?) {
        if (imaPlayer == null) return
        // Without a view nothing is saved or paused; otherwise the position is captured before
        // pausing so the next prepare can resume there.
        imaPlayer.videoView?.let { player ->
            val currentPosition = player.currentPosition
            imaPlayer.resumePosition = currentPosition
            player.pause()
            AdLogger.log("pauseAd at $currentPosition")

            AdLogger.log("stopAdTracking")
            imaPlayer.progressTimer?.cancel()
            // Clearing the field after cancel lets startAdTracking build a new timer when the ad
            // is prepared again.
            imaPlayer.progressTimer = null
        }
    }

    /**
     * Stops the view and tracking but keeps resumePosition, the listeners and the MediaPlayer
     * reference.
     */
    override fun stopAd(adMediaInfo: AdMediaInfo?) {
        if (imaPlayer == null) return
        AdLogger.imaAction("stopAd")
        imaPlayer.videoView?.stopPlayback()
        AdLogger.log("stopAdTracking")
        imaPlayer.progressTimer?.cancel()
        imaPlayer.progressTimer = null
    }

     /**
      * Frees the MediaPlayer kept by onAdPrepared and resets mute, duration, position and the
      * progress listener; callbacks, the start listener and the pod listener stay registered.
      */
     override fun release() {
        if (imaPlayer == null) return
        AdLogger.log("release")
        imaPlayer.progressTimer?.cancel()
        imaPlayer.progressTimer = null
        imaPlayer.mediaPlayer?.release()
        imaPlayer.mediaPlayer = null
        imaPlayer.muted = false
        imaPlayer.duration = 0
        imaPlayer.resumePosition = 0
        imaPlayer.progressListener = null
    }

    /**
     * Null callbacks are ignored; the list does not check for duplicates, so adding the same
     * callback twice notifies it twice.
     */
    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback?) {
        imaPlayer?.run {
            if (callback != null) {
                callbacks.add(callback)
            }
        }
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback?) {
        imaPlayer?.run {
            if (callback != null) {
                callbacks.remove(callback)
            }
        }
    }
}
