/*
 * Feeds a ListView from a list of GameTopRankDao, with one simple_list_item_1 row per entry that
 * shows the entry's 1-based position.
 */
package com.zaldevel.android.meconnect.ui.view.game.score;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldevel.android.meconnect.ui.view.game.dao.GameTopRankDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-rank list of the score game, one row per player in rank order.
 */
public class GameScoreAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount works before setDaoList is ever called.
     */
    private List<GameTopRankDao> daoList = new ArrayList<>();

    public void setDaoList(List<GameTopRankDao> daoList) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; otherwise
        // the caller's list is kept by reference.
        this.daoList = (daoList == null) ? new ArrayList<GameTopRankDao>() : daoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return daoList.size();
    }

    @Override
    public Object getItem(int position) {
        return daoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row shows the rank.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; position 0 shows "1" and position 4 shows "5".
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(position + 1));
        return convertView;
    }
}
