/*
 * Describes an ad request that carries an ad tag URL, built on AdRequestBase.
 */
package com.dailymotion.player.android.sdk.ads.ima

internal class AdTagRequest(
    payload: String,
    val adTagUrl: String
) : AdRequestBase()
