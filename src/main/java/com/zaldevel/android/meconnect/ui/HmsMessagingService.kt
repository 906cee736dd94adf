/*
 * Receives push data messages from the HMS push service and parses the JSON payload with Gson. It
 * then posts one notification whose tap opens the app, with the payload's routing fields as
 * extras. The target is the splash screen when the app is in the background and an intent-routing
 * activity otherwise. Parse failures are logged, and no notification is posted.
 */
package com.zaldevel.android.meconnect.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.privenor.pptv.Utils.Utils

import org.json.JSONException

class HmsMessagingService : HmsMessageService() {

    private var TAG : String = HmsMessagingService::class.java.simpleName

    private val CHANNEL = "Notifications"
    private val CHANNEL_ID = "pptv_channel_01"
    /**
     * A fixed notification ID, so each new push replaces the previous notification instead of
     * stacking.
     */
    private val notifyID = 1


    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        if (remoteMessage != null) {
            if (remoteMessage.data != null) {
                // The payload is the message's data string, expected to be JSON that matches the
                // notification model.
                handleDataMessage(remoteMessage!!.data)
            }
        }
    }


    private fun handleDataMessage(data: String) {
        try {
            val type = object : TypeToken<Model.HMSNotification>() {}.type
            val notification = Gson().fromJson<Model.HMSNotification>(data,type)

            val title = notification.title
            val message = notification.message
            val name = notification.name
            val id = notification.id
            val ep_id = notification.ep_id
            val ref_id = notification.ref_id
            val category_slug = notification.category_slug
            val slug = notification.slug
            val screen = notification.screen

            // Both branches put the same seven extras; only the target activity differs.
            val resultIntent = if (Utils.isAppIsInBackground(this)) {
                Intent(this, SplashScreenActivity::class.java).apply {
                    putExtra("screen", screen)
                    putExtra("category_slug", category_slug)
                    putExtra("slug", slug)
                    putExtra("name", name)
                    putExtra("id", id)
                    putExtra("ep_id", ep_id)
                    putExtra("ref_id", ref_id)
                }
            } else {
                Intent(this, IntentActivity::class.java).apply {
                    putExtra("screen", screen)
                    putExtra("category_slug", category_slug)
                    putExtra("slug", slug)
                    putExtra("name", name)
                    putExtra("id", id)
                    putExtra("ep_id", ep_id)
                    putExtra("ref_id", ref_id)
                }
            }
            showSmallNotification(title, message, resultIntent)

        } catch (e: JSONException) {
            // JSONException is org.json's type. A Gson syntax error is a runtime exception and
            // lands in the general catch below.
            Log.e(TAG,"Json Exception: " + e.message)
        } catch (e: Exception) {
            Log.e(TAG,"Exception: " + e.message)
        }

    }

    private fun showSmallNotification(title: String, message: String, resultIntent: Intent) {
        var icon: Int = R.mipmap.ic_launcher

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target at the top of its
        // task instead of stacking a new copy.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent,
        // whose extras are replaced by the latest push.
        val resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val inboxStyle = NotificationCompat.BigTextStyle()
        // The push title appears only as the expanded title; the collapsed title is the app name
        // set below.
        inboxStyle.setBigContentTitle(title)

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O onward. Recreating an existing channel with the same
        // ID does not reset the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL, importance)
            mChannel.description = CHANNEL
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            mChannel.lightColor = Color.BLUE
            // Vibration patterns alternate off and on durations in milliseconds, starting with a
            // 100 ms delay.
            mChannel.vibrationPattern = longArrayOf(100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L)

            mNotificationManager.createNotificationChannel(mChannel)
        }

        val mBuilder = NotificationCompat.Builder(this,CHANNEL_ID)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setContentTitle(this.getString(R.string.app_name))
            .setContentText(message)
            .setContentIntent(resultPendingIntent)
            .setStyle(inboxStyle)
            .setSmallIcon(icon)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher))
            .setTicker("Notification")
            .setVibrate(longArrayOf(100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L)).build()

        mNotificationManager.notify(notifyID, mBuilder)
    }

}
