package com.longtailvideo.jwplayer.captions;

import java.util.Locale;

/**
 * Resolves display labels for language codes.
 */
public final class LanguageNames {

    /**
     * Returns the English display name for the given language code, the code itself if no name
     * can be determined, or the fallback label if the code is null or empty.
     */
    public static String displayLanguageName(String code, String fallbackLabel) {
        if (code == null) {
            return fallbackLabel;
        }
        String name = new Locale(code).getDisplayLanguage(Locale.ENGLISH);
        boolean found = !name.isEmpty() && !name.equals(code.toLowerCase(Locale.ROOT));

        // If the full code has no name, its first two characters and then its first three are
        // tried, so a longer tag can still resolve by its language part.
        if (!found && code.length() >= 2) {
            String firstTwo = code.substring(0, 2);
            String fallbackName = new Locale(firstTwo).getDisplayLanguage(Locale.ENGLISH);
            if (!fallbackName.isEmpty() && !fallbackName.equals(firstTwo.toLowerCase(Locale.ROOT))) {
                name = fallbackName;
                found = true;
            }
        }

        if (!found && code.length() >= 3) {
            String firstThree = code.substring(0, 3);
            String fallbackName = new Locale(firstThree).getDisplayLanguage(Locale.ENGLISH);
            if (!fallbackName.isEmpty() && !fallbackName.equals(firstThree.toLowerCase(Locale.ROOT))) {
                name = fallbackName;
                found = true;
            }
        }

        if (found) {
            return name;
        }

        // An empty code has no display name and falls through to the fallback label.
        if (!code.isEmpty()) {
            return code;
        }

        return fallbackLabel;
    }
}
