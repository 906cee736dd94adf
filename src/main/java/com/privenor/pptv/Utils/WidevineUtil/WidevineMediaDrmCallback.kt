/*
 * Answers the DRM engine's two server calls for a JW Player stream. executeKeyRequest and
 * executeProvisionRequest each pick a URL and hand it to post, which sends the request bytes and
 * returns the server's reply bytes to the engine. Only licenseUrl goes into a Parcel, so a copy
 * rebuilt by CREATOR sends key requests to the same place.
 */
package com.privenor.pptv.Utils.WidevineUtil

import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.jwplayer.pub.api.media.drm.MediaDrmCallback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.UUID

/**
 * Widevine license exchange for a DRM stream: key requests go to the license URL the live API
 * gave (or, without one, to the URL in the request), provisioning to the device's default server.
 */
class WidevineMediaDrmCallback(private val licenseUrl: String?) : MediaDrmCallback {

    /**
     * The provisioning data goes into the query string as signedRequest, and the POST body is
     * empty.
     */
    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray =
        post(request.defaultUrl + "&signedRequest=" + String(request.data), ByteArray(0))

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray =
        post(if (licenseUrl.isNullOrEmpty()) request.licenseServerUrl else licenseUrl, request.data)

    private fun post(url: String, body: ByteArray): ByteArray {
        val request = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.get("application/octet-stream"), body)).build()
        // execute blocks the calling thread until the server answers; any code other than 2xx
        // becomes an IOException that carries that code.
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("DRM server answered ${response.code()}")
            return response.body()!!.bytes()
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(licenseUrl)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WidevineMediaDrmCallback> {
            override fun createFromParcel(source: Parcel) = WidevineMediaDrmCallback(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<WidevineMediaDrmCallback>(size)
        }
    }
}
