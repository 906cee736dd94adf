package com.jwplayer.pub.api.events;

public enum AdPlayReason {
    /** Advertisement has been started due to the value of the 'autostart' configuration value. */
    AUTO_START("autostart"),

    /** Advertisement has been started by a user interaction with the player. */
    INTERACTION("interaction"),

    /** Advertisement has been started by a user interaction with click through area on the advertisement. */
    CLICK_THROUGH("clickthrough"),

    /** Advertisement has been started because the player became viewable. */
    VIEWABLE("viewable"),

    /** Advertisement start has been triggered through the player API. */
    EXTERNAL("external"),

    /**
     * Advertisement has been started by an unknown reason.
     */
    UNKNOWN("unknown");

    private final String value;

    AdPlayReason(String value) {
        this.value = value;
    }

    public final boolean equalsName(String otherName) {
        return value.equals(otherName);
    }

    @Override
    public final String toString() {
        return this.value;
    }

    /**
     * Never returns null: null, empty or unmatched input gives UNKNOWN. Underscores are stripped
     * before the case-sensitive comparison, so "auto_start" becomes "autostart" and matches
     * AUTO_START.
     */
    public static AdPlayReason fromString(String value) {
        if (value == null || value.isEmpty()) {
            return UNKNOWN;
        }

        try {
            AdPlayReason[] valArr = values();
            // Underscores are removed so that e.g. "click_through" matches "clickthrough".
            String sanitizedValue = value.replace("_", "");
            for(AdPlayReason val: valArr) {
                if (val.equalsName(sanitizedValue)) {
                    return val;
                }
            }

            return valueOf(value);
        } catch (IllegalArgumentException e) {
            // An unknown name makes valueOf throw; it is printed here and the method falls through
            // to UNKNOWN.
            e.printStackTrace();
        }

        return UNKNOWN;
    }
}
