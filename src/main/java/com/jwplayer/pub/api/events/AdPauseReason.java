package com.jwplayer.pub.api.events;

public enum AdPauseReason {
    /** Advertisement has been paused by a user interaction with the player. */
    INTERACTION("interaction"),

    /** Advertisement has been paused by a user interaction with click through area on the advertisement. */
    CLICK_THROUGH("clickthrough"),

    /** Advertisement has been paused due to viewability. */
    VIEWABLE("viewable"),

    /** Advertisement has been paused through the player API. */
    EXTERNAL("external"),

    /**
     * Advertisement has been paused by an unknown reason.
     */
    UNKNOWN("unknown");

    private final String value;

    AdPauseReason(String value) {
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
     * Never returns null: null, empty or unmatched input gives UNKNOWN. Matching is case-sensitive
     * against the string values after underscores are removed, so "click_through" gives
     * CLICK_THROUGH, and otherwise against the constant names.
     */
    public static AdPauseReason fromString(String value) {
        if (value == null || value.isEmpty()) {
            return UNKNOWN;
        }

        try {
            AdPauseReason[] valArr = values();
            // Underscores are removed so that e.g. "click_through" matches "clickthrough".
            String sanitizedValue = value.replace("_", "");
            for(AdPauseReason val: valArr) {
                if (val.equalsName(sanitizedValue)) {
                    return val;
                }
            }

            return valueOf(value);
        } catch (IllegalArgumentException e) {
            // The exception is only printed; control falls through to UNKNOWN.
            e.printStackTrace();
        }

        return UNKNOWN;
    }
}
