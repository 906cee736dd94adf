/*
 * Builds the player page for the WebView from a container HTML asset. load reads the asset
 * manifest, drops blank lines and lines starting with #, and reduces each path to its file name.
 * loadPage then adds a script tag for every listed file on an allow list; the IMA and casting
 * scripts are allowed only when their plugin classes are found. After the scripts it injects the
 * encoded license key and the analytics values, then loads the HTML into the WebView under a fixed
 * base URL so the relative script names resolve there.
 */
package com.jwplayer.bridge;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import com.jwplayer.api.json.AnalyticsJsonHelper;
import com.jwplayer.pub.api.license.LicenseUtil;
import com.longtailvideo.jwplayer.captions.FileUtil;
import com.longtailvideo.jwplayer.captions.PluginChecker;
import com.longtailvideo.jwplayer.captions.PluginType;
import com.longtailvideo.jwplayer.captions.crypto.Xxtea;
import com.longtailvideo.jwplayer.device.Analytics;
import com.longtailvideo.jwplayer.player.SdkSecrets;
import com.longtailvideo.jwplayer.player.webview.JwWebViewClient;

import java.util.ArrayList;
import java.util.List;

public final class PlayerHtmlLoader {
    private final Context context;
    private final WebView webView;
    private final JwWebViewClient jwWebViewClient;
    private final SdkSecrets sdkSecrets;
    private final Analytics analytics;
    private final LicenseUtil licenseUtil;
    private final Xxtea xxtea;
    private final FileUtil fileUtil;
    private final AnalyticsJsonHelper analyticsJsonHelper;

    public PlayerHtmlLoader (Context context,
                             WebView webView,
                             JwWebViewClient jwWebViewClient,
                             SdkSecrets sdkSecrets,
                             Analytics analytics,
                             LicenseUtil licenseUtil,
                             Xxtea xxtea,
                             FileUtil fileUtil,
                             AnalyticsJsonHelper analyticsJsonHelper) {
        this.context = context;
        this.webView = webView;
        this.jwWebViewClient = jwWebViewClient;
        this.sdkSecrets = sdkSecrets;
        this.analytics = analytics;
        this.licenseUtil = licenseUtil;
        this.xxtea = xxtea;
        this.fileUtil = fileUtil;
        this.analyticsJsonHelper = analyticsJsonHelper;
    }

    public final void load() {
        // Manifest order decides script order in the page, because loadPage inserts the tags in
        // list order.
        List<String> fileList = FileUtil.readAssetLines(this.context, "jwplayer/manifest");
        List<String> fileNames = new ArrayList<>();
        for(String fileName : fileList) {
            if (!fileName.isEmpty() && !fileName.startsWith("#")) {
                fileNames.add(fileName);
            }
        }
        this.loadPage(getFileNames(fileNames));

    }

    private void loadPage(List<String> fileNames) {
        String licenseKey = this.licenseUtil.getLicenseKey(context);
        String html = FileUtil.readAssetAsString(context,"jwplayer/jwplayer_container_debug.html");

        List<String> allowedFiles = new ArrayList<>();
        allowedFiles.add("mobile_workarounds.js");
        allowedFiles.add("jwplayer.js");
        allowedFiles.add("jwplayer.core.js");
        allowedFiles.add("vast.js");
        allowedFiles.add("jwpsrv.js");
        allowedFiles.add("html5_provider_mobile.js");
        allowedFiles.add("native_provider_pool.js");
        allowedFiles.add("native-playlistItem-callback.js");
        allowedFiles.add("related-sdk.js");
        allowedFiles.add("skippable-ad-vmap-extension.js");

        // Plugin availability is cached on the shared enum constant. Once a class check succeeds
        // it is not repeated, while a false result is checked again on the next load.
        PluginType imaPlugin = PluginType.IMA;
        if (!imaPlugin.available) {
            imaPlugin.available = PluginChecker.isClassAvailable(imaPlugin.className);
        }
        if (imaPlugin.available) {
            allowedFiles.add("dai-plugin-sdk.js");
            allowedFiles.add("ima-plugin-sdk.js");
        }
        PluginType chromecastPlugin = PluginType.CHROMECAST;
        if (!chromecastPlugin.available) {
            chromecastPlugin.available = PluginChecker.isClassAvailable(chromecastPlugin.className);
        }
        if (chromecastPlugin.available) {
            allowedFiles.add("casting-provider-sdk.js");
            allowedFiles.add("casting-plugin-sdk.js");
        }

        // Each tag is placed right before </head>, so the tags keep manifest order. Files not on
        // the list are left out even when the manifest names them.
        for (String file : fileNames) {
            if (allowedFiles.contains(file)) {
                html = html.replace("</head>", "<script type=\"text/javascript\" src=\"" + file + "\"></script></head>");
            }
        }

        // The license key goes through two Xxtea steps using the primary and secondary SDK keys,
        // then through Base64 with flag 2 (Android's NO_WRAP), so no line breaks end up inside the
        // quoted JS string. A null encryption result is concatenated as the text null.
        byte[] encryptedKey = Xxtea.encrypt(Xxtea.encryptKey(licenseKey, this.sdkSecrets.getPrimaryKey()), this.sdkSecrets.getSecondaryKey());
        String encodedKey = encryptedKey == null ? null : Base64.encodeToString(encryptedKey, 2);
        // These two scripts are inserted after the file tags, so they come last in the head, with
        // the key first.
        html = html.replace("</head>", "<script>jwplayer.key='" + encodedKey + "';</script></head>");
        html = html.replace("</head>", "<script>analyticsValues=" + analyticsJsonHelper.toJson(this.analytics).toString() + ";</script></head>");

        webView.loadDataWithBaseURL("https://intercept.example/assets/jwplayer/jwplayer_container_debug.html", html, "text/html", "UTF-8", "about:blank");
    }


    /**
     * Keeps the text after the last slash, so js/vast.js becomes vast.js. A path with no slash
     * gives lastIndexOf -1, so the whole string is kept.
     */
    private static List<String> getFileNames(List<String> filePaths) {
        List<String> fileNames = new ArrayList<>();
        for (String filePath : filePaths) {
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            fileNames.add(fileName);
        }
        return fileNames;
    }

}
