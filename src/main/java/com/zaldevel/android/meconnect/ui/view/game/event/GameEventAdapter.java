/*
 * Binds a NewsResultDao's news list to a list view using two row layouts. The first row shows only
 * the cover image, loaded into an Image169View by Glide. Every later row is a
 * SportItemHighlightViewGroup filled with the thumbnail, title and publish time. setDao swaps in
 * new data and refreshes the list.
 */
package com.zaldevel.android.meconnect.ui.view.game.event;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDao;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsResultDao;
import com.zaldevel.android.meconnect.ui.view.custom.Image169View;
import com.zaldevel.android.meconnect.ui.view.custom.SportItemHighlightViewGroup;

public class GameEventAdapter extends BaseAdapter{

    NewsResultDao dao ;

    public NewsResultDao getDao() {
        return dao;
    }

    public void setDao(NewsResultDao dao) {
        this.dao = dao;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 while no dao is set keeps the list from calling getItem, which reads dao
        // without a null check.
        return dao == null ? 0 : dao.getResult().getLists().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is type 1 and every other row is type 0. getViewTypeCount must stay 2 to match, so
        // a recycled convertView always has the class that the casts below expect.
        if (position == 0) return 1;
        else return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return dao.getResult().getLists().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null ;
        if (getItemViewType(position) == 1){
            // convertView is either null or a recycled view of this same type, so the cast holds;
            // null means a new view has to be built.
            Image169View imageView = (Image169View) convertView ;
            view = imageView ;
            if (view == null) {
                imageView = new Image169View(parent.getContext());
                view = imageView;
            }
            NewsDao newsDao = (NewsDao) getItem(position);
            // The placeholder image shows while the cover loads and stays if loading fails.
            Glide.with(parent.getContext()).load(newsDao.getCoverImg())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(imageView);

        }else{
            SportItemHighlightViewGroup group = (SportItemHighlightViewGroup) convertView;
            view = group ;
            if (view == null){
                group = new SportItemHighlightViewGroup(parent.getContext());
                view = group ;
            }
            NewsDao newsDao = (NewsDao) getItem(position);
            group.setThumbnail(newsDao.getCoverImg());
            group.setTitle(newsDao.getTitle());
            group.setTime(newsDao.getPublish());
        }
        return view;
    }
}
