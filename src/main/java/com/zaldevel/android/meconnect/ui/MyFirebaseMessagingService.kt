/*
 * Handles incoming push messages by reading the title and body from the notification block and the
 * routing keys from the data map. It then builds an Intent that carries those keys as String
 * extras and posts a notification that opens it. handleDataMessage collects the values and picks
 * the target activity from Utils.isAppIsInBackground. showSmallNotification wraps the Intent in a
 * PendingIntent, registers the channel on API 26 and above, and posts under one fixed ID. Any
 * exception is logged and swallowed, so a message that fails midway posts nothing.
 */
package com.zaldevel.android.meconnect.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.privenor.pptv.Utils.Utils

import org.json.JSONException

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private var TAG: String = MyFirebaseMessagingService::class.java.simpleName
    /**
     * Used as both the channel's user-visible name and its description.
     */
    private val CHANNEL : String = "Notifications"
    /**
     * Used both to create the channel and to build the notification, so the two must stay equal or
     * the notification has no channel on API 26 and above.
     */
    private val CHANNEL_ID : String = "pptv_channel_01"

    /**
     * Every message is posted under this one ID, so each new notification replaces the previous
     * one instead of stacking.
     */
    private val notifyID : Int = 1


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        handleDataMessage(remoteMessage)
    }

    private fun handleDataMessage(remoteMessage: RemoteMessage) {
        try {
            // The body logs as null when the message has no notification block; data-only messages
            // then go through the null check below with an empty title and message.
            Log.d(TAG, "Message Notification Body: ${remoteMessage.notification?.body}")
            Log.e(TAG, "Message data payload: "+remoteMessage.data)
            var title : String = ""
            var message : String = ""
            var screen: String = ""
            var slug: String = ""
            var category_slug: String = ""
            var name: String = ""
            // id and ep_id default to "0" rather than empty, while the other keys default to "",
            // so a receiver reading id gets "0" when the push omits it.
            var id: String = "0"
            var ep_id: String = "0"
            var ref_id: String = ""

            if(remoteMessage.notification != null){
                title = if(remoteMessage.notification!!.title != null) {
                    remoteMessage.notification!!.title.toString()
                }else{
                    ""
                }

                message = if(remoteMessage.notification!!.body != null) {
                    remoteMessage.notification!!.body.toString()
                }else{
                    ""
                }
            }
            // The cast only serves the isEmpty call; with an empty data map every routing value
            // keeps its default.
            if (!(remoteMessage.data as Map<*, *>).isEmpty()) {
                screen = if(remoteMessage.data["screen"] != null) {
                    remoteMessage.data["screen"].toString()
                }else{
                    ""
                }
                id = if(remoteMessage.data["id"] != null) {
                    remoteMessage.data["id"].toString()
                }else{
                    "0"
                }
                ep_id = if(remoteMessage.data["ep_id"] != null) {
                    remoteMessage.data["ep_id"].toString()
                }else{
                    "0"
                }
                ref_id = if(remoteMessage.data["ref_id"] != null) {
                    remoteMessage.data["ref_id"].toString()
                }else{
                    ""
                }
                name = if(remoteMessage.data["name"] != null) {
                    remoteMessage.data["name"].toString()
                }else{
                    ""
                }
                category_slug = if(remoteMessage.data["category_slug"] != null) {
                    remoteMessage.data["category_slug"].toString()
                }else{
                    ""
                }
                slug = if(remoteMessage.data["slug"] != null) {
                    remoteMessage.data["slug"].toString()
                }else{
                    ""
                }
            }

            // Both branches put the same seven extras; only the target activity class differs.
            val intent: Intent
            if (Utils.isAppIsInBackground(this)) {
                // app is in background, open through the splash screen
                intent = Intent(this, SplashScreenActivity::class.java)
                intent.putExtra("screen", screen)
                intent.putExtra("category_slug", category_slug)
                intent.putExtra("slug", slug)
                intent.putExtra("name", name)
                intent.putExtra("id", id)
                intent.putExtra("ep_id", ep_id)
                intent.putExtra("ref_id", ref_id)

            } else {
                intent = Intent(this, IntentActivity::class.java)
                intent.putExtra("screen", screen)
                intent.putExtra("category_slug", category_slug)
                intent.putExtra("slug", slug)
                intent.putExtra("name", name)
                intent.putExtra("id", id)
                intent.putExtra("ep_id", ep_id)
                intent.putExtra("ref_id", ref_id)
            }
            // title only reaches the expanded big-text heading, while the collapsed notification
            // shows the app name and the message.
            showSmallNotification(title, message, intent)

        } catch (e: JSONException) {
            Log.e(TAG, "Json Exception: " + e.message)
        } catch (e: Exception) {
            Log.e(TAG, "Exception: " + e.message)
        }

    }

    private fun showSmallNotification(title: String, message: String, resultIntent: Intent) {
        val ic_notification : Int = R.drawable.ic_notification
        // CLEAR_TOP with SINGLE_TOP means that if the target activity is already in the task, the
        // activities above it are closed and the existing instance receives the intent through
        // onNewIntent instead of being recreated.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent for every message, so its
        // extras are overwritten by the latest push; this matches the single notifyID.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = CHANNEL
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.lightColor = Color.BLUE
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // 100 ms wait.
            channel.vibrationPattern = longArrayOf(100L,200L,300L,400L,500L,400L,300L,200L,400L)
            // Re-creating a channel with an existing ID leaves the user's and earlier settings in
            // place, so changing lights or vibration here only affects fresh installs.
            mNotificationManager.createNotificationChannel(channel)
        }

        // Below API 26 the channel ID is ignored, and the defaults and vibrate pattern set on the
        // builder govern instead.
        val mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        mBuilder.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL).setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(message)
            .setContentIntent(resultPendingIntent)
            .setStyle(bigTextStyle)
            .setSmallIcon(ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setTicker("Notification")
            .setVibrate(longArrayOf(100L,200L,300L,400L,500L,400L,300L,200L,400L))
        mNotificationManager.notify(notifyID, mBuilder.build())
    }
}
