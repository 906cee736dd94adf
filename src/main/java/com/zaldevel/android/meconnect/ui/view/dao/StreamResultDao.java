/*
 * Holds one stream-info object that Gson reads from the "streaminfo" JSON key and that Parceler
 * can wrap for parcels.
 */
package com.zaldevel.android.meconnect.ui.view.dao;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class StreamResultDao {
    @SerializedName("streaminfo")
    StreamInfoDao streaminfo;

    public StreamInfoDao getStreamInfo() {
        return streaminfo;
    }

    public void setStreamInfo(StreamInfoDao streamInfo) {
        this.streaminfo = streamInfo;
    }
}
