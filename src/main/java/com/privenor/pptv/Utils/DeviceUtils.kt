package com.privenor.pptv.Utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.net.Inet4Address

class DeviceUtils {
    companion object {
        private const val LINE_PACKAGE = "jp.naver.line.android"

        /**
         * False for a null context or when no network is connected.
         */
        fun isNetworkConnected(context: Context?): Boolean {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return cm?.activeNetworkInfo?.isConnected == true
        }

        /**
         * MCC followed by MNC of the registered network, e.g. "52001"; "" without a SIM network.
         */
        fun getNetworkOperatorCode(context: Context?): String =
            telephony(context)?.networkOperator ?: ""

        /**
         * ISO country code of the registered network, e.g. "th"; "" when unknown.
         */
        fun getNetworkCountryIso(context: Context?): String =
            telephony(context)?.networkCountryIso ?: ""

        /**
         * The IPv4 address of the active network, or null when it has none.
         */
        fun getIpAddress(context: Context): String? {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.getLinkProperties(cm.activeNetwork)?.linkAddresses
                ?.map { it.address }
                ?.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                ?.hostAddress
        }

        fun isLineInstalled(context: Context): Boolean {
            return try {
                context.packageManager.getPackageInfo(LINE_PACKAGE, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        private fun telephony(context: Context?): TelephonyManager? =
            context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    }
}
