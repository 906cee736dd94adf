package com.privenor.pptv.Utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimePlus {
    companion object {
        /**
         * Reformats a date string, e.g. "2020-01-05 18:30:00" from "yyyy-MM-dd HH:mm:ss" to
         * "dd MMM yyyy" gives "05 Jan 2020". A null or unparsable date comes back unchanged ("" for
         * null).
         */
        @JvmStatic
        fun changeDateFormat(date: String?, fromPattern: String, toPattern: String): String {
            if (date == null) return ""
            return try {
                SimpleDateFormat(toPattern, Locale.ENGLISH)
                    .format(SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date)!!)
            } catch (e: ParseException) {
                date
            }
        }

        @JvmStatic
        fun getNowMillis(): Long = System.currentTimeMillis()

        /**
         * The clock that stored token expiry times are compared with: milliseconds, like
         * getNowMillis.
         */
        @JvmStatic
        fun getNowMillisToken(): Long = System.currentTimeMillis()

        /**
         * Formats the time with the pattern and parses it back, so the result keeps only what the
         * pattern shows.
         */
        @JvmStatic
        fun millisToDate(millis: Long, pattern: String): Date {
            val format = SimpleDateFormat(pattern, Locale.ENGLISH)
            return format.parse(format.format(Date(millis)))!!
        }

        /**
         * Takes a schedule time in seconds (what the API sends as start_time), e.g. "HH:mm" gives
         * the local start time.
         */
        @JvmStatic
        fun millisToDateString(seconds: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(seconds * 1000L))

        /**
         * Same as millisToDateString but takes milliseconds, such as getNowMillis().
         */
        @JvmStatic
        fun millisToDateString2(millis: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(millis))
    }
}
