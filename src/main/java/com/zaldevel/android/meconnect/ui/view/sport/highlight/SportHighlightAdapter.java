/*
 * Feeds a ListView of sport highlights in which null entries in the highlight list are ad slots.
 * getItemViewType splits positions into three types, which getViewTypeCount declares, so ListView
 * only hands getView a recycled view of the same type. Type 0 draws a highlight with
 * SportItemHighlightViewGroup, and types 1 and 2 inflate view_ad or view_ad2, each holding a
 * PublisherAdView. Each ad view requests its ad once, when it is first inflated.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.custom.SportItemHighlightViewGroup;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.dao.SportHighlightDao;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.dao.SportHighlightResultDao;

public class SportHighlightAdapter extends BaseAdapter {

    SportHighlightResultDao dao;

    public SportHighlightAdapter() {
    }

    public SportHighlightResultDao getDao() {
        return dao;
    }

    public void setDao(SportHighlightResultDao dao) {
        this.dao = dao;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No dao means an empty list.
        return (dao == null) ? 0 :
                dao.getHighlight().size();
    }


    @Override
    public int getItemViewType(int position) {


        // A null entry at position 5 or below is type 1, a null beyond 5 is type 2, and any other
        // entry is type 0; for example, nulls at 3 and 8 give types 1 and 2.
        return (getItem(position) == null && position <= 5) ? 1 :
                (getItem(position) == null && position > 5) ? 2 :
                        0;
    }


    @Override
    public int getViewTypeCount() {

        return 3;

    }


    @Override
    public Object getItem(int i) {
        return dao.getHighlight().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        if (getItemViewType(position) == 0) {

            // A convertView passed here was produced for type 0, so the cast holds; with none, a
            // new group is created.
            SportItemHighlightViewGroup group = (SportItemHighlightViewGroup) convertView;
            view = group;
            if (view == null) {

                group = new SportItemHighlightViewGroup(parent.getContext());
                view = group;
            }


            SportHighlightDao dao = (SportHighlightDao) getItem(position);

            group.setThumbnail(dao.getCoverImg());
            group.setTitle(dao.getName());
            group.setTime(dao.getCreateAt());

        } else if (getItemViewType(position) == 1) {

            // The holder is created, and its ad requested, only when a view is inflated; a
            // recycled ad view is returned as it is, keeping the ad it already loaded.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad, parent, false);
                ViewAdsHolder viewAdsHolder = new ViewAdsHolder(convertView);
                convertView.setTag(viewAdsHolder);
            } else {
                ViewAdsHolder ads = (ViewAdsHolder) convertView.getTag();
            }

            view = convertView;

        } else {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad2, parent, false);
                ViewAdsHolder viewAdsHolder = new ViewAdsHolder(convertView);
                convertView.setTag(viewAdsHolder);
            } else {
                ViewAdsHolder ads = (ViewAdsHolder) convertView.getTag();
            }

            view = convertView;
        }


        return view;
    }


    /**
     * Sizes, loads, and shows or hides the PublisherAdView of one ad layout; it is kept in the
     * view's tag so it lives as long as the view.
     */
    private static class ViewAdsHolder {
        PublisherAdView mPublisherAdView;

        public ViewAdsHolder(View view) {
            mPublisherAdView = (PublisherAdView) view.findViewById(R.id.publisherAdView);

            int num = view.getContext().getResources().getInteger(R.integer.num_column_1);
            // A num_column_1 value of 1 picks the BANNER size; any other value picks LEADERBOARD.
            if (num == 1) {
                mPublisherAdView.setAdSizes(AdSize.BANNER);
            } else {
                mPublisherAdView.setAdSizes(AdSize.LEADERBOARD);
            }

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(adRequest);

            // The view is shown when an ad arrives and set to GONE when loading fails, so a failed
            // slot takes no space in the list.
            mPublisherAdView.setAdListener(new AdListener() {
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
            });
        }
    }
}
