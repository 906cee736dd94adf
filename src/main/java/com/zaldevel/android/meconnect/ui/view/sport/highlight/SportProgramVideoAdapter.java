/*
 * Lists a program's videos in a RecyclerView, turning null entries in the video list into ad rows
 * from view_ad and every other entry into a SportProgramVideoHolder. All video rows get the same
 * title and image given to the constructor, plus their own position and the total count. One
 * position, held in select, is drawn as selected.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramVideoResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.holder.SportProgramVideoAdsHolder;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.holder.SportProgramVideoHolder;

public class SportProgramVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ProgramVideoResultDao resultDao;
    String title;
    String image;
    /**
     * Selected position; 0 marks the first row until setSelect is called.
     */
    int select = 0;


    ClickListener clickListener;


    public SportProgramVideoAdapter(ProgramVideoResultDao resultDao, String title, String image, ClickListener clickListener) {
        this.resultDao = resultDao;
        this.title = title;
        this.image = image;
        this.clickListener = clickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 0) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_detail, parent, false);
            holder = new SportProgramVideoHolder(v, clickListener);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad, parent, false);
            holder = new SportProgramVideoAdsHolder(v);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows are left as created.
        if (holder instanceof SportProgramVideoAdsHolder) {

        } else {
            SportProgramVideoHolder holder1 = (SportProgramVideoHolder) holder;
            holder1.setData(title, image, position, getItemCount());

            // Every bind sets the flag explicitly, so a recycled holder never keeps the selection
            // of an earlier position.
            if (select == position) {
                holder1.setSelect(true);
            } else {
                holder1.setSelect(false);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null video at a position means an ad row (type 1), which onCreateViewHolder sends to
        // its else branch.
        return (resultDao.getResult().getVideos().get(position) == null) ? 1 : 0;
    }


    @Override
    public int getItemCount() {
        return (resultDao == null) ? 0 : resultDao.getResult().getVideos().size();
    }

    public void setResultDao(ProgramVideoResultDao resultDao) {
        this.resultDao = resultDao;
        this.notifyDataSetChanged();
    }

    public ProgramVideoResultDao getResultDao() {
        return resultDao;
    }

    /**
     * Rebinds all rows so both the old and the new selected row redraw; for example, going from 0,
     * setSelect(2) clears row 0 and marks row 2.
     */
    public void setSelect(int position) {
        this.select = position;
        notifyDataSetChanged();
    }
}
