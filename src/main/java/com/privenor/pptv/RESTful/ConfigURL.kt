package com.privenor.pptv.RESTful

/**
 * Base URLs of the DRM and DP services (each ends in "/" for Retrofit) and the WebSocket addresses
 * that push ad breaks for the live channels.
 */
object ConfigURL {
    const val sitePATH_DRM = "https://drm.streaming.example/drm/"
    const val sitePATH_DP = "https://dp.streaming.example/dp/"

    const val BYTEARK_ADS_CH1 = "wss://ads.streaming.example/live/ch1"
    const val BYTEARK_ADS_CH2 = "wss://ads.streaming.example/live/ch2"
    const val BYTEARK_ADS_CH3 = "wss://ads.streaming.example/live/ch3"
    const val BYTEARK_ADS_CH4 = "wss://ads.streaming.example/live/ch4"
}
