/*
 * Binds the NewsDao entries of a SportEventResultDao to a list view using four row kinds: a large
 * highlight row at the top, compact rows for other entries, and two ad layouts for null entries.
 * setDao swaps the data and asks the list to redraw. getItemViewType picks the row kind from the
 * position and whether the entry is null, and getView then inflates or reuses a view of that kind.
 * Ad holders start an ad request when they are built and show the banner only after it loads.
 */
package com.zaldevel.android.meconnect.ui.view.sport.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDao;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.custom.SportItemHighlightViewGroup;
import com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao;

public class SportEventAdapter extends BaseAdapter {

    /**
     * Backing result holder; getCount reports zero rows while it is unset.
     */
    SportEventResultDao dao;

    public SportEventResultDao getDao() {
        return dao;
    }

    public void setDao(SportEventResultDao dao) {
        this.dao = dao;
        // Makes the attached list view ask for count and rows again, so the new list is drawn.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        return dao == null ? 0 : dao.getResult().size();
    }

    /**
     * Example: position 0 holding a NewsDao gives 1, position 3 holding null gives 2, position 8
     * holding null gives 3, position 4 holding a NewsDao gives 0. A null at position 0 gives 2.
     */
    @Override
    public int getItemViewType(int position) {

        // 1: first item as large highlight, 2/3: null entries are ad slots, 0: regular item
        return position == 0 && getItem(position) != null ? 1 :
                position <= 5 && getItem(position) == null ? 2 :
                        position > 5 && getItem(position) == null ? 3 :
                                0;



    }

    @Override
    public int getViewTypeCount() {
        // Must cover the values 0 to 3 that getItemViewType returns, because the list view keeps a
        // separate pool of recycled views for each type.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return dao.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Only views inflated in this branch are recycled for type 1, so the tag of convertView
        // here is always a ViewHolder.
        if (getItemViewType(position) == 1) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_new_highlight, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            NewsDao dao = (NewsDao) getItem(position);

            viewHolder.textIntro.setText(dao.getExcerpt());
            viewHolder.textTitle.setText(dao.getTitle());
            viewHolder.textTime.setText(Utils.getDateTime(dao.getPublish()));


            // If the integer resource num_column_1 equals 1, the excerpt is hidden; any other
            // value shows it.
            int type = parent.getContext().getResources().getInteger(R.integer.num_column_1);
            if (type == 1) {
                viewHolder.textIntro.setVisibility(View.GONE);
            } else {
                viewHolder.textIntro.setVisibility(View.VISIBLE);
            }

            // Glide loads the cover asynchronously, showing the placeholder while loading and also
            // when loading fails.
            Glide
                    .with(parent.getContext())
                    .load(dao.getCoverImg())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(viewHolder.imageView);

            view = convertView;
        } else if (getItemViewType(position) == 2) {
            ViewAdsHolder viewAdsHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad, parent, false);
                viewAdsHolder = new ViewAdsHolder(convertView);
                convertView.setTag(viewAdsHolder);
            } else {
                viewAdsHolder = (ViewAdsHolder) convertView.getTag();
            }

            view = convertView;
        } else if (getItemViewType(position) == 3) {
            ViewAdsHolder viewAdsHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad2, parent, false);
                viewAdsHolder = new ViewAdsHolder(convertView);
                convertView.setTag(viewAdsHolder);
            } else {
                viewAdsHolder = (ViewAdsHolder) convertView.getTag();
            }
            view = convertView;
        } else {
            // Only SportItemHighlightViewGroup instances are created for type 0, so the recycled
            // view can be cast directly.
            SportItemHighlightViewGroup convertView2 = (SportItemHighlightViewGroup) convertView;
            if (convertView2 == null) {
                convertView2 = new SportItemHighlightViewGroup(parent.getContext());
            }

            // Thumbnail, title and publish time are set on every bind, so a reused row shows the
            // current entry.
            NewsDao dao = (NewsDao) getItem(position);

            convertView2.setThumbnail(dao.getCoverImg());
            convertView2.setTitle(dao.getTitle());
            convertView2.setTime(dao.getPublish());

            view = convertView2;
        }



        return view;
    }

    /**
     * Wraps the ad view of an ad row. The ad view starts hidden, so an empty slot takes no visible
     * banner until an ad arrives.
     */
    private static class ViewAdsHolder {

        PublisherAdView mPublisherAdView;

        public ViewAdsHolder(View view) {
            mPublisherAdView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
            mPublisherAdView.setVisibility(View.GONE);


            // Uses the banner size if num_column_1 equals 1 and the leaderboard size otherwise.
            int type = view.getContext().getResources().getInteger(R.integer.num_column_1);
            if (type == 1) {
                mPublisherAdView.setAdSizes(AdSize.BANNER);
            } else {
                mPublisherAdView.setAdSizes(AdSize.LEADERBOARD);
            }


            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            mPublisherAdView.loadAd(adRequest);
            // The view becomes visible when an ad loads and stays hidden if loading fails.
            mPublisherAdView.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            mPublisherAdView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            mPublisherAdView.setVisibility(View.GONE);

                        }
                    }
            );

        }
    }

    /**
     * Caches the child views of the highlight row, so a recycled row is rebound without looking
     * its views up again.
     */
    private static class ViewHolder {
        TextView textTitle;
        TextView textTime;
        TextView textIntro;
        ImageView imageView;
        LinearLayout itemLayout;


        public ViewHolder(View view) {
            textTitle = (TextView) view.findViewById(R.id.text_title);
            textTime = (TextView) view.findViewById(R.id.text_time);
            textIntro = (TextView) view.findViewById(R.id.text_intro);
            imageView = (ImageView) view.findViewById(R.id.image_view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        }
    }
}
