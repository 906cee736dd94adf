/*
 * Binds ten views from the given source into the fields of a ProgramVideoActivity and clears them
 * again on unbind. bind returns an InnerUnbinder whose constructor does every lookup, so the
 * fields are already filled when bind returns. The unbinder keeps the target until unbind nulls
 * each field and then drops the target, so unbind can run only once.
 */
package com.zaldevel.android.meconnect.ui.view.program.video;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.FrameLayout;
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
 * Stateless. Each bind call makes a new InnerUnbinder tied to one target and one source.
 */
public class ProgramVideoActivity$$ViewBinder<T extends com.zaldevel.android.meconnect.ui.view.program.video.ProgramVideoActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.zaldevel.android.meconnect.ui.view.program.video.ProgramVideoActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind. A null value is how a second unbind call is
     * detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is a required one of the given type. The string names the field so that a
      // failed lookup can say which binding it was.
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
    }

    public void unbind() {
      T target = this.target;
      // Once bindings are cleared, a repeat call fails here before any field is touched.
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

      // Dropping the target lets the activity be collected even while this unbinder is still
      // referenced.
      this.target = null;
    }
  }
}
