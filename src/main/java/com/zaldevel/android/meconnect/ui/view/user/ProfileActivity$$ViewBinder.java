/*
 * Connects the views of the profile layout to the matching fields of a ProfileActivity, and later
 * detaches them. bind hands the target to InnerUnbinder, whose constructor looks up each view by
 * resource id through the Finder and writes it into the activity's package-visible fields. unbind
 * sets each of those fields back to null and drops its own reference, so a binding can be cleared
 * only once.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class ProfileActivity$$ViewBinder<T extends com.zaldevel.android.meconnect.ui.view.user.ProfileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the InnerUnbinder constructor, so every field is filled before bind
    // returns. The returned object is the only handle for clearing them again.
    return new ProfileActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.zaldevel.android.meconnect.ui.view.user.ProfileActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: findRequiredViewAsType throws an exception that names the quoted
      // field when the id is absent from the layout or the view is not of the given class. A
      // layout change that drops or retypes one of these ids therefore breaks binding of the whole
      // screen.
      target.contentLayout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.profile_layout, "field 'scrollView'", ScrollView.class);
      target.btnClose = finder.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
      target.btnProfile = finder.findRequiredViewAsType(source, R.id.btn_profile, "field 'btnProfile'", TableRow.class);
      target.btnProfileEdit = finder.findRequiredViewAsType(source, R.id.btn_profile_edit, "field 'btnProfileEdit'", TableRow.class);
      target.btnLogout = finder.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", TableRow.class);
      target.btnFavourite = finder.findRequiredViewAsType(source, R.id.btnFavorite, "field 'btnFavourite'", TableRow.class);
      target.btnFacebook = finder.findRequiredViewAsType(source, R.id.btn_facebook, "field 'btnFacebook'", TableRow.class);
      target.btnTwitter = finder.findRequiredViewAsType(source, R.id.btn_twitter, "field 'btnTwitter'", TableRow.class);
      target.btnFeedback = finder.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btnFeedback'", TableRow.class);
      target.btnAbout = finder.findRequiredViewAsType(source, R.id.btn_about, "field 'btnAbout'", TableRow.class);
      target.btnVersionApp = finder.findRequiredViewAsType(source, R.id.btn_version_app, "field 'btnVersionApp'", TableRow.class);
      target.imageProfile = finder.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", ImageView.class);
      target.textName = finder.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
      target.textPoint = finder.findRequiredViewAsType(source, R.id.text_point, "field 'textPoint'", TextView.class);
      target.fbConnect = finder.findRequiredViewAsType(source, R.id.fb_connect, "field 'fbConnect'", TextView.class);
      target.twConnect = finder.findRequiredViewAsType(source, R.id.tw_connect, "field 'twConnect'", TextView.class);
      target.textVerApp = finder.findRequiredViewAsType(source, R.id.text_ver_app, "field 'textVerApp'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws instead of silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field releases the view references held by the activity, and any later use
      // of these fields in the activity sees null.
      target.contentLayout = null;
      target.scrollView = null;
      target.btnClose = null;
      target.btnProfile = null;
      target.btnProfileEdit = null;
      target.btnLogout = null;
      target.btnFavourite = null;
      target.btnFacebook = null;
      target.btnTwitter = null;
      target.btnFeedback = null;
      target.btnAbout = null;
      target.btnVersionApp = null;
      target.imageProfile = null;
      target.textName = null;
      target.textPoint = null;
      target.fbConnect = null;
      target.twConnect = null;
      target.textVerApp = null;

      this.target = null;
    }
  }
}
