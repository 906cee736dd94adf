/*
 * A ButterKnife view binder for GameScoreFragment. bind creates an InnerUnbinder, whose
 * constructor looks up each bound view in the fragment's layout by id and assigns it to the
 * fragment's matching package-private field. unbind sets those fields back to null. The ids and
 * types here must match the @BindView fields in GameScoreFragment, or the lookup fails when the
 * view is created.
 */
package com.zaldevel.android.meconnect.ui.view.game.score;

import com.google.android.material.tabs.TabLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class GameScoreFragment$$ViewBinder<T extends com.zaldevel.android.meconnect.ui.view.game.score.GameScoreFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // source is the root view given to ButterKnife.bind, and every lookup below searches inside
    // it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.zaldevel.android.meconnect.ui.view.game.score.GameScoreFragment> implements Unbinder {
    protected T target;

    /**
     * The views are assigned during construction, so the fragment's fields are usable as soon as
     * bind returns.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is not found in source or the view is not of the
      // given class. The quoted field name appears in that error message.
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
      target.tvNotice = finder.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
      target.statProgress = finder.findRequiredViewAsType(source, R.id.statProgress, "field 'statProgress'", ProgressBar.class);
      target.statLayout = finder.findRequiredViewAsType(source, R.id.statLayout, "field 'statLayout'", LinearLayout.class);
      target.tvStatOverAllPoint = finder.findRequiredViewAsType(source, R.id.tvStatOverAllPoint, "field 'tvStatOverAllPoint'", TextView.class);
      target.tvStatTotalPlayer = finder.findRequiredViewAsType(source, R.id.tvStatTotalPlayer, "field 'tvStatTotalPlayer'", TextView.class);
      target.tvStatRank = finder.findRequiredViewAsType(source, R.id.tvStatRank, "field 'tvStatRank'", TextView.class);
      target.tvStatWeekPoint = finder.findRequiredViewAsType(source, R.id.tvStatWeekPoint, "field 'tvStatWeekPoint'", TextView.class);
      target.tvStatReload = finder.findRequiredViewAsType(source, R.id.tvStatReload, "field 'tvStatReload'", TextView.class);
      // The header is bound as a plain View, so no type check is made for it.
      target.viewGameScoreItemHeader = finder.findRequiredView(source, R.id.viewGameScoreItemHeader, "field 'viewGameScoreItemHeader'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Bindings can be cleared only once; a second unbind call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tabLayout = null;
      target.listView = null;
      target.progressBar = null;
      target.tvNotice = null;
      target.statProgress = null;
      target.statLayout = null;
      target.tvStatOverAllPoint = null;
      target.tvStatTotalPlayer = null;
      target.tvStatRank = null;
      target.tvStatWeekPoint = null;
      target.tvStatReload = null;
      target.viewGameScoreItemHeader = null;

      // Clearing target marks the bindings as released and drops the reference to the fragment.
      this.target = null;
    }
  }
}
