/*
 * Inflates item_sport_news in the constructor and keeps its thumbnail and two text views. The
 * setters fill them, and they can be called again when the same row is reused for another item.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;

/**
 * A row of a highlight or event list: a thumbnail, a title and a time.
 */
public class SportItemHighlightViewGroup extends BaseCustomViewGroup {

    private ImageView ivThumbnail;
    private TextView tvTitle, tvTime;

    public SportItemHighlightViewGroup(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_sport_news, this);
        ivThumbnail = (ImageView) findViewById(R.id.ivThumbnail);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTime = (TextView) findViewById(R.id.tvTime);
    }

    public void setThumbnail(String url) {
        // Glide loads url in the background and caches it on disk. It shows the placeholder both
        // while the image loads and when the load fails, for example on a bad url.
        Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(ivThumbnail);
    }

    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    public void setTime(String s) {
        tvTime.setText(s);
    }
}
