/*
 * Feeds the video parts of one program into a RecyclerView, mixing content rows with ad rows. Each
 * null entry in the result's video list becomes an ad row, and every other entry a content row
 * sharing one title and image. The select index marks one content row, and both setResultDao and
 * setSelect rebind every row.
 */
package com.zaldevel.android.meconnect.ui.view.program.video;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramVideoResultDao;
import com.zaldevel.android.meconnect.ui.view.program.video.holder.ProgramVideoAdsHolder;
import com.zaldevel.android.meconnect.ui.view.program.video.holder.ProgramVideoHolder;

public class ProgramVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ProgramVideoResultDao resultDao;
    String title, image;
    /**
     * Starts at 0, so the first row is marked selected until setSelect is called.
     */
    int select = 0;
    ClickListener clickListener;

    public ProgramVideoAdapter(ProgramVideoResultDao resultDao, String title, String image, ClickListener clickListener) {
        this.resultDao = resultDao;
        this.title = title;
        this.image = image;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_detail, parent, false);
            holder = new ProgramVideoHolder(v, clickListener);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad, parent, false);
            holder = new ProgramVideoAdsHolder(v);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows need no binding; their ad was requested when the holder was created.
        if (!(holder instanceof ProgramVideoAdsHolder)) {
            ProgramVideoHolder programHolder = (ProgramVideoHolder) holder;
            programHolder.setData(title, image, position, getItemCount());

            if (select == position) {
                // Called after setData, so this choice overrides the background that setData
                // picked from the position.
                programHolder.setSelect(true);
            } else {
                programHolder.setSelect(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an ad row and 0 a content row; onCreateViewHolder inflates the matching
        // layout.
        return resultDao.getResult().getVideos().get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The count includes null ad entries, so content rows are numbered by their place among
        // all entries.
        return resultDao == null ? 0 : resultDao.getResult().getVideos().size();
    }

    public void setResultDao(ProgramVideoResultDao resultDao) {
        this.resultDao = resultDao;
        notifyDataSetChanged();
    }

    public ProgramVideoResultDao getResultDao() {
        return resultDao;
    }

    public void setSelect(int position) {
        this.select = position;
        notifyDataSetChanged();
    }
}
