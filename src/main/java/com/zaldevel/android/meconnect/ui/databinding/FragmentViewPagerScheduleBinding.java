/*
 * Binds the fragment_view_pager_schedule layout, a FrameLayout root holding a RecyclerView, into a
 * holder that exposes just recycleView alongside getRoot. bind checks for that view by ID and
 * throws a NullPointerException with its resource name if it is absent. Both inflate overloads
 * create the view tree and finish through bind.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class FragmentViewPagerScheduleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  private FragmentViewPagerScheduleBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewPagerScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewPagerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_view_pager_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewPagerScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no bg field here, so this lookup is the first step and happens before the root is
      // ever cast.
      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after the lookup succeeds. A root of the wrong type with
      // no recycleView therefore reports the missing ID, not a ClassCastException.
      return new FragmentViewPagerScheduleBinding((FrameLayout) rootView, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
