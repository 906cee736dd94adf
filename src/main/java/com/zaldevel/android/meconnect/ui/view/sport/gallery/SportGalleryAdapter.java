/*
 * Lays out gallery groups in a RecyclerView as one flat list: for each group in the dao's result,
 * a header row with the group name and a More button, then at most a resource-defined number of
 * image rows. getItemCount rebuilds the viewType list and the posGroup/posChild maps on every
 * call. getItemViewType, getItem and onBindViewHolder read those tables, so they rely on
 * getItemCount having run for the current dao. Image clicks and More clicks go to the
 * OnItemListener given to setItemListener.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.Contextor;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryDao;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SportGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int VIEW_ITEM = 0;
    public static final int VIEW_ITEM_HERDER = 1;
    public static final int VIEW_ITEM_LINE = 2;

    private SportGalleryResultDao dao;
    private OnItemListener itemListener;

    private List<Integer> viewType;

    /**
     * Maps each adapter position to a group index in dao.getResult() and to an image index inside
     * that group; for header rows posChild holds the group index too.
     */
    private HashMap<Integer, Integer> posGroup;
    private HashMap<Integer, Integer> posChild;

    /**
     * Rebinds everything; the position tables are rebuilt on the next getItemCount call.
     */
    public void setDao(SportGalleryResultDao dao) {
        this.dao = dao;
        notifyDataSetChanged();
    }

    public SportGalleryResultDao getDao() {
        return dao;
    }


    public interface OnItemListener {
        void onItemClick(SportGalleryDao dao, int position);

        void onHeaderClickClick(SportGalleryCollectionDao dao);
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // default sits above case VIEW_ITEM with no break, so any unknown type also gets an
            // image row.
            default:
            case VIEW_ITEM: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sport_gallery, parent, false);
                holder = new ItemViewHolder(itemView);
                break;
            }

            case VIEW_ITEM_HERDER: {
                View itemHeaderView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sport_news_category, parent, false);
                holder = new HerderViewHolder(itemHeaderView);
                break;
            }

            case VIEW_ITEM_LINE: {
                View itemLineView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_line_not_space, parent, false);
                holder = new LineViewHolder(itemLineView);
                break;
            }
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header rows show the group name and tie More to that group; line rows bind nothing; any
        // other holder is treated as an image row.
        if (holder instanceof HerderViewHolder) {
            SportGalleryCollectionDao dao = (SportGalleryCollectionDao) getItem(position);
            HerderViewHolder viewHolder = (HerderViewHolder) holder;
            viewHolder.setTitle(dao.getName());
            viewHolder.setMoreListener(itemListener, dao);
        } else if (holder instanceof LineViewHolder) {

        } else {

            SportGalleryDao dao = (SportGalleryDao) getItem(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.setImage(dao.getMedium());
            viewHolder.setOnClick(itemListener, dao);

        }

    }


    @Override
    public int getItemViewType(int position) {


        // Codes other than 1 and 2 fall back to VIEW_ITEM.
        return (viewType.get(position) == 1) ? VIEW_ITEM_HERDER
                : (viewType.get(position) == 2) ? VIEW_ITEM_LINE
                : VIEW_ITEM;
    }


    @Override
    public int getItemCount() {
        // Without a dao the list is empty and the tables are not rebuilt.
        if (dao == null) return 0;

        viewType = new ArrayList<>();
        posGroup = new HashMap<>();
        posChild = new HashMap<>();


        int num = Contextor.getInstance().getContext().getResources().getInteger(R.integer.num_column_2);

        // c is the next position and ends as the row count. Example with num 2 and groups of 3 and
        // 1 images: 0 is header g0, 1–2 are images 0–1 of g0, 3 is header g1, 4 is image 0 of g1;
        // that gives 5 rows, and g0's third image is not shown.
        int c = 0;
        for (int i = 0; i < dao.getResult().size(); i++) {

            viewType.add(VIEW_ITEM_HERDER); //title

            posGroup.put(c, i);
            posChild.put(c, i);
            c++;


            int countListImage = dao.getResult().get(i).getImgs().size();
            // Groups with more than num images are cut to num rows; a group with no images shows
            // only its header.
            if (countListImage >= num) {
                countListImage = num;
            }

            for (int j = 0; j < countListImage; j++) {
                viewType.add(VIEW_ITEM); // data

                posGroup.put(c, i);
                posChild.put(c, j);
                c++;
            }

        }


        return c;
    }

    /**
     * A header position returns its SportGalleryCollectionDao, an image position returns the
     * SportGalleryDao at posChild within group posGroup, and a line position returns null.
     */
    public Object getItem(int position) {


        return (getItemViewType(position) == VIEW_ITEM_HERDER)?
                dao.getResult().get(posGroup.get(position))
                : getItemViewType(position) == VIEW_ITEM_LINE?
                null:
                dao.getResult().get(posGroup.get(position)).getImgs().get(posChild.get(position));
    }


    public int getItemChildPosition(int position) {

        return posChild.get(position);

    }

    public int getItemGroupPosition(int position) {

        return posGroup.get(position);
    }


    private class HerderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private Button btnMore;

        public HerderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            btnMore = (Button) view.findViewById(R.id.btnMore);

        }


        public void setTitle(String s) {
            tvTitle.setText(s);
        }


        /**
         * Each bind replaces the button's listener, so a recycled header reports the group it now
         * shows, using the itemListener the adapter held at bind time.
         */
        public void setMoreListener(final OnItemListener itemListener, final SportGalleryCollectionDao dao) {
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onHeaderClickClick(dao);
                }
            });
        }


    }

    private class LineViewHolder extends RecyclerView.ViewHolder {

        public LineViewHolder(View view) {
            super(view);
        }

    }


}
