/*
 * Builds random strings by drawing each character independently from a fixed pool with Kotlin's
 * default Random; a size of zero or less yields an empty string.
 */
package com.privenor.pptv.Utils

class RandomUtils {
    companion object {
        fun randomString(size: Int = 4): String {
            val charPool : CharRange = ('A'..'Z')

            return (0 until size)
                .map {
                    charPool.random()
                }.joinToString("")
        }

        fun randomStringAndNumber(size: Int = 16): String {
            val charPool : List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')

            return (0 until size)
                .map {
                    charPool.random()
                }.joinToString("")
        }
    }
}
