package com.jwplayer.pub.api;

/**
 * Each constant carries the string used by toString and equalsName, which differs from name(). For
 * example, SETTINGS_INTERACTION is "settingsInteraction" and REPEAT_CONTENT is "repeat".
 */
public enum PlayReason {
  /** Play was triggered through the player API. */
  EXTERNAL("external"),

  /** Play was triggered by a user interaction with the player. */
  INTERACTION("interaction"),

  /** Play was triggered by a user interaction with click through area on the player. */
  CLICK_THROUGH("clickthrough"),

  /** Play was triggered by a call of moving to the next item in play list. */
  PLAY_LIST("playlist"),

  /** When player become viewable, and the previous pause event was triggered by viewability. */
  VIEWABLE("viewable"),

  /** Play was triggered by a user interaction with settings on the player. */
  SETTINGS_INTERACTION("settingsInteraction"),

  /** When user selects an item in the related content */
  RELATED_INTERACTION("related-interaction"),

  /** When playback is initiated as a result of the value of the 'autostart' configuration value. */
  AUTO_START("autostart"),

  /** Play was triggered by a playlist completion. */
  REPEAT_CONTENT("repeat"),

  /**
   * When playback is initiated as a result of related content.
   */
  RELATED_AUTO("related-auto"),

  /**
   * Play was triggered by an unsupported reason.
   */
  UNKNOWN("unknown");

  private final String value;

  PlayReason(String value) {
    this.value = value;
  }

  /**
   * Case-sensitive match against the string value, not the constant name: "external" matches
   * EXTERNAL but "EXTERNAL" does not. Null gives false.
   */
  public final boolean equalsName(String otherName) {
    return value.equals(otherName);
  }

  @Override
  public final String toString() {
    return this.value;
  }
}
