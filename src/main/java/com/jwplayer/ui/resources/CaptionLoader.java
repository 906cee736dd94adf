/*
 * Loads caption text from a file path or from the app's assets and works out which of those two
 * sources, or an external URL, a source string refers to. Both readers return an empty string on
 * failure. They decode captions and chapters as UTF-8 and any other kind, or a null caption, with
 * the platform default charset.
 */
package com.jwplayer.ui.resources;

import android.content.Context;
import android.content.res.AssetManager;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class CaptionLoader {
    private final Context context;
    public CaptionLoader( Context context) {
        this.context = context;
    }

    /**
     * Returns an empty string when the file does not exist or reading fails; errors are only
     * printed.
     */
    public static String readFile(String src, Caption caption) {
        String srcText = "";
        try {
            File file = new File(src);
            if (file.exists()) {
                byte[] buffer;
                try (FileInputStream stream = new FileInputStream(file)) {
                    // The buffer is sized from available() and filled with one read call.
                    buffer = new byte[stream.available()];
                    stream.read(buffer);
                }
                // Captions and chapters are decoded as UTF-8, other kinds with the default charset
                if (caption != null && (caption.getKind() == CaptionType.CAPTIONS || caption.getKind() == CaptionType.CHAPTERS)) {
                    srcText = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    srcText = new String(buffer);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return srcText;
    }
    /**
     * Needs the Context passed to the constructor, so this one is an instance method; src is a
     * path inside the app's assets folder.
     */
    public final String readAsset(String src, Caption caption) {
        String srcText;
        AssetManager assetManager = context.getAssets();
        try {
            byte[] buffer;
            try (InputStream stream = assetManager.open(src)) {
                buffer = new byte[stream.available()];
                stream.read(buffer);
            }
            if (caption != null && (caption.getKind() == CaptionType.CAPTIONS || caption.getKind() == CaptionType.CHAPTERS)) {
                srcText = new String(buffer, StandardCharsets.UTF_8);
            } else {
                srcText = new String(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any open or read failure, including a missing asset, gives an empty string instead
            // of an exception.
            srcText = "";
        }
        return srcText;
    }
    public static SourceType resolveSourceType(String src) {
        // Checks run in order, so a URL that also contains "cache" is still EXTERNAL; src must not
        // be null.
        if (src.startsWith("//") || src.startsWith("http://") || src.startsWith("https://")) {
            return SourceType.EXTERNAL;
        } else if (src.contains("file:") || src.contains("cache")) {
            return SourceType.CACHE;
        } else {
            return SourceType.ASSET;
        }
    }
    public enum SourceType {
        ASSET, CACHE, EXTERNAL
    }
}
