/*
 * Fills MainFragment's view fields by looking up each id in a source view, and clears them again
 * later. bind creates an InnerUnbinder whose constructor does every lookup at once, so the fields
 * are set as soon as bind returns. The returned Unbinder keeps the target until unbind nulls each
 * field and drops its own reference. For each binding, unbind may be called only once.
 */
package com.zaldevel.android.meconnect.ui.view;

import androidx.appcompat.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

// Generated code from Butter Knife. Do not modify!
public class MainFragment$$ViewBinder<T extends com.zaldevel.android.meconnect.ui.view.MainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The binding work happens inside the constructor, so the fields are filled even if the caller
    // ignores the returned Unbinder.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.zaldevel.android.meconnect.ui.view.MainFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: Butter Knife fails if the id is absent from source or the view is
      // not of the given class, and the quoted field name goes into that failure message. Lookups
      // run in this order, so a failure leaves the fields after it unset.
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
      target.mainLayout = finder.findRequiredViewAsType(source, R.id.layout_main, "field 'mainLayout'", FrameLayout.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tab1 = finder.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", LinearLayout.class);
      target.tab2 = finder.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", LinearLayout.class);
      target.tab3 = finder.findRequiredViewAsType(source, R.id.tab3, "field 'tab3'", LinearLayout.class);
      target.tab4 = finder.findRequiredViewAsType(source, R.id.tab4, "field 'tab4'", LinearLayout.class);
      target.tab5 = finder.findRequiredViewAsType(source, R.id.tab5, "field 'tab5'", LinearLayout.class);
      target.image1 = finder.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
      target.image2 = finder.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
      target.image3 = finder.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
      target.image4 = finder.findRequiredViewAsType(source, R.id.image4, "field 'image4'", ImageView.class);
      target.image5 = finder.findRequiredViewAsType(source, R.id.image5, "field 'image5'", ImageView.class);
      target.text1 = finder.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
      target.text2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
      target.text3 = finder.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
      target.text4 = finder.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
      target.text5 = finder.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind is rejected rather than ignored, because the target reference is cleared
      // at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field lets the fragment drop its references to the views of a layout that is
      // going away.
      target.tabLayout = null;
      target.mainLayout = null;
      target.toolbar = null;
      target.tab1 = null;
      target.tab2 = null;
      target.tab3 = null;
      target.tab4 = null;
      target.tab5 = null;
      target.image1 = null;
      target.image2 = null;
      target.image3 = null;
      target.image4 = null;
      target.image5 = null;
      target.text1 = null;
      target.text2 = null;
      target.text3 = null;
      target.text4 = null;
      target.text5 = null;

      // Clearing the target marks this binding as spent for the check above.
      this.target = null;
    }
  }
}
