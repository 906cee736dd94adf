/*
 * Static pass-through helpers that forward their arguments unchanged to Android platform and
 * Material component calls and return the result. The calls cover registering a receiver on a
 * MediaService with flags, building picture-in-picture params and remote actions, creating a
 * ResourcesLoader, and focus and autofill settings on Material views. PipHandler uses the params
 * builder and the remote action factory.
 */
package com.longtailvideo.jwplayer.pip;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.loader.ResourcesLoader;
import android.graphics.drawable.Icon;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.textfield.TextInputLayout;
import com.jwplayer.pub.api.background.MediaService;

public final class PipApiModelOutline {
  /**
   * Uses the registerReceiver overload that takes a flags argument, so the caller chooses the
   * export flags.
   */
  public static Intent registerMediaReceiver(MediaService mediaService, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
    return mediaService.registerReceiver(broadcastReceiver, intentFilter, flags);
  }

  public static void noOp() {}

  /**
   * The builder class only exists from API 26, so PipHandler only calls this behind an SDK check.
   */
  public static PictureInPictureParams.Builder createPipParamsBuilder() {
    return new PictureInPictureParams.Builder();
  }

  /**
   * RemoteAction is also API 26 and up; both text arguments are passed through even when empty.
   */
  public static RemoteAction createRemoteAction(Icon icon, CharSequence charSequence1, CharSequence charSequence2, PendingIntent pendingIntent) {
    return new RemoteAction(icon, charSequence1, charSequence2, pendingIntent);
  }

  /**
   * ResourcesLoader requires API 30 or higher.
   */
  public static ResourcesLoader createResourcesLoader() {
    return new ResourcesLoader();
  }

  public static void setFocusHighlightEnabled(NavigationBarItemView navigationBarItemView, boolean z) {
    navigationBarItemView.setDefaultFocusHighlightEnabled(z);
  }

  public static AutofillId getAutofillId(TextInputLayout textInputLayout) {
    return textInputLayout.getAutofillId();
  }

  public static void setImportantForAutofill(TextInputLayout textInputLayout, int i) {
    textInputLayout.setImportantForAutofill(i);
  }

  public static void provideAutofillStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
    textInputLayout.onProvideAutofillStructure(viewStructure, i);
  }

  public static void provideAutofillVirtualStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
    textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i);
  }
}
