/*
 * Binds one gallery picture: setImage loads its address through Glide, and setOnClick reports taps
 * with the holder's current position.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.SportGalleryAdapter;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryDao;

/**
 * One picture of a gallery; its layout, item_sport_gallery, is the ImageView itself.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;

    public ItemViewHolder(View view) {
        super(view);
        // The layout's root must be an ImageView, or this cast throws ClassCastException.
        imageView = (ImageView) view;
    }

    public void setImage(String url) {
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk. The
        // placeholder shows while the image loads and again if the load fails.
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);
    }

    public void setOnClick(final SportGalleryAdapter.OnItemListener listener, final SportGalleryDao dao) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it follows later inserts
                // and removals; it can be NO_POSITION while the row is being removed.
                listener.onItemClick(dao, getAdapterPosition());
            }
        });
    }
}
