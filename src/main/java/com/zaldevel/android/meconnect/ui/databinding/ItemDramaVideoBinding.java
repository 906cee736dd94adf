/*
 * Holds typed references to one drama-video row: a play icon, a thumbnail image, episode, part and
 * title text, and the root. inflate turns the layout resource into a view tree and calls bind.
 * bind resolves five children by id in a fixed order and either returns a binding or throws,
 * naming the first missing id.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class ItemDramaVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout as rootView, because bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout bg;

  /**
   * icPlay and imgTv are separate ImageViews and both are required, so the row cannot bind with
   * only one of them.
   */
  @NonNull
  public final ImageView icPlay;

  @NonNull
  public final ImageView imgTv;

  @NonNull
  public final TextView txtEpisode;

  @NonNull
  public final TextView txtPart;

  @NonNull
  public final TextView txtTitle;

  private ItemDramaVideoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView icPlay, @NonNull ImageView imgTv, @NonNull TextView txtEpisode,
      @NonNull TextView txtPart, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.icPlay = icPlay;
    this.imgTv = imgTv;
    this.txtEpisode = txtEpisode;
    this.txtPart = txtPart;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDramaVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDramaVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row itself for bind, while parent still shapes
    // its layout params. attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.item_drama_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDramaVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving the block early skips the constructor and falls through to the throw, with id still
    // set to the lookup that returned null.
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;
      id = R.id.ic_play;
      ImageView icPlay = ViewBindings.findChildViewById(rootView, id);
      if (icPlay == null) {
        break missingId;
      }

      id = R.id.img_tv;
      ImageView imgTv = ViewBindings.findChildViewById(rootView, id);
      if (imgTv == null) {
        break missingId;
      }

      id = R.id.txt_episode;
      TextView txtEpisode = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisode == null) {
        break missingId;
      }

      id = R.id.txt_part;
      TextView txtPart = ViewBindings.findChildViewById(rootView, id);
      if (txtPart == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemDramaVideoBinding((LinearLayout) rootView, bg, icPlay, imgTv, txtEpisode,
          txtPart, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
