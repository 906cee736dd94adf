/*
 * Binds the item_schedule_list layout's views to typed fields so callers can reach them without
 * repeated lookups. Each inflate overload inflates the layout and passes the root to bind. bind
 * casts the root to RelativeLayout, looks up six required children by ID in a fixed order, and
 * builds the holder only when every one is found. The first missing child stops binding with a
 * NullPointerException that names its ID, so a layout that drops or renames one of these views
 * fails here rather than at first use.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;
import com.zaldevel.android.meconnect.ui.R;

public final class ItemScheduleListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgFav;

  @NonNull
  public final RoundKornerLinearLayout relative;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTitle;

  private ItemScheduleListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bg,
      @NonNull ImageView img, @NonNull ImageView imgFav,
      @NonNull RoundKornerLinearLayout relative, @NonNull TextView txtName,
      @NonNull TextView txtTime, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.img = img;
    this.imgFav = imgFav;
    this.relative = relative;
    this.txtName = txtName;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params from parent
    // without adding the view, and the returned value stays the layout's own top view rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_schedule_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleListBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given view is not a RelativeLayout.
    RelativeLayout bg = (RelativeLayout) rootView;

    int id;
    // id always holds the ID under test, so after a break it names the first child not found. The
    // checks run in this order: img, img_fav, relative, txt_name, txt_time, txt_title.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_fav;
      ImageView imgFav = ViewBindings.findChildViewById(rootView, id);
      if (imgFav == null) {
        break missingId;
      }

      id = R.id.relative;
      RoundKornerLinearLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemScheduleListBinding((RelativeLayout) rootView, bg, img, imgFav, relative,
          txtName, txtTime, txtTitle);
    }
    // Converts the numeric ID into a name of the form package:id/entry, for example ending in
    // id/img_fav when that was the first lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
