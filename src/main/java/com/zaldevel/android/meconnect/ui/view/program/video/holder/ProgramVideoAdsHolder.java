/*
 * Holds one ad row of the video list. It finds the ad view, sizes it from a layout resource and
 * sends a request. The listener shows the view on load and hides it on failure, so a missing ad
 * leaves no gap.
 */
package com.zaldevel.android.meconnect.ui.view.program.video.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zaldevel.android.meconnect.ui.R;

public class ProgramVideoAdsHolder extends RecyclerView.ViewHolder {

    private PublisherAdView mPublisherAdView;

    public ProgramVideoAdsHolder(View view) {
        super(view);
        mPublisherAdView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        // Kept gone until the ad arrives so the row takes no space while loading.
        mPublisherAdView.setVisibility(View.GONE);

        // When the resource equals 1 the smaller banner is used, otherwise the leaderboard.
        if(view.getContext().getResources().getInteger(R.integer.num_column_1) == 1){
            mPublisherAdView.setAdSizes(AdSize.BANNER);
        }else{
            mPublisherAdView.setAdSizes(AdSize.LEADERBOARD);
        }

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mPublisherAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mPublisherAdView.setVisibility(View.GONE);
            }
        });

    }
}
