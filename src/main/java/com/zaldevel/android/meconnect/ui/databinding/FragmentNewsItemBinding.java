/*
 * Binds the fragment_news_item layout: a LinearLayout root with one required RecyclerView, both
 * exposed as typed fields. inflate builds the tree and calls bind. bind casts the root and looks
 * up recycleView, and throws a NullPointerException naming that id when it is absent.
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

public final class FragmentNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, stored again under this name; bind does no lookup for it.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final RecyclerView recycleView;

  private FragmentNewsItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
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
  public static FragmentNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Throws ClassCastException for any root that is not a LinearLayout, before recycleView is
      // searched for.
      LinearLayout bg = (LinearLayout) rootView;
      id = R.id.recycleView;
      // Searches descendants of the root; a view with this id that is not a RecyclerView fails
      // with ClassCastException instead.
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentNewsItemBinding((LinearLayout) rootView, bg, recycleView);
    }
    // Only reachable through the break, so id still holds R.id.recycleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
