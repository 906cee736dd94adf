/*
 * Describes an ad request built only from a payload string, on AdRequestBase.
 */
package com.dailymotion.player.android.sdk.ads.ima

internal class PayloadAdRequest(payload: String) : AdRequestBase()
