/*
 * Butter Knife binder that looks up thirteen views by id in the activity's layout and assigns them
 * to the activity's package-visible fields, then clears the same fields on unbind. bind hands the
 * work to InnerUnbinder, whose constructor does every lookup at once, so the views are usable as
 * soon as ButterKnife.bind returns.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.youtube.player.YouTubePlayerView;
import com.zaldevel.android.meconnect.ui.R;

/**
 * Generic over the activity type, so a subclass of SportProgramVideoActivity can reuse the same
 * binder.
 */
public class SportProgramVideoActivity$$ViewBinder<T extends com.zaldevel.android.meconnect.ui.view.sport.highlight.SportProgramVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbind; a null target marks bindings that were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends com.zaldevel.android.meconnect.ui.view.sport.highlight.SportProgramVideoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an exception that includes the quoted field description
      // when the id is absent or of another type, so the layout must contain all thirteen ids with
      // matching view classes.
      target.contentLayout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.videoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.progressBarList = finder.findRequiredViewAsType(source, R.id.progress_bar_list, "field 'progressBarList'", ProgressBar.class);
      target.liveLayout = finder.findRequiredViewAsType(source, R.id.live_layout, "field 'liveLayout'", FrameLayout.class);
      target.videoLayout = finder.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
      target.youTubeLayout = finder.findRequiredViewAsType(source, R.id.youtube_layout, "field 'youTubeLayout'", RelativeLayout.class);
      target.youTubePlayer = finder.findRequiredViewAsType(source, R.id.youtube_view, "field 'youTubePlayer'", YouTubePlayerView.class);
      target.textNoticeNull = finder.findRequiredViewAsType(source, R.id.text_notice_null, "field 'textNoticeNull'", TextView.class);
      target.layoutDetail = finder.findRequiredViewAsType(source, R.id.layoutDetail, "field 'layoutDetail'", LinearLayout.class);
      target.tvHeader = finder.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
      target.tvDetail = finder.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.contentLayout = null;
      target.toolbar = null;
      target.videoView = null;
      target.recyclerView = null;
      target.progressBarList = null;
      target.liveLayout = null;
      target.videoLayout = null;
      target.youTubeLayout = null;
      target.youTubePlayer = null;
      target.textNoticeNull = null;
      target.layoutDetail = null;
      target.tvHeader = null;
      target.tvDetail = null;

      // The target is cleared last, after every field is nulled, which is what arms the check
      // above.
      this.target = null;
    }
  }
}
