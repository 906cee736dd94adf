/*
 * Binds the fragment_search_item layout, whose RelativeLayout root must contain a RecyclerView and
 * a TextView, and exposes them as typed fields. inflate builds the tree and calls bind. bind casts
 * the root and checks both children in order, then returns a fully set instance. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class FragmentSearchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind stores the cast root under both names.
   */
  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView txtSearch;

  private FragmentSearchItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bg,
      @NonNull RecyclerView recycleView, @NonNull TextView txtSearch) {
    this.rootView = rootView;
    this.bg = bg;
    this.recycleView = recycleView;
    this.txtSearch = txtSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the root; attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a RelativeLayout, before either child is
      // checked.
      RelativeLayout bg = (RelativeLayout) rootView;
      // recycleView is checked first: if both recycleView and txt_search are missing, only
      // recycleView is reported.
      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // Reassigning id before the lookup keeps the error message pointing at txt_search when this
      // is the view that is absent.
      id = R.id.txt_search;
      TextView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      return new FragmentSearchItemBinding((RelativeLayout) rootView, bg, recycleView, txtSearch);
    }
    // Reached only through a break; id holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
