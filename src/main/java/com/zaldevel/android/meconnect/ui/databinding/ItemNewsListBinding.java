/*
 * Holds typed references to one news-list row: image, date-time and title text, plus the root.
 * inflate turns the layout into a view tree and calls bind, which resolves each child by id in
 * turn and throws if one is absent. So every field of a returned binding is set.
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

public final class ItemNewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, so bg and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView imgNews;

  @NonNull
  public final TextView txtDateTime;

  @NonNull
  public final TextView txtTitle;

  private ItemNewsListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView imgNews, @NonNull TextView txtDateTime, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.imgNews = imgNews;
    this.txtDateTime = txtDateTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate hand back the new row instead of parent, so bind gets the right view.
    // Only the addView below attaches it, and a null parent fails there.
    View root = inflater.inflate(R.layout.item_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing img_news ends the checks at once: txt_date_time and txt_title are then not
    // searched, and the message names img_news.
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;
      id = R.id.img_news;
      ImageView imgNews = ViewBindings.findChildViewById(rootView, id);
      if (imgNews == null) {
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

      return new ItemNewsListBinding((LinearLayout) rootView, bg, imgNews, txtDateTime, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
