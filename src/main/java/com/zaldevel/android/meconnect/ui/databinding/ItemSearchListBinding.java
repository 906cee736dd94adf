/*
 * Binds the item_search_list layout's views to typed fields. Each inflate overload inflates the
 * layout and hands the root to bind. bind casts the root to LinearLayout and resolves three
 * required children in order: img, txt_date_time, txt_title. It returns a holder only when all
 * three are found, and otherwise throws a NullPointerException naming the first missing ID.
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

public final class ItemSearchListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView txtDateTime;

  @NonNull
  public final TextView txtTitle;

  private ItemSearchListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView img, @NonNull TextView txtDateTime, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.img = img;
    this.txtDateTime = txtDateTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params, and attaching is left to
    // the step below.
    View root = inflater.inflate(R.layout.item_search_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchListBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException if the root is not a LinearLayout.
    LinearLayout bg = (LinearLayout) rootView;

    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.txt_date_time;
      TextView txtDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDateTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemSearchListBinding((LinearLayout) rootView, bg, img, txtDateTime, txtTitle);
    }
    // The resource name, not the raw integer, goes into the message so the missing view is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
