package com.privenor.pptv.Service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.privenor.pptv.BuildConfig

/**
 * Started by the splash, which has just fetched a public token; from then on the token is fetched
 * again every REFREST_TOKEN_TIME seconds while the app runs.
 */
class PublicTokenService : Service() {
    private val handler = Handler(Looper.getMainLooper())

    private val refresh = object : Runnable {
        override fun run() {
            RefreshTokenConverter.forceRefreshToken()
            handler.postDelayed(this, BuildConfig.REFREST_TOKEN_TIME * 1000L)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A second start restarts the period instead of adding another loop.
        handler.removeCallbacks(refresh)
        handler.postDelayed(refresh, BuildConfig.REFREST_TOKEN_TIME * 1000L)
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        handler.removeCallbacks(refresh)
        super.onDestroy()
    }
}
