/*
 * Binds the gallery_img_item layout: a ConstraintLayout root, exposed through getRoot and as bg,
 * and a required ImageView. inflate builds the tree and passes the root to bind. bind returns the
 * holder when the imageView lookup succeeds, and otherwise throws a NullPointerException naming
 * that ID.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class GalleryImgItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView imageView;

  private GalleryImgItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.bg = bg;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attaching is done by the addView below,
    // only when attachToParent is set, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryImgItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a ConstraintLayout throws
      // ClassCastException before imageView is searched.
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new GalleryImgItemBinding((ConstraintLayout) rootView, bg, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
