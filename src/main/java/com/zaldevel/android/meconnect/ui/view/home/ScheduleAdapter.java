/*
 * Binds a list of ScheduleDao rows to item_schedule views through ScheduleHolder, handing the
 * shared ScheduleResultDao to every row along with its own entry. setLive sets two optional row
 * indexes together, one styled as live and one as next, with -1 meaning none. Replacing the list
 * or the markers redraws every row. Row clicks go to the ClickListener passed to each holder when
 * it is created.
 */
package com.zaldevel.android.meconnect.ui.view.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleDao;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;
import com.zaldevel.android.meconnect.ui.view.home.holder.ScheduleHolder;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ScheduleResultDao resultDao;
    List<ScheduleDao> listDao;
    ViewGroup viewGroup;
    ClickListener clickListener;
    /**
     * Index of the row styled as live, or -1 for none; both markers change only through setLive.
     */
    int liveTime = -1;
    int nextTime = -1;

    public ScheduleAdapter(ScheduleResultDao resultDao, List<ScheduleDao> listDao, ClickListener clickListener) {
        this.listDao = listDao;
        this.clickListener = clickListener;
        this.resultDao = resultDao;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewGroup = parent;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.item_schedule, parent, false);
        ScheduleHolder holder = new ScheduleHolder(layout, layout.getContext(), clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScheduleHolder scheduleHolder = (ScheduleHolder) holder;
        scheduleHolder.setData(resultDao, listDao.get(position));

        if (nextTime != -1 && position == nextTime) {
            scheduleHolder.setNextTime();
        }

        if (liveTime != -1 && position == liveTime) {
            scheduleHolder.setLiveTime();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list simply shows no rows.
        return listDao == null ? 0 : listDao.size();
    }

    /**
     * This accessor and the two below index listDao directly, so position must lie between 0 and
     * getItemCount() - 1.
     */
    public String getTitle(int position) {
        return listDao.get(position).getProgramName();
    }

    public String getImage(int position) {
        return listDao.get(position).getCoverImage();
    }

    public int getId(int position) {
        return listDao.get(position).getProgramId();
    }

    public void setListDao(List<ScheduleDao> listDao) {
        this.listDao = listDao;
        notifyDataSetChanged();
    }

    public List<ScheduleDao> getListDao() {
        return listDao;
    }

    /**
     * Example: setLive(3, 4) styles row 3 as live and row 4 as next, and setLive(-1, -1) clears
     * both; the whole list is rebound, not just the rows that changed.
     */
    public void setLive(int current, int next) {
        liveTime = current;
        nextTime = next;
        notifyDataSetChanged();
    }

    public int getLiveTime() {
        return liveTime;
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
    }

}
