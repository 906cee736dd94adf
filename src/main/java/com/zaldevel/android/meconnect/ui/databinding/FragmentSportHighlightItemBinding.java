/*
 * Holds typed references into the fragment_sport_highlight_item layout: a LinearLayout root,
 * available through getRoot and as bg, and the RecyclerView with ID recycleView. Both inflate
 * overloads end in bind. bind returns a holder only if that view is found, and otherwise throws a
 * NullPointerException carrying the ID's resource name.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class FragmentSportHighlightItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final RecyclerView recycleView;

  private FragmentSportHighlightItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bg, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.bg = bg;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSportHighlightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSportHighlightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params here. Attaching happens in the addView
    // below, so bind sees the same tree whether or not it was attached.
    View root = inflater.inflate(R.layout.fragment_sport_highlight_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSportHighlightItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bg aliases the root rather than a child, so it cannot be missing. The cast requires the
      // layout's root to be a LinearLayout.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentSportHighlightItemBinding((LinearLayout) rootView, bg, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
