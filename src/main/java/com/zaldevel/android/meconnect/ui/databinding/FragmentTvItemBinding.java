/*
 * Binds the fragment_tv_item layout: a LinearLayout root, returned by getRoot and also held as bg,
 * and a required RecyclerView. inflate creates the tree, optionally attaches it to a parent, and
 * passes the layout root to bind. bind either returns the holder or throws a NullPointerException
 * naming recycleView when that view is absent.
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

public final class FragmentTvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final RecyclerView recycleView;

  private FragmentTvItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull RecyclerView recycleView) {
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
  public static FragmentTvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for callers without a container. The returned root has no parent and no layout
    // params derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast only, with no lookup, so the root must be a LinearLayout. The one lookup that can
      // fail is the RecyclerView below.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentTvItemBinding((LinearLayout) rootView, bg, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
