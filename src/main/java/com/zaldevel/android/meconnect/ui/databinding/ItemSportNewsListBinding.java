/*
 * Binds the item_sport_news_list layout's views to typed fields, including a nested RecyclerView.
 * Each inflate overload inflates the layout and passes the root to bind. bind casts the root to
 * LinearLayout and looks up btnMore, recyclerView_list and txt_title in that order. It returns the
 * holder only when all three are found, and otherwise throws a NullPointerException naming the
 * first missing ID.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class ItemSportNewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final TextView txtTitle;

  private ItemSportNewsListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView btnMore, @NonNull RecyclerView recyclerViewList,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnMore = btnMore;
    this.recyclerViewList = recyclerViewList;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSportNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attach is handled separately so the layout
    // root is what gets bound.
    View root = inflater.inflate(R.layout.item_sport_news_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportNewsListBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a LinearLayout.
    LinearLayout bg = (LinearLayout) rootView;

    int id;
    // Each failed lookup breaks out with id still set to that lookup's ID. The IDs mix naming
    // styles, as in btnMore and recyclerView_list, and must match the layout exactly.
    missingId: {
      id = R.id.btnMore;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.recyclerView_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemSportNewsListBinding((LinearLayout) rootView, bg, btnMore, recyclerViewList,
          txtTitle);
    }
    // The ID becomes a readable package:id/entry name, for example one ending in
    // id/recyclerView_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
