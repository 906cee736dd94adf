package com.jwplayer.common;

/** Objects that can be started. */
public interface Startable {
  /** Start the object. */
  void start();
}
