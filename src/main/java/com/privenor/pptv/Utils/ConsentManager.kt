/*
 * Wraps the Google User Messaging Platform consent flow behind one shared instance. Callers start
 * with ensureConsentForAds: if ads may already be requested the callback runs at once, otherwise
 * requestConsentUpdate refreshes the consent information, onConsentSuccess shows the consent form
 * when the platform requires it, and a dismissal without error loops back into ensureConsentForAds
 * to check again. An error along the way logs a warning and still invokes the callback, so errors
 * do not leave the caller waiting. A debug path builds test-device settings from a hashed device
 * ID when isDebugMode is set.
 */
package com.privenor.pptv.Utils

import android.app.Activity
import android.content.Context
import android.provider.Settings
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

class ConsentManager(context: Context) {
    private val TAG = "ConsentManager"
    private var consentInformation: ConsentInformation
    private val debugGeography = 2
    private val debugDeviceId = ArrayList<String>()
    private var isDebugMode = false

    /**
     * Runs after the property initializers above it, so isDebugMode and debugDeviceId are already
     * set when it reads them; with debug on, stored consent is reset before the test settings are
     * built.
     */
    init {
        consentInformation = UserMessagingPlatform.getConsentInformation(context)
        if(isDebugMode) {
            consentInformation.reset()
            initiateDebugSetting(context)
        }
    }

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from both constructing one. Only
         * the first caller's context is used.
         */
        fun getInstance(context: Context): ConsentManager {
            return instance ?: synchronized(this) {
                instance ?: ConsentManager(context).also { instance = it }
            }
        }
    }

    fun isPrivacyOptionsRequired(): Boolean =
        consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    private val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    private fun initiateDebugSetting(context: Context) {
        getTestDeviceId(context)
        val debugSetting = debugSettings(context)
        if(debugSetting != null) {
            val debugParam = ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSetting)
                .build()
        }
    }

    private fun getTestDeviceId(context: Context) {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The ANDROID_ID is MD5-hashed and uppercased into the 32-character hex form that
        // debugSettings registers as a test device hashed ID.
        val hashDeviceId = md5ToString(deviceId)!!.uppercase(Locale.getDefault())
        debugDeviceId.add(hashDeviceId)
    }

    private fun debugSettings(context: Context): ConsentDebugSettings? {
        return if(isDebugMode) {
            val consentDebugSetting = ConsentDebugSettings.Builder(context)
            consentDebugSetting.setDebugGeography(debugGeography)
            for(device in debugDeviceId) {
                consentDebugSetting.addTestDeviceHashedId(device)
            }
            consentDebugSetting.build()
        } else {
            null
        }
    }

    fun requestConsentUpdate(activity: Activity, onComplete: () -> Unit) {
        val params = ConsentRequestParameters.Builder()

        if (isDebugMode) {
            params.setConsentDebugSettings(debugSettings(activity))
        }

        // On failure the callback runs before the warning is logged, so the caller proceeds
        // without refreshed consent.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params.build(),
            { onConsentSuccess(activity, onComplete) },
            { error ->
                onComplete()
                logWarning(
                    error.errorCode.toString(),
                    error.message ?: "Error requesting consent update"
                )
            }
        )
    }

    private fun onConsentSuccess(
        activity: Activity,
        onComplete: () -> Unit
    ) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            if (error != null) {
                logWarning(
                    error.errorCode.toString(),
                    error.message ?: "Error showing consent form"
                )
                onComplete()
            } else {
                ensureConsentForAds(activity,onComplete)
            }
        }
    }

    fun ensureConsentForAds(activity: Activity, onComplete: () -> Unit) {
        if (canRequestAds) {
            onComplete()
        } else {
            requestConsentUpdate(activity, onComplete)
        }
    }

    /**
     * The callback fires only when an error is reported; a successful dismissal reports nothing.
     */
    fun showPrivacyOptionsForm(activity: Activity, onError: (String) -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            error?.let { onError(it.message) }
        }
    }

    fun md5ToString(md5: String): String? {
        try {
            val md = MessageDigest.getInstance("MD5")
            val array = md.digest(md5.toByteArray())
            val sb = StringBuffer()
            // The and 0xFF stops sign extension, so a byte of -1 becomes 255 and yields ff; for
            // example 0x0A gives 0x10A, hex 10a, substring 0a, and the 16-byte digest gives 32
            // characters.
            for (i in array.indices) {
                // Setting bit 8 keeps a leading zero, so each byte yields two hex digits
                sb.append(Integer.toHexString(array[i].toInt() and 0xFF or 0x100).substring(1, 3))
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
        }
        // Reached only when the MD5 algorithm is unavailable.
        return null
    }

    private fun logWarning(errorCode: String, message: String) {
    }
}
