/*
 * Holds typed references to the views of one rerun row: image, episode, title and view text, plus
 * the root. Callers get it through inflate, which builds the layout and delegates to bind, or by
 * calling bind directly on a view already inflated from the same layout. bind checks four children
 * in a fixed order and throws on the first absent one.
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

public final class ItemDramaRerunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns it from the root itself.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView imgTv;

  @NonNull
  public final TextView txtEpisode;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtView;

  private ItemDramaRerunBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView imgTv, @NonNull TextView txtEpisode, @NonNull TextView txtTitle,
      @NonNull TextView txtView) {
    this.rootView = rootView;
    this.bg = bg;
    this.imgTv = imgTv;
    this.txtEpisode = txtEpisode;
    this.txtTitle = txtTitle;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDramaRerunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDramaRerunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root rather than parent, so bind receives the row, and
    // the later addView is the only attach step.
    View root = inflater.inflate(R.layout.item_drama_rerun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDramaRerunBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out leaves it on the failing view. A missing
    // txt_episode, for example, stops the checks before txt_title and txt_view are searched.
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;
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

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_view;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      return new ItemDramaRerunBinding((LinearLayout) rootView, bg, imgTv, txtEpisode, txtTitle,
          txtView);
    }
    // The message carries the full resource name rather than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
