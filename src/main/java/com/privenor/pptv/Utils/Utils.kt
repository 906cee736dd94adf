package com.privenor.pptv.Utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.text.Spanned
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.privenor.pptv.Utils.jwplayer.JWPlayerPassportIntegration
import java.text.NumberFormat
import java.util.Locale

class Utils {
    companion object {
        private const val TAG = "Utils"
        private const val TAG_ANALYTICS = "Analytics"
        private const val TOPIC_ALL = "all"

        /**
         * Height of a 16:9 frame of the given width, e.g. 1080 gives 607.
         */
        fun calculateHeight(width: Int): Int = width * 9 / 16

        fun checkPlayServices(activity: Activity): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS

        fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

        fun getDisplayScreenWidth(activity: Activity?): Int = activity?.resources?.displayMetrics?.widthPixels ?: 0

        /**
         * The page a FragmentPagerAdapter has added at this position, found by the tag it gives
         * its pages; null while that page is not created.
         */
        fun getFragmentPager(fm: FragmentManager, pager: ViewPager, position: Int): Fragment? =
            fm.findFragmentByTag("android:switcher:${pager.id}:$position")

        /**
         * Wraps an HTML fragment in a page that fits the WebView width: images and embeds are
         * scaled down to it.
         */
        @Suppress("UNUSED_PARAMETER")
        fun getHtmlData(context: Context?, html: String?): String {
            val head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                    "<style>img,iframe,video{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style></head>"
            return "<html>$head<body>${html ?: ""}</body></html>"
        }

        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: View(activity)
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * True unless a process of this app runs in the foreground.
         */
        fun isAppIsInBackground(context: Context?): Boolean {
            if (context == null) return true
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return am.runningAppProcesses.orEmpty().none {
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        (it.processName == context.packageName || it.pkgList?.contains(context.packageName) == true)
            }
        }

        fun isEmailValid(email: String?): Boolean =
            !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

        /**
         * A Thai mobile number: ten digits starting with 0, e.g. "0812345678".
         */
        fun isPhoneNumberValid(phone: String?): Boolean = phone != null && Regex("0[0-9]{9}").matches(phone)

        /**
         * The Authorization header a DRM stream request carries for this token.
         */
        fun requestMediaHeaders(token: String): Map<String, String> =
            JWPlayerPassportIntegration().requestMediaHeaders(token)

        /**
         * No analytics SDK is part of this build, so screens and events go to the log.
         */
        fun setFirebaseEventScreen(activity: Activity, screenName: String?) {
            Log.i(TAG_ANALYTICS, "screen_view $screenName (${activity.javaClass.simpleName})")
        }

        fun setFirebaseEventTracking(activity: Activity, id: String?, path: String?, type: String?) {
            Log.i(TAG_ANALYTICS, "event id=$id path=$path type=$type (${activity.javaClass.simpleName})")
        }

        fun setGrayScaleView(view: View?) {
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            view?.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }

        /**
         * Subscribes this device to the push topic every user receives. Firebase sets itself up
         * from the google_app_id string of the app's Firebase configuration; a build without one
         * has no Firebase, so there is nothing to subscribe.
         */
        fun setTopicFirebaseMessaging(context: Context) {
            if (context.resources.getIdentifier("google_app_id", "string", context.packageName) == 0) {
                Log.w(TAG, "No Firebase configuration in ${context.packageName}")
                return
            }
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_ALL)
        }

        fun shareIntent(context: Context, url: String?) {
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
            context.startActivity(Intent.createChooser(intent, null))
        }

        /**
         * Opens this app's page in the Huawei AppGallery; nothing happens when it is not installed.
         */
        fun startHuaweiAppGallery(activity: Activity) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=${activity.packageName}")))
            } catch (e: ActivityNotFoundException) {
                Log.w(TAG, "AppGallery is not installed", e)
            }
        }

        /**
         * Groups the digits of a view count, e.g. "1234567" gives "1,234,567"; other text is kept.
         */
        fun viewFormat(count: String): String =
            count.toLongOrNull()?.let { NumberFormat.getNumberInstance(Locale.US).format(it) } ?: count
    }
}
