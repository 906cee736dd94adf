/*
 * Wraps the fragment_sport_item layout. inflate creates its view tree, and bind checks it and
 * returns an immutable holder with the LinearLayout root (also exposed as bg) and a RecyclerView.
 * If the recycleView view is missing, bind throws a NullPointerException whose message carries the
 * view's resource name, instead of returning a holder with a null field.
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

public final class FragmentSportItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Private, so every instance comes from bind, after its lookup has shown recycleView is
   * non-null.
   */
  private FragmentSportItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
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
  public static FragmentSportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sport_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSportItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view below the root has this ID. Breaking leaves id set to it for the
      // message below.
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentSportItemBinding((LinearLayout) rootView, bg, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
