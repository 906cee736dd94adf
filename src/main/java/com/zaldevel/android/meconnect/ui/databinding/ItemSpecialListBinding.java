/*
 * Binds the item_special_list layout's views to typed fields. Both inflate overloads end in bind.
 * bind treats the root as a ConstraintLayout and looks up img, relative (a
 * RoundKornerLinearLayout) and txt_title in that order. It builds the holder only if all three
 * exist, and otherwise throws a NullPointerException naming the first ID that was not found.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;
import com.zaldevel.android.meconnect.ui.R;

public final class ItemSpecialListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RoundKornerLinearLayout relative;

  @NonNull
  public final TextView txtTitle;

  private ItemSpecialListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bg, @NonNull ImageView img,
      @NonNull RoundKornerLinearLayout relative, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.img = img;
    this.relative = relative;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root keeps only the layout params declared in the
    // layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the result is the layout's root and never the parent.
    View root = inflater.inflate(R.layout.item_special_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialListBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    ConstraintLayout bg = (ConstraintLayout) rootView;

    int id;
    // The lookup order decides which ID is reported when several are missing: if both relative and
    // txt_title are absent, only relative is named.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.relative;
      RoundKornerLinearLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned a non-null view.
      return new ItemSpecialListBinding((ConstraintLayout) rootView, bg, img, relative, txtTitle);
    }
    // Reached only through a break, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
