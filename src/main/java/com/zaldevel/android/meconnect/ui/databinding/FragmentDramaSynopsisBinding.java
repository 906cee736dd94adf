/*
 * Binds the fragment_drama_synopsis layout, whose LinearLayout root holds a TextView and a
 * WebView, to typed fields. inflate loads the layout unattached and optionally adds it to the
 * parent, then bind resolves both children in order. If either is absent, bind throws a
 * NullPointerException naming the first missing id. The root is exposed both through getRoot and
 * as bg.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class FragmentDramaSynopsisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final WebView webView;

  private FragmentDramaSynopsisBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView txtContent, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bg = bg;
    this.txtContent = txtContent;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDramaSynopsisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDramaSynopsisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is left to addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drama_synopsis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaSynopsisBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // bg is the root itself, so a root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout bg = (LinearLayout) rootView;

      // txt_content is checked before webView, so when both are absent the error names
      // txt_content.
      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentDramaSynopsisBinding((LinearLayout) rootView, bg, txtContent, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
