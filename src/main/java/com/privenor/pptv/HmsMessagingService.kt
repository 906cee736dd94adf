/*
 * Turns a push message from the Huawei push kit into one system notification. onMessageReceived
 * passes the raw JSON payload to handleDataMessage. That method parses it with Gson into
 * Model.HMSNotification and picks the activity to open, depending on whether the app is reported
 * as in the background. It copies seven routing fields onto that intent as extras.
 * showSmallNotification then wraps the intent in a PendingIntent, creates the channel on Android
 * 8.0 and later, and posts under the fixed ID in notifyID, so each message replaces the one shown
 * before.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.privenor.pptv.Activity.IntentActivity
import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.Model.Model
import com.privenor.pptv.SplashScreen.SplashScreenActivity
import com.privenor.pptv.Utils.Utils
import java.lang.reflect.Type
import org.json.JSONException

class HmsMessagingService : HmsMessageService() {

    private var TAG = HmsMessagingService::class.java.simpleName
    private val CHANNEL = "Notifications"
    /**
     * Same channel ID and notification ID as MyFirebaseMessagingService, so both services post
     * into one channel and a notification from either replaces the last one shown.
     */
    private val CHANNEL_ID = "pptv_channel_01"
    private val notifyID = 1

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        if (remoteMessage != null) {
            val data = remoteMessage.data // notification payload as a JSON string
            // A message without a payload is dropped and no notification appears.
            if (data != null) {
                handleDataMessage(data)
            }
        }
    }

    private fun handleDataMessage(data: String) {
        try {

            val modelType: Type = object : TypeToken<Model.HMSNotification>() {}.type
            // Gson returns null for an empty payload, and the cast to the non-null type then
            // throws; the generic catch below logs that and nothing is shown.
            val hmsNotification = Gson().fromJson(data, modelType) as Model.HMSNotification


            val title = hmsNotification.title
            val message = hmsNotification.message
            val name = hmsNotification.name
            val id = hmsNotification.id
            val ep_id = hmsNotification.ep_id
            val ref_id = hmsNotification.ref_id
            val category_slug = hmsNotification.category_slug
            val slug = hmsNotification.slug
            val screen = hmsNotification.screen

            val resultIntent: Intent
            // Both branches attach the same seven extras; only the target differs: the splash
            // screen when Utils reports the app as in the background, IntentActivity otherwise.
            if (Utils.isAppIsInBackground(CoreApplication.coreContext)) {
                resultIntent = Intent(CoreApplication.coreContext, SplashScreenActivity::class.java)
                resultIntent.putExtra("screen", screen)
                resultIntent.putExtra("category_slug", category_slug)
                resultIntent.putExtra("slug", slug)
                resultIntent.putExtra("name", name)
                resultIntent.putExtra("id", id)
                resultIntent.putExtra("ep_id", ep_id)
                resultIntent.putExtra("ref_id", ref_id)
            } else {
                resultIntent = Intent(CoreApplication.coreContext, IntentActivity::class.java)
                resultIntent.putExtra("screen", screen)
                resultIntent.putExtra("category_slug", category_slug)
                resultIntent.putExtra("slug", slug)
                resultIntent.putExtra("name", name)
                resultIntent.putExtra("id", id)
                resultIntent.putExtra("ep_id", ep_id)
                resultIntent.putExtra("ref_id", ref_id)
            }

            // title is used only as the expanded title of the big text style; the collapsed
            // notification shows the app name as its title.
            showSmallNotification(title, message, resultIntent)

        } catch (e: JSONException) {
            // Any failure while parsing or building ends here, where it is only logged, so the
            // message produces no notification.
            Log.e(TAG, "Json Exception: " + e.message)
        } catch (e: Exception) {
            Log.e(TAG, "Exception: " + e.message)
        }
    }

    private fun showSmallNotification(
        title: String?,
        message: String?,
        resultIntent: Intent
    ) {
        // CLEAR_TOP with SINGLE_TOP makes an instance of the target activity already in the task
        // receive the intent, with activities above it finished, instead of stacking a new copy.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching earlier pending intent for the
        // same target activity and replaces its extras with this message's, so tapping opens the
        // latest content.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            resultIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val CHANNEL_NAME = CHANNEL

        // Channels exist only from Android 8.0. Creating one again with an existing ID does not
        // reset the lights and vibration set here, so changes to them reach only fresh installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            mChannel.description = CHANNEL
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            mChannel.lightColor = Color.BLUE
            // Values alternate wait and vibrate times in milliseconds, starting with a 100 ms
            // wait, then 200 on, 300 off, 400 on and so on, 2800 ms in total.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
        }
        val mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        val notification: Notification
        // On Android 8.0 and later the channel's settings govern sound, lights and vibration, so
        // setDefaults and setVibrate take effect only on older versions.
        notification = mBuilder
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setCategory(Notification.CATEGORY_RECOMMENDATION)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(message)
            .setContentIntent(resultPendingIntent)
            .setStyle(bigTextStyle)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setTicker("Notification")
            .setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
            .build()
        // With a fixed ID, each new message replaces the previous notification instead of adding
        // another.
        notificationManager.notify(notifyID /* ID of notification */, notification)
    }
}
