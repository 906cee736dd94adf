/*
 * Feeds a RecyclerView of program entries in which null list slots stand for ads. getItemViewType
 * maps each slot to type 0 for an entry, or to 1 or 2 for an ad. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills only entry rows. The getters at the end
 * read single entries by position.
 */
package com.zaldevel.android.meconnect.ui.view.program.info;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoDao;
import com.zaldevel.android.meconnect.ui.view.program.info.holder.ProgramInfoAdsHolder;
import com.zaldevel.android.meconnect.ui.view.program.info.holder.ProgramInfoHolder;

import java.util.List;

public class ProgramInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProgramInfoDao> listDao;
    ClickListener clickListener;

    public ProgramInfoAdapter(List<ProgramInfoDao> listDao, ClickListener clickListener) {
        this.listDao = listDao;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // Type 0 gets a detail row that reports clicks through clickListener. Types 1 and 2 share
        // ProgramInfoAdsHolder with different ad layouts and get no listener.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_program_detail, parent, false);
            holder = new ProgramInfoHolder(v, clickListener);

        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_ad, parent, false);
            holder = new ProgramInfoAdsHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_ad2, parent, false);
            holder = new ProgramInfoAdsHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows are left unbound. showView runs before the last-row check, so a holder recycled
        // from the final position is restored when it is reused elsewhere.
        if (!(holder instanceof ProgramInfoAdsHolder)){
            ProgramInfoHolder viewHolder = (ProgramInfoHolder) holder;
            ProgramInfoDao infoDao = listDao.get(position);
            viewHolder.setData(infoDao);
            viewHolder.showView();
            if (position == getItemCount()-1) {
                viewHolder.hideView();
            }
        }
    }

    @Override
    public int getItemCount() {
        return listDao == null ? 0 : listDao.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot at position 4, or any null slot in a list of four or fewer items, uses ad
        // layout 1, and other null slots use layout 2. For example, with ten items and nulls at 4
        // and 8, position 4 gives 1 and position 8 gives 2.
        return listDao.get(position) == null ? (((position == 4) || (getItemCount() <= 4)) ? 1 : 2) : 0;
    }

    /**
     * These getters need the position of a non-null entry, because ad slots hold null.
     */
    public String getImage (int position) {
        return listDao.get(position).getCoverImg();
    }

    public String getTitle (int position)
    {
        return listDao.get(position).getName();
    }

    public int getId (int position) {
        return listDao.get(position).getSectionId();
    }
}
