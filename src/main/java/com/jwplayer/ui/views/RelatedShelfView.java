/*
 * A horizontal shelf of related playlist items that pages by one poster width and reports paging
 * through the presenter's event tracker. bind connects LiveData observers on the presenter to the
 * view's visibility, expanded state and item list, and attaches click and scroll listeners. unbind
 * removes all of these and hides the view. updatePagingState is the shared step behind
 * scroll-idle, page-button and expand events. It reads the visible range from the layout manager,
 * retries while the list has not laid out, and records a paging event on the presenter.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.ShelfComponent;
import com.jwplayer.ui.UiBinding;
import com.jwplayer.ui.viewmodels.ShelfViewModel;
import com.jwplayer.ui.views.adapters.ShelfItemAdapter;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.utils.NullUtils;

import java.util.List;

public class RelatedShelfView extends RelativeLayout implements ShelfComponent {
    private ShelfViewModel presenter;
    private LifecycleOwner lifecycleOwner;

    private ShelfItemAdapter adapter;
    private List<PlaylistItem> items;
    /**
     * Visible range from the layout manager, -1 until updatePagingState first reads it; the scroll
     * listener uses it to activate the page buttons.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    /**
     * Start of the range last reported as a paging event; -1 means nothing has been reported yet.
     */
    private int lastPagedPosition = -1;
    /**
     * Number of delayed updatePagingState retries already posted; reset to 0 on success, on giving
     * up, or when there is no layout manager.
     */
    private int retryCount = 0;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View moreVideosButton;
    private ImageView previousPageButton;
    private ImageView nextPageButton;
    private View minimizeButton;
    /**
     * Pixel distance a page button scrolls: one poster width, read from resources.
     */
    private int pageWidth;
    private View shelfContainer;

    public RelatedShelfView(Context context) {
        this(context, null);
    }

    public RelatedShelfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedShelfView(Context context, AttributeSet attrs, int defStyleAttr) { // Inflate layout
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, since every findViewById below searches
        // inside it.
        inflate(context, R.layout.ui_related_shelf_view, this);
        // Init common views
        previousPageButton = findViewById(R.id.shelf_previous_page_btn);
        nextPageButton = findViewById(R.id.shelf_next_page_btn);
        minimizeButton = findViewById(R.id.shelf_minimize_btn);
        shelfContainer = findViewById(R.id.shelf_container);
        moreVideosButton = findViewById(R.id.shelf_more_videos_btn);

        recyclerView = findViewById(R.id.shelf_recyclerview);

        pageWidth = getResources().getDimensionPixelOffset(R.dimen.shelf_poster_width);
    }

    @Override
    public final void bind(UiBinding viewId) {
        // Rebinding tears down the previous observers and listeners first, so they are not
        // registered twice.
        if (this.isBound()) {
            this.unbind();
        }

        this.lifecycleOwner = viewId.lifecycleOwner;

        adapter = new ShelfItemAdapter(getContext(),
                                                                                presenter.relatedPlaylist.getValue(),
                                                                                viewId.imageLoader,
                                                                                presenter);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(),
                                                                    LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Button states are refreshed only when scrolling settles, and activated means another
        // page exists in that direction. Example: with 10 items and positions 6 to 9 visible, next
        // is not activated because 9 equals 10 - 1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePagingState();

                    previousPageButton.setActivated(firstVisiblePosition != 0);
                    nextPageButton.setActivated(lastVisiblePosition != items.size() - 1);
                }
            }
        });

        // The shelf shows only when both the UI flag and the control bar shelf flag allow it. A
        // null UI flag counts as visible and a null shelf flag as hidden, so null and true gives
        // VISIBLE, while true and null gives GONE.
        presenter.isUiVisible.observe(lifecycleOwner, isMediaSession -> {
            Boolean isControlbarShelfVisible = presenter.isControlbarShelfVisible.getValue();

            if (NullUtils.orDefault(isMediaSession, true)) {
                setVisibility(NullUtils.orDefault(isControlbarShelfVisible, false) ? View.VISIBLE : View.GONE);
            } else {
                setVisibility(View.GONE);
            }
        });

        // Applies the same rule from the other source, reading the latest UI flag, so the result
        // is correct whichever LiveData changes last.
        this.presenter.isControlbarShelfVisible.observe(lifecycleOwner, isControlbarShelfVisible -> {
            Boolean isMediaSession = presenter.isUiVisible.getValue();
            boolean visible = NullUtils.orDefault(isMediaSession, true) && NullUtils.orDefault(isControlbarShelfVisible, false);
            setVisibility(visible ? View.VISIBLE : View.GONE);
            visible = NullUtils.orDefault(isMediaSession, true) && NullUtils.orDefault(isControlbarShelfVisible, false);
            setVisibility(visible ? View.VISIBLE : View.GONE);
        });
        // Expanding recomputes the visible range, since it may have changed while the container
        // was hidden.
        this.presenter.isShelfExpanded.observe(lifecycleOwner, isShown -> {
            shelfContainer.setVisibility(isShown ? View.VISIBLE : View.GONE);
            minimizeButton.setVisibility(isShown ? View.VISIBLE : View.GONE);

            if (isShown) {
                updatePagingState();
            }
        });

        // The adapter shares the same list reference as items, which the scroll listener and
        // paging code index into; it is then told to redraw every row.
        this.presenter.relatedPlaylist.observe(lifecycleOwner, playlistItems -> {
            RelatedShelfView.this.items = playlistItems;
            adapter.items = RelatedShelfView.this.items;
            adapter.notifyDataSetChanged();
        });

        this.minimizeButton.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.closeShelf("interaction_more");
            }
        });

        // Toggles the shelf: closes it when expanded, with null treated as collapsed, and
        // otherwise opens it.
        this.moreVideosButton.setOnClickListener(v -> {
            if (presenter != null) {
                boolean isMediaSession = NullUtils.orDefault(presenter.isShelfExpanded.getValue(), false);
                if (isMediaSession) {
                    presenter.closeShelf("interaction_more");
                } else {
                    presenter.openShelf("interaction_more", "interaction_more");
                }
            }
        });

        // Scrolls back by one poster width and recomputes the visible range straight away.
        this.previousPageButton.setOnClickListener(v -> {
            recyclerView.scrollBy(-pageWidth, 0);
            updatePagingState();
        });

        this.nextPageButton.setOnClickListener(v -> {
            recyclerView.scrollBy(pageWidth, 0);
            updatePagingState();
        });
    }

    /**
     * Reads the visible range and reports a paging event when it has moved; if the list has not
     * laid out yet, it schedules retries. Called on scroll idle, page-button clicks and expanding.
     */
    private void updatePagingState() {
        // After unbind the layout manager is null, so any retry still posted stops here and resets
        // the counter.
        if (layoutManager == null) {
            retryCount = 0;
            return;
        }
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // The layout manager has no visible items yet, so retry a few times.
        if (firstVisiblePosition == -1 || lastVisiblePosition == -1) {
            // Retries only while this view is visible, each one posted to the view 100 ms later.
            // Example: if no items ever lay out, calls one to five each post a retry, and the
            // sixth logs and resets the counter.
            if (retryCount < 5 && getVisibility() == VISIBLE) {
                retryCount += 1;
                Log.w("RelatedShelfView", "Shelf not ready trying again in 100ms");
                postDelayed(this::updatePagingState, 100);
            } else {
                // Give up after five retries and reset the counter.
                Log.w("RelatedShelfView", "Shelf was not ready after 500ms.");
                retryCount = 0;
            }

            return;
        }

        // If we have paged to a new location, report the paging event.
        int itemIndexFromEnd = items.size() - lastVisiblePosition - firstVisiblePosition;
        if (firstVisiblePosition != lastPagedPosition && lastPagedPosition != itemIndexFromEnd) {
            lastPagedPosition = firstVisiblePosition;
            // subList excludes its end index, so one past the last visible position is passed to
            // include the last visible item.
            List<PlaylistItem> relatedItems = items.subList(firstVisiblePosition, lastVisiblePosition + 1);
            // The index and slice are stored on the presenter before tracking, because the track
            // call reads them back from there.
            presenter.firstVisibleIndex = firstVisiblePosition;
            presenter.visibleItems = relatedItems;
            presenter.eventTracker.track("paged", "shelf", presenter.firstVisibleIndex, presenter.visibleItems, presenter.relatedFeed, -1);
        }

        // Resetting after a successful read gives the next not-ready period its full set of
        // retries.
        retryCount = 0;
    }

    @Override
    public final void unbind() {
        if (this.isBound()) {
            this.presenter.isUiVisible.removeObservers(lifecycleOwner);
            this.presenter.isControlbarShelfVisible.removeObservers(lifecycleOwner);
            this.presenter.isShelfExpanded.removeObservers(lifecycleOwner);
            this.presenter.relatedPlaylist.removeObservers(lifecycleOwner);

            // Nulling the layout manager makes pending updatePagingState retries stop at their
            // first check.
            adapter = null;
            recyclerView.setAdapter(null);
            layoutManager = null;
            recyclerView.setLayoutManager(null);
            recyclerView.clearOnScrollListeners();
            minimizeButton.setOnClickListener(null);
            moreVideosButton.setOnClickListener(null);
            previousPageButton.setOnClickListener(null);
            nextPageButton.setOnClickListener(null);
            presenter = null;
        }

        // Runs even when nothing was bound, so unbind always leaves the view GONE.
        this.setVisibility(View.GONE); // Hide self when unbinding
    }

    @Override
    public final boolean isBound() {
        // Bound state rests only on presenter, which unbind sets to null.
        return presenter != null;
    }
}
