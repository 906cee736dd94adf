/*
 * Gathers device, app and accessibility details into one Analytics object for the player.
 * collectDeviceDetails reads the package manager, build model, captioning and accessibility
 * services, then picks a platform code from the model name and lists every codec the device
 * reports. getCodecNames feeds joinCodecNames, which turns the codec list into one comma-separated
 * string. No state is kept between calls, so each call reads the system again.
 */
package com.longtailvideo.jwplayer.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

import com.longtailvideo.jwplayer.BuildConfig;
import com.longtailvideo.jwplayer.captions.PlatformInfo;

/**
 * Collect device information and provide them to the calling method.
 */
public final class DeviceInfo {
    /**
     * Build an {@link Analytics} object which holds device details.
     */
    public static Analytics collectDeviceDetails(Context context) {
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInformation = null;
        try {
            // Flag 0 asks for no extra data, only the basic ApplicationInfo needed for the label.
            applicationInformation = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the flow goes on with a null info object.
            e.printStackTrace();
        }
        // When the lookup failed the name falls back to "Unknown", so the Analytics object always
        // gets a non-null name.
        final String applicationName = applicationInformation != null ? packageManager.getApplicationLabel(applicationInformation).toString() : "Unknown";

        String packageName = context.getPackageName();
        // The build id from BuildConfig is joined to the fixed version string with a plus sign.
        String playerVersion = "4.22.0" + "+" + BuildConfig.buildId;
        String deviceModel = Build.MODEL;
        CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        boolean captionsEnabled = captioningManager.isEnabled();

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean talkbackEnabled = am.isTouchExplorationEnabled();

        PlatformInfo platformInfo = new PlatformInfo();
        // Fire TV models start with "AFT"; Kindle Fire tablets are detected by their model names
        int platform;
        if (Build.MODEL.startsWith("AFT")) {
            platform = 6;
        } else {
            String model = Build.MODEL;
            // Models starting with "KF" count only when they end in "WI" or "WA", so "KFSOWI"
            // gives true; all other models must equal one of the three listed names exactly.
            boolean isKindleFire = model.startsWith("KF")
                    ? model.endsWith("WI") || model.endsWith("WA")
                    : model.equals("Kindle Fire") || model.equals("KFOT") || model.equals("KFTT");
            // Any model matching neither the "AFT" prefix nor the Kindle Fire test falls back to
            // code 1.
            platform = isKindleFire ? 8 : 1;
        }

        String codecNames = getCodecNames();

        return new Analytics(applicationName, packageName, playerVersion, deviceModel, captionsEnabled, talkbackEnabled, codecNames, platform);
    }

    /**
     * collect codec details and return them in a csv
     */
    private static String getCodecNames() {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        return DeviceInfo.joinCodecNames(codecList.getCodecInfos());
    }

    private static String joinCodecNames(MediaCodecInfo[] codecInfos) {
        // An empty codec array returns the empty string.
        String codecNames = "";

        for (int i = 0; i < codecInfos.length; i++) {
            // The comma goes after every name except the last, so names "a" and "b" give "a,b"
            // with no trailing comma.
            if (i != codecInfos.length-1) {
                codecNames += codecInfos[i].getName() + ",";
            } else {
                codecNames += codecInfos[i].getName();
            }
        }
        return codecNames;
    }
}
