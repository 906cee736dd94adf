/*
 * Connects HomeJwPlayerFragment's view fields to the views of an inflated layout, and later
 * releases them. bind passes the target, finder and source to InnerUnbinder, whose constructor
 * looks up each id in the source and assigns the typed view to the matching field. The returned
 * Unbinder is the only handle for clearing those fields again. The ids and field names mirror the
 * @BindView annotations in the fragment, so a view added there needs a matching line both in the
 * constructor and in unbind.
 */
package com.zaldevel.android.meconnect.ui.view.home;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.zaldevel.android.meconnect.ui.R;

/**
 * The type bound limits target to HomeJwPlayerFragment or a subclass. That bound, together with
 * the shared package, is what lets the constructor write the fragment's package-private view
 * fields directly.
 */
public class HomeJwPlayerFragment$$ViewBinder<T extends HomeJwPlayerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {

    // Every lookup happens inside the constructor, so by the time bind returns each field is set
    // or an exception has already propagated to the caller.
    return new HomeJwPlayerFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeJwPlayerFragment> implements Unbinder {
    /**
     * Held until unbind runs; null afterwards marks the bindings as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails for an id that is absent from source or for a view that is
      // not of the given class. The quoted field text names the field in that failure message.
      // Each assignment is independent of the others, so their order does not matter.
      target.rootLayout = finder.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
      target.linkLayout = finder.findRequiredViewAsType(source, R.id.link_layout, "field 'linkLayout'", LinearLayout.class);
      target.scheduleLayout = finder.findRequiredViewAsType(source, R.id.schedule_layout, "field 'scheduleLayout'", LinearLayout.class);
      target.layoutContent = finder.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      target.btnLink1 = finder.findRequiredViewAsType(source, R.id.btn_link_1, "field 'btnLink1'", FrameLayout.class);
      target.btnLink2 = finder.findRequiredViewAsType(source, R.id.btn_link_2, "field 'btnLink2'", FrameLayout.class);
      target.tvLink1 = finder.findRequiredViewAsType(source, R.id.tvLink1, "field 'tvLink1'", TextView.class);
      target.tvLink2 = finder.findRequiredViewAsType(source, R.id.tvLink2, "field 'tvLink2'", TextView.class);
      target.previewSportLiveLayout = finder.findRequiredViewAsType(source, R.id.previewSportLiveLayout, "field 'previewSportLiveLayout'", LinearLayout.class);
      target.ivClosePreviewSport = finder.findRequiredViewAsType(source, R.id.ivClosePreviewSport, "field 'ivClosePreviewSport'", ImageView.class);
      target.bgPreviewLive = finder.findRequiredViewAsType(source, R.id.bgPreviewLive, "field 'bgPreviewLive'", ImageView.class);
      target.layoutSport1 = finder.findRequiredViewAsType(source, R.id.layoutSport1, "field 'layoutSport1'", FrameLayout.class);
      target.layoutSport2 = finder.findRequiredViewAsType(source, R.id.layoutSport2, "field 'layoutSport2'", FrameLayout.class);
      target.tvLeague1 = finder.findRequiredViewAsType(source, R.id.tvLeague1, "field 'tvLeague1'", TextView.class);
      target.tvLeague2 = finder.findRequiredViewAsType(source, R.id.tvLeague2, "field 'tvLeague2'", TextView.class);
      target.tvTeam1 = finder.findRequiredViewAsType(source, R.id.tvTeam1, "field 'tvTeam1'", TextView.class);
      target.tvTeam2 = finder.findRequiredViewAsType(source, R.id.tvTeam2, "field 'tvTeam2'", TextView.class);
      target.progressBarPlayer = finder.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBarPlayer'", ProgressBar.class);
      target.tvProgramLive1 = finder.findRequiredViewAsType(source, R.id.tvProgramLive1, "field 'tvProgramLive1'", TextView.class);
      target.tvProgramLive2 = finder.findRequiredViewAsType(source, R.id.tvProgramLive2, "field 'tvProgramLive2'", TextView.class);
      target.mPlayerView = finder.findRequiredViewAsType(source, R.id.jwPlayerView, "field 'mPlayerView'", JWPlayerView.class);
    }

    /**
     * Meant to run once per bind. The first call nulls every field the constructor assigned, so
     * the fragment stops holding the views; a second call hits the guard below.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.linkLayout = null;
      target.scheduleLayout = null;
      target.layoutContent = null;
      target.tabLayout = null;
      target.viewPager = null;
      target.progressBar = null;
      target.btnLink1 = null;
      target.btnLink2 = null;
      target.tvLink1 = null;
      target.tvLink2 = null;
      target.previewSportLiveLayout = null;
      target.ivClosePreviewSport = null;
      target.bgPreviewLive = null;
      target.layoutSport1 = null;
      target.layoutSport2 = null;
      target.tvLeague1 = null;
      target.tvLeague2 = null;
      target.tvTeam1 = null;
      target.tvTeam2 = null;
      target.progressBarPlayer = null;
      target.tvProgramLive1 = null;
      target.tvProgramLive2 = null;
      target.mPlayerView = null;

      // Clearing the reference both drops this object's hold on the fragment and arms the
      // already-cleared check above.
      this.target = null;
    }
  }
}
