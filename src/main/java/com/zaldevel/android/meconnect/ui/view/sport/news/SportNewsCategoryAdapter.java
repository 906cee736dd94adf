/*
 * Shows one category's news as a flat RecyclerView list in which null entries are ad slots.
 * getItemViewType chooses 0 for a news item, or 1 or 2 for an ad slot depending on position.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder binds only news rows,
 * sending clicks to the activity's RecyclerListener. Each ad holder requests its ad once when it
 * is created and shows the ad view only after it loads.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.custom.Image169View;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsDao;

import java.util.List;

public class SportNewsCategoryAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SportNewsDao> dao;
    private SportNewsCategoryActivity.RecyclerListener listener;

    public void setDao(List<SportNewsDao> dao) {
        this.dao = dao;
        notifyDataSetChanged();
    }

    public List<SportNewsDao> getDao() {
        return dao;
    }

    public void setListener(SportNewsCategoryActivity.RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a news row, 1 uses the view_ad layout and any other type uses view_ad2.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_news, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad, parent, false);
            holder = new ViewAdsHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad2, parent, false);
            holder = new ViewAdsHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows need no binding because the ad is requested in the holder's constructor, so a
        // recycled ad holder keeps the ad it already has.
        if (holder instanceof ViewAdsHolder) {

        } else {
            SportNewsDao dao = (SportNewsDao) this.getItem(position);

            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.setTitle(dao.getTitle());
            viewHolder.setTime(Utils.getDateTime(dao.getPublish()));
            viewHolder.setImage(dao.getCoverImg());
            // The listener receives the bind-time position, the news item and view type 0.
            viewHolder.setOnClick(listener, position, dao, this.getItemViewType(position));
        }


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItem is never reached while the list is null.
        return dao == null ? 0 : dao.size();
    }


    // Null entries are ad slots: the first ones (up to position 5) use one ad layout, later ones another.
    @Override
    public int getItemViewType(int position) {
        // Example: a null entry at position 5 gives 1, a null at 6 gives 2, and a non-null entry
        // at any position gives 0.
        return (position <= 5 && getItem(position) == null) ? 1 : (position > 5 && getItem(position) == null) ? 2 : 0;
    }

    public Object getItem(int position) {
        // Returns null for ad slots; callers tell those apart through getItemViewType.
        return dao.get(position);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tvTime;
        private TextView tvTitle;
        private Image169View ivThumbnail;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTime = view.findViewById(R.id.tvTime);
        }

        public void setTitle(String s) {
            tvTitle.setText(s);
        }

        public void setTime(String s) {
            tvTime.setText(s);
        }

        public void setImage(String url) {
            Glide.with(ivThumbnail.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivThumbnail);
        }

        public void setOnClick(SportNewsCategoryActivity.RecyclerListener listener, int position, SportNewsDao dao, int itemViewType) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The null check lets rows be clicked before setListener has been called.
                    if (listener != null)
                        listener.OnClick(position, dao, itemViewType);

                }
            });
        }
    }

    private class ViewAdsHolder extends RecyclerView.ViewHolder {

        public ViewAdsHolder(View view) {
            super(view);

            PublisherAdView mPublisherAdView = view.findViewById(R.id.publisherAdView);

            // The ad view stays hidden until an ad arrives, so an empty slot takes no space.
            mPublisherAdView.setVisibility(View.GONE);

            // The num_column_1 integer resource picks the size: 1 gives BANNER, any other value
            // gives LEADERBOARD.
            int noColumns = view.getContext().getResources().getInteger(R.integer.num_column_1);

            if (noColumns == 1) {
                mPublisherAdView.setAdSizes(AdSize.BANNER);
            } else {
                mPublisherAdView.setAdSizes(AdSize.LEADERBOARD);
            }

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // One ad request is made for each holder created, not for each bind.
            mPublisherAdView.loadAd(adRequest);
            mPublisherAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The view becomes visible only once an ad has actually loaded.
                    mPublisherAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load keeps the slot collapsed.
                    mPublisherAdView.setVisibility(View.GONE);
                }
            });
        }
    }
}
