/*
 * Holds one list row that shows a Publisher banner ad. The constructor picks the ad size from an
 * integer resource, starts loading at once, and keeps the view hidden until the listener reports a
 * successful load. A failed load keeps it hidden, so the row shows no empty ad space.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zaldevel.android.meconnect.ui.R;

public class SportProgramVideoAdsHolder extends RecyclerView.ViewHolder {

    private PublisherAdView mPublisherAdView;

    public SportProgramVideoAdsHolder(View itemView) {
        super(itemView);

        mPublisherAdView = (PublisherAdView) itemView.findViewById(R.id.publisherAdView);
        // The view stays hidden until the ad arrives, so a slow or failing request leaves no blank
        // area.
        mPublisherAdView.setVisibility(View.GONE);

        // A resource value of 1 requests a standard banner; any other value requests a
        // leaderboard.
        if(itemView.getContext().getResources().getInteger(R.integer.num_column_1) == 1) {
            mPublisherAdView.setAdSizes(AdSize.BANNER);
        } else {
            mPublisherAdView.setAdSizes(AdSize.LEADERBOARD);
        }
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        // start load ad here
        mPublisherAdView.loadAd(adRequest);
        mPublisherAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mPublisherAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hidden again on failure as well, since the same view may have been shown before.
                mPublisherAdView.setVisibility(View.GONE);
            }
        });


    }
}
