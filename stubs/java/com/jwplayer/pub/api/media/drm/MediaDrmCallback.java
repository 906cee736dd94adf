// Stand-in for the unserved JW Player 4 SDK: a playlist item's DRM callback, which fetches
// provisioning and licence responses; the stand-in player plays no media and never calls it.
package com.jwplayer.pub.api.media.drm;

import android.os.Parcelable;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.UUID;

public interface MediaDrmCallback extends Parcelable {
    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception;

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception;
}
