/*
 * Binds NewsFragment's view fields. bind returns an InnerUnbinder, whose constructor looks up each
 * view id in the source and assigns it to the target field of the expected type. The description
 * string names that field in the error Butter Knife raises when a view is absent. unbind later
 * nulls the same fields and the stored target.
 */
package com.zaldevel.android.meconnect.ui.view.news;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

/**
 * The generic bound lets the binder also serve subclasses of NewsFragment.
 */
public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewsFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind. A null value marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.breakingNewsLayout = finder.findRequiredViewAsType(source, R.id.breaking_news_layout, "field 'breakingNewsLayout'", LinearLayout.class);
      target.imgBtnClose = finder.findRequiredViewAsType(source, R.id.img_btn_close, "field 'imgBtnClose'", ImageView.class);
      target.layoutContent = finder.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
      target.textBreakingNews = finder.findRequiredViewAsType(source, R.id.text_breaking_news, "field 'textBreakingNews'", TextView.class);
      target.breakingNewsTitle = finder.findRequiredViewAsType(source, R.id.breaking_news_title, "field 'breakingNewsTitle'", TextView.class);
      // The ids do not match the field names here: layout_tab fills tabLayout and swipe_refresh
      // fills swipeRefreshLayout.
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws because the target has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field drops the fragment's references to the old view hierarchy.
      target.breakingNewsLayout = null;
      target.imgBtnClose = null;
      target.layoutContent = null;
      target.textBreakingNews = null;
      target.breakingNewsTitle = null;
      target.tabLayout = null;
      target.viewPager = null;
      target.progressBar = null;
      target.swipeRefreshLayout = null;

      this.target = null;
    }
  }
}
