/*
 * Binds the item_sport_news_item layout's views to typed fields. Both inflate overloads inflate
 * the layout and pass the root to bind. bind casts the root to LinearLayout and resolves img_news,
 * then txt_title. It returns a holder only when both are present, and otherwise throws a
 * NullPointerException naming the missing ID.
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

public final class ItemSportNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView imgNews;

  @NonNull
  public final TextView txtTitle;

  private ItemSportNewsItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView imgNews, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.imgNews = imgNews;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSportNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root, and
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.item_sport_news_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportNewsItemBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout bg = (LinearLayout) rootView;

    int id;
    // If img_news is missing, txt_title is never looked up, and the error names img_news.
    missingId: {
      id = R.id.img_news;
      ImageView imgNews = ViewBindings.findChildViewById(rootView, id);
      if (imgNews == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemSportNewsItemBinding((LinearLayout) rootView, bg, imgNews, txtTitle);
    }
    // Builds the message from the resource name of the last ID tried, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
