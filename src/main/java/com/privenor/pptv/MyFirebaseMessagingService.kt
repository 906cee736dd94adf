/*
 * Turns a Firebase Cloud Messaging message into one system notification. handleDataMessage reads
 * title and body from the notification part and seven routing fields from the data map, each with
 * a default when absent. It then picks the activity to open, depending on whether the app is
 * reported as in the background, and attaches the fields as string extras. showSmallNotification
 * wraps that intent in a PendingIntent, creates the channel on Android 8.0 and later, and posts
 * under the fixed ID in notifyID. Every Android call here goes through CoreApplication.coreContext
 * rather than the service itself.
 */
package com.privenor.pptv

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.privenor.pptv.Activity.IntentActivity
import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.SplashScreen.SplashScreenActivity
import com.privenor.pptv.Utils.Utils
import org.json.JSONException

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private var TAG = MyFirebaseMessagingService::class.java.simpleName

    private val CHANNEL = "Notifications"
    /**
     * Same channel ID and notification ID as HmsMessagingService, so messages from both push
     * services share one channel and replace each other on screen.
     */
    private val CHANNEL_ID = "pptv_channel_01"
    private val notifyID = 1

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        handleDataMessage(remoteMessage)

    }


    private fun handleDataMessage(remoteMessage: RemoteMessage) {
        // Defaults used when the message lacks a field: id and ep_id fall back to "0", every other
        // field to an empty string.
        var nameStr = ""
        var epIdStr = "0"
        var idStr: String = "0"
        var message = ""
        var refIdStr = ""
        var screenStr = ""
        var slugStr = ""
        var title = ""
        var categorySlug = ""
        try {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification?.body)
            Log.e(TAG, "Message data payload: " + remoteMessage.data)

            // A data-only message has no notification part, so title and message stay empty and
            // the notification carries no body text.
            if (remoteMessage.notification != null) {
                title = if (remoteMessage.notification!!.title != null)
                    remoteMessage.notification!!.title.toString()
                else
                    ""
                message =
                    if (remoteMessage.notification!!.body != null) remoteMessage.notification!!.body.toString() else {
                        ""
                    }

            }

            // Only keys present in the data map override the defaults. For example, a map holding
            // just id=42 gives idStr "42", epIdStr "0" and empty screen, name, slugs and ref ID.
            // An empty map keeps all defaults.
            if (!remoteMessage.data.isNullOrEmpty()) {
                // Message data payload

                screenStr =
                    if (remoteMessage.data["screen"] != null) remoteMessage.data["screen"].toString() else ""
                idStr =
                    if (remoteMessage.data["id"] != null) remoteMessage.data["id"].toString() else "0"
                epIdStr =
                    if (remoteMessage.data["ep_id"] != null) remoteMessage.data["ep_id"].toString() else "0"
                refIdStr =
                    if (remoteMessage.data["ref_id"] != null) remoteMessage.data["ref_id"].toString() else ""
                nameStr =
                    if (remoteMessage.data["name"] != null) remoteMessage.data["name"].toString() else ""
                categorySlug =
                    if (remoteMessage.data["category_slug"] != null) remoteMessage.data["category_slug"].toString() else ""
                slugStr =
                    if (remoteMessage.data["slug"] != null) remoteMessage.data["slug"].toString() else ""
            }


            val resultIntent: Intent
            // Both branches attach the same seven string extras; only the target differs: the
            // splash screen when Utils reports the app as in the background, IntentActivity
            // otherwise.
            if (Utils.isAppIsInBackground(CoreApplication.coreContext)) {
                resultIntent = Intent(CoreApplication.coreContext, SplashScreenActivity::class.java)
                resultIntent.putExtra("screen", screenStr)
                resultIntent.putExtra("category_slug", categorySlug)
                resultIntent.putExtra("slug", slugStr)
                resultIntent.putExtra("name", nameStr)
                resultIntent.putExtra("id", idStr)
                resultIntent.putExtra("ep_id", epIdStr)
                resultIntent.putExtra("ref_id", refIdStr)

            } else {
                resultIntent = Intent(CoreApplication.coreContext, IntentActivity::class.java)
                resultIntent.putExtra("screen", screenStr)
                resultIntent.putExtra("category_slug", categorySlug)
                resultIntent.putExtra("slug", slugStr)
                resultIntent.putExtra("name", nameStr)
                resultIntent.putExtra("id", idStr)
                resultIntent.putExtra("ep_id", epIdStr)
                resultIntent.putExtra("ref_id", refIdStr)
            }


            // title reaches the notification only as the expanded title of the big text style; the
            // collapsed title is the app name.
            showSmallNotification(title, message, resultIntent)

        } catch (e: JSONException) {
            // Any failure while reading the message or building the notification is only logged
            // here, and no notification appears.
            Log.e(TAG, "Json Exception: " + e.message)
        } catch (e: Exception) {
            Log.e(TAG, "Exception: " + e.message)
        }

    }


    private fun showSmallNotification(
        title: String,
        message: String,
        resultIntent: Intent
    ) {

        // With CLEAR_TOP and SINGLE_TOP, an instance of the target activity already in the task
        // receives the intent and activities above it are finished, rather than a new copy being
        // started.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP


        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching earlier pending intent for the
        // same target activity, with its extras swapped for this message's values.
        val resultPendingIntent = PendingIntent.getActivity(
            CoreApplication.coreContext,
            0,
            resultIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)

        val notificationManager =
            CoreApplication.coreContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val CHANNEL_NAME = CHANNEL

        // Channels exist only from Android 8.0. Recreating one with an existing ID leaves its
        // lights and vibration settings as first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel =
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)

            mChannel.description = CHANNEL
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            mChannel.lightColor = Color.BLUE
            // Wait and vibrate times alternate in milliseconds: 100 ms wait, 200 on, 300 off, 400
            // on and so on, 2800 ms in all.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
        }

        val mBuilder = NotificationCompat.Builder(
            CoreApplication.coreContext, CHANNEL_ID
        )
        val notification: Notification

        // The small icon here is the drawable ic_notification, unlike the launcher mipmap in
        // HmsMessagingService. On Android 8.0 and later the channel's settings override
        // setDefaults and setVibrate.
        notification =
            mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentTitle(CoreApplication.coreContext.getString(R.string.app_name))
                .setContentText(message).setContentIntent(resultPendingIntent).setStyle(bigTextStyle)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        CoreApplication.coreContext.resources,
                        R.mipmap.ic_launcher
                    )
                )
                .setTicker("Notification")
                .setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
                .build()

        // With a fixed ID, a new message replaces the notification already shown instead of adding
        // a second one.
        notificationManager.notify(notifyID /* ID of notification */, notification)
    }

}
