/*
 * Binds the fragment_sport_gallery_item layout: a LinearLayout root, exposed both through getRoot
 * and as bg, plus one required RecyclerView. inflate builds the tree and passes the root to bind.
 * bind builds the holder only when the recycleView lookup succeeds, and otherwise throws a
 * NullPointerException naming the missing ID.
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

public final class FragmentSportGalleryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final RecyclerView recycleView;

  private FragmentSportGalleryItemBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSportGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSportGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sport_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSportGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup and needs no ID check. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentSportGalleryItemBinding((LinearLayout) rootView, bg, recycleView);
    }
    // The ID name is resolved only on this failure path, where id still holds R.id.recycleView,
    // the one lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
