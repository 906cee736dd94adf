/*
 * Turns a SportNewsResultDao, which holds a category list and one flat news list, into a sectioned
 * RecyclerView: each category becomes a header row, at most three of its news items or a single
 * empty row, and a separator line between categories. getItemCount does the flattening and fills
 * viewType, posGroup and posChild. getItemViewType and getItem only read those structures, so they
 * depend on getItemCount having run for the current dao, which RecyclerView does before it asks
 * for types or binds rows. onBindViewHolder fills headers and news rows and routes clicks to the
 * fragment's RecyclerListener with the row position, its data object and its view type.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.custom.Image169View;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsCategoryDao;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsDao;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsResultDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SportNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes stored in viewType; VIEW_ITEM_EMPTY marks a category with no matching news.
     */
    public static final int VIEW_ITEM = 0;
    public static final int VIEW_ITEM_HIGHLIGHT = 1;
    public static final int VIEW_ITEM_HERDER = 2;
    public static final int VIEW_ITEM_LINE = 3;
    public static final int VIEW_ITEM_EMPTY = 4;

    private SportNewsResultDao dao;
    private SportNewsFragment.RecyclerListener listener;
    /**
     * Row type per adapter position, rebuilt from scratch on every getItemCount call.
     */
    private List<Integer> viewType;

    /**
     * Adapter position to index of its category in getCategory().
     */
    private HashMap<Integer,Integer> posGroup;
    /**
     * Adapter position to index within that category's filtered news list for news rows; header
     * and empty rows store the category index, and separator rows store the last shown item's
     * index.
     */
    private HashMap<Integer,Integer> posChild;

    public void setDao(SportNewsResultDao dao) {
        this.dao = dao;
        // A full refresh is used because every row's position is recomputed from the new dao in
        // getItemCount.
        notifyDataSetChanged();
    }

    public SportNewsResultDao getDao() {
        return dao;
    }

    public void setListener(SportNewsFragment.RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_ITEM_HIGHLIGHT: {
                Image169View image169View = new Image169View(parent.getContext());
                holder = new ImageViewHolder(image169View);
                break;
            }
            case VIEW_ITEM_HERDER: {
                View itemHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_news_category, parent, false);
                holder = new HerderViewHolder(itemHeaderView);
                break;
            }
            case VIEW_ITEM_LINE: {
                View itemLineView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_not_space, parent, false);
                holder = new LineViewHolder(itemLineView);
                break;
            }
            // The empty row reuses LineViewHolder, so onBindViewHolder binds nothing to it and
            // never looks it up with getItem.
            case VIEW_ITEM_EMPTY: {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_null, parent, false);
                holder = new LineViewHolder(emptyView);
                break;
            }
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_news, parent, false);
                holder = new ItemViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ImageViewHolder) {

            SportNewsDao item = (SportNewsDao) getItem(position);
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

        } else if (holder instanceof HerderViewHolder) {

            // For a header row getItem returns the category object chosen through posGroup.
            SportNewsCategoryDao dao = (SportNewsCategoryDao) getItem(position);
            HerderViewHolder viewHolder = (HerderViewHolder) holder;

            viewHolder.setTitle(dao.getName());
            // The "more" button reports the category with the header view type and the position
            // captured at bind time.
            viewHolder.setMoreListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClick(position, dao, getItemViewType(position));
                }
            });

        } else if (holder instanceof LineViewHolder) {

        } else {

            // Every other holder is a news row: getItem filters the news by this row's category
            // and takes the posChild-th match.
            SportNewsDao dao = (SportNewsDao) getItem(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            viewHolder.setTitle(dao.getTitle());
            viewHolder.setImage(dao.getCoverImg());
            viewHolder.setTime(Utils.getDateTime(dao.getPublish()));
            viewHolder.setOnClick(listener, position, dao, getItemViewType(position));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the stored code unchanged for the four special types; any other stored value
        // falls back to VIEW_ITEM. position must be below the last count returned, because
        // viewType has exactly that many entries.
        return viewType.get(position) == VIEW_ITEM_HIGHLIGHT ? VIEW_ITEM_HIGHLIGHT : viewType.get(position) == VIEW_ITEM_HERDER ? VIEW_ITEM_HERDER : viewType.get(position) == VIEW_ITEM_LINE ? VIEW_ITEM_LINE : viewType.get(position) == VIEW_ITEM_EMPTY ? VIEW_ITEM_EMPTY : VIEW_ITEM;
    }

    // Flattens the categories into rows (header, up to three news items or an empty row, separator line)
    // and records each row's category index and item index.
    @Override
    public int getItemCount() {
        // With no dao there are no rows, and the position maps are not rebuilt.
        if (dao == null) {
            return 0;
        } else {
            viewType = new ArrayList<>();
            posGroup = new HashMap<>();
            posChild = new HashMap<>();

            int count = 0;
            List<SportNewsCategoryDao> listCatDao = dao.getResult().getCategory();
            if (listCatDao == null) {
                return 0;
            } else {

                for (int i = 0; i < listCatDao.size(); i++) {
                    SportNewsCategoryDao categoryDao = listCatDao.get(i);

                    // listDao is the whole news list, not this category's; when it is empty every
                    // category is skipped and the count stays 0.
                    List<SportNewsDao> listDao = dao.getResult().getLists();
                    if (listDao.size() == 0) {
                    } else {
                        viewType.add(VIEW_ITEM_HERDER);
                        // The header row stores the category index in both maps.
                        posGroup.put(count,i);
                        posChild.put(count,i);

                        List<SportNewsDao> newsListDao = new ArrayList<>();

                        // Collects this category's news, in list order, by comparing each item's
                        // category id with the category's id.
                        for (int c = 0; c < listDao.size(); c++) {
                            if (listDao.get(c).getCategoryId() == categoryDao.getId()) {
                                newsListDao.add(listDao.get(c));
                            }
                        }

                        // Caps a section at three rows, e.g. 5 matching items give 3 rows and 2
                        // give 2.
                        int itemListCount = newsListDao.size() > 3 ? 3 : newsListDao.size();

                        // A category with no matches gets one empty row after its header and no
                        // separator.
                        if (itemListCount == 0) {
                            count++;

                            viewType.add(VIEW_ITEM_EMPTY);
                            posGroup.put(count,i);
                            posChild.put(count,i);
                        }

                        for (int c = 0; c < itemListCount; c++) {

                            count++;

                            viewType.add(VIEW_ITEM);
                            posGroup.put(count,i);
                            posChild.put(count,c);


                            // A separator follows the last shown item of every category except the
                            // final one.
                            if (i != listCatDao.size()-1 && c == itemListCount - 1) {
                                count++;

                                viewType.add(VIEW_ITEM_LINE);
                                posGroup.put(count,i);
                                posChild.put(count,c);
                            }

                        }
                        count++;
                    }
                }
            }

            return count;
        }


    }

    /**
     * Looks up the data for header and news rows, the only ones onBindViewHolder asks for. It
     * repeats getItemCount's filter so posChild indexes the same per-category list.
     */
    public Object getItem(int position) {
        Object result ;

        if (getItemViewType(position) == VIEW_ITEM_HERDER){
            result = dao.getResult().getCategory().get(posGroup.get(position));
        }else {
            List<SportNewsDao> newsListDao = new ArrayList<>();

            for (int c = 0; c < dao.getResult().getLists().size(); c++) {
                if (dao.getResult().getLists().get(c).getCategoryId() == dao.getResult().getCategory().get(posGroup.get(position)).getId()) {
                    newsListDao.add(dao.getResult().getLists().get(c));
                }
            }

            result = newsListDao.get(posChild.get(position));
        }

        return result;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tvTime;
        private TextView tvTitle;
        private ImageView ivThumbnail;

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

        /**
         * Glide shows the placeholder while loading and again if the load fails, and caches both
         * source and resized images on disk.
         */
        public void setImage(String url) {
            Glide.with(ivThumbnail.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivThumbnail);
        }

        public void setOnClick(SportNewsFragment.RecyclerListener listener, int position, SportNewsDao dao, int itemViewType) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClick(position, dao, itemViewType);
                }
            });
        }
    }

    private class HerderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private Button btnMore;

        public HerderViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            btnMore = view.findViewById(R.id.btnMore);
        }

        public void setTitle(String s) {
            tvTitle.setText(s);
        }

        public void setMoreListener(View.OnClickListener listener) {
            btnMore.setOnClickListener(listener);
        }


    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private Image169View imageView;

        public ImageViewHolder(Image169View view) {
            super(view);
            imageView = view;
            // The placeholder is shown from creation until an image is loaded into the view.
            view.setImageResource(R.drawable.placeholder);
        }

        public void setImage(String url) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(imageView);
        }

        public void setOnClick(SportNewsFragment.RecyclerListener listener, int position, SportNewsDao dao,int itemViewType) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClick(position, dao, itemViewType);
                }
            });
        }

    }

    /**
     * Holder for separator and empty rows, which carry no bound data.
     */
    private class LineViewHolder extends RecyclerView.ViewHolder {

        public LineViewHolder(View view) {
            super(view);

        }
    }
}
