/*
 * Builds a VerificationVendor from an ad verification JSON object that holds vendor,
 * verificationParameters, trackers and javaScriptResource.url, and returns null on null input or a
 * failed read.
 */
package com.jwplayer.api.json;

import com.jwplayer.pub.api.configuration.ads.VerificationVendor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VerificationVendorJson {

    /*
        Attempts to parse a JSONObject to VerificationVendor.
        Returns null if there is a problem parsing.
     */
    public static VerificationVendor fromJson(JSONObject jsonVendorObj) throws JSONException {
        if (jsonVendorObj == null) {
            return null;
        }

        String vendor;
        String verificationParameters;
        String jsUrl;
        List<String> notExecUrls = new ArrayList<>();
        // A missing required key, or a value of the wrong type, throws JSONException inside this
        // block, and the catch turns that into a null result instead of an exception.
        try {
            vendor = jsonVendorObj.getString("vendor");
            verificationParameters = jsonVendorObj.getString("verificationParameters");

            JSONObject trackers = jsonVendorObj.getJSONObject("trackers");
            JSONArray notExecs = new JSONArray();
            // verificationNotExecuted is optional. Without it, the empty array leaves notExecUrls
            // as an empty list.
            if (trackers.has("verificationNotExecuted")) {
                notExecs = trackers.getJSONArray("verificationNotExecuted");
            }
            for (int i = 0; i < notExecs.length(); i++) {
                notExecUrls.add((String) notExecs.get(i));
            }

            JSONObject javaScriptResource = jsonVendorObj.getJSONObject("javaScriptResource");
            jsUrl = javaScriptResource.getString("url");
        } catch (JSONException e) {
            return null;
        }

        return new VerificationVendor(vendor, jsUrl, notExecUrls, verificationParameters);
    }
}
