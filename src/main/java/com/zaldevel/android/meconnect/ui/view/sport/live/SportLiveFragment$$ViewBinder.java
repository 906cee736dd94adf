/*
 * Looks up each of the fragment's thirteen bound views by resource id through the Finder and
 * assigns it to the matching field. It then returns an Unbinder that sets those same fields back
 * to null. bind does no lookups itself: the InnerUnbinder constructor performs them all at once,
 * so the returned object is both the result of binding and the handle for undoing it.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live;

import androidx.appcompat.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class SportLiveFragment$$ViewBinder<T extends SportLiveFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SportLiveFragment> implements Unbinder {
    /**
     * Holds the bound fragment until unbind runs; null afterwards is the marker that the bindings
     * have been cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: findRequiredViewAsType throws if source has no view with the id
      // or the view is not of the given class. The quoted field name identifies the field in that
      // error, so a layout missing any one of these ids fails at bind time.
      target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
      target.btnSend = finder.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.tvSocketState = finder.findRequiredViewAsType(source, R.id.tvSocketState, "field 'tvSocketState'", TextView.class);
      target.tvAlertChat = finder.findRequiredViewAsType(source, R.id.tvAlertChat, "field 'tvAlertChat'", TextView.class);
      target.etMsg = finder.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
      target.contentContainer = finder.findRequiredViewAsType(source, R.id.contentContainer, "field 'contentContainer'", FrameLayout.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tvMoreChat = finder.findRequiredViewAsType(source, R.id.tvMoreChat, "field 'tvMoreChat'", TextView.class);
      target.tvReconnect = finder.findRequiredViewAsType(source, R.id.tvReconnect, "field 'tvReconnect'", TextView.class);
      target.layoutStatus = finder.findRequiredViewAsType(source, R.id.layoutStatus, "field 'layoutStatus'", FrameLayout.class);
      target.btnReConnect = finder.findRequiredViewAsType(source, R.id.btnReConnect, "field 'btnReConnect'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // unbind may run only once; a second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears every field the constructor set, so the fragment stops referencing the views after
      // unbinding.
      target.listView = null;
      target.btnSend = null;
      target.tvTitle = null;
      target.tvSocketState = null;
      target.tvAlertChat = null;
      target.etMsg = null;
      target.contentContainer = null;
      target.progressBar = null;
      target.toolbar = null;
      target.tvMoreChat = null;
      target.tvReconnect = null;
      target.layoutStatus = null;
      target.btnReConnect = null;

      // Dropping the target is what makes any later unbind call throw.
      this.target = null;
    }
  }
}
