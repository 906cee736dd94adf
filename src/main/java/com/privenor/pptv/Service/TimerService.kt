package com.privenor.pptv.Service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Sends a local "Timer" broadcast every second while the home screen is shown; the live pages
 * recheck their schedule windows on each one.
 */
class TimerService : Service() {
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            LocalBroadcastManager.getInstance(this@TimerService).sendBroadcast(Intent("Timer"))
            handler.postDelayed(this, 1000)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // HomeFragment starts the service on every resume; one loop runs however often it starts.
        handler.removeCallbacks(tick)
        handler.post(tick)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }
}
