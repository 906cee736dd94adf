/*
 * Feeds a ListView with chat history rows taken from a ChatResult. setDao only swaps the data, so
 * the owner must request a refresh itself. getCount returns 0 until a result with a history list
 * is set. getView inflates item_chat once per recycled view and keeps a ViewHolder in the view's
 * tag, and the ViewHolder fills the avatar, name, message and time from one ChatHistoryDao.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.ChatHistoryDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.ChatResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SportChatAdapter extends BaseAdapter {

    private ChatResult resultDao;

    /**
     * Does not call notifyDataSetChanged; the list shows the new data only after the caller
     * triggers a refresh.
     */
    public void setDao(ChatResult resultDao){
        this.resultDao = resultDao;
    }

    public ChatResult getDao(){
        return  resultDao;
    }

    @Override
    public int getCount() {
        // Both null checks make an unset result or a missing history show an empty list rather
        // than fail.
        if(resultDao == null) return 0;
        if(resultDao.getHistory() == null) return  0;
        return resultDao.getHistory().size();
    }

    @Override
    public Object getItem(int i) {
        // No null guard here: the ListView only asks for positions below getCount, which is 0
        // whenever the data is missing.
        return resultDao.getHistory().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means a new row is inflated and given a holder; otherwise the holder stored
        // in the tag is reused, so findViewById runs once per row view.
        if(view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat,viewGroup,false);
            viewHolder = new ViewHolder(view,viewGroup.getContext());
            view.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.setData((ChatHistoryDao)getItem(i));

        return view;

    }

    private static class ViewHolder {
        private Context mContext;
        private ImageView ivImage;
        private TextView tvName,tvMsg,tvTime;

        public ViewHolder(View view, Context context){
            mContext = context;
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvName = (TextView)view.findViewById(R.id.tvPhoneNo);
            tvMsg = (TextView)view.findViewById(R.id.tvMsg);
            tvTime = (TextView)view.findViewById(R.id.tvTime);
        }
        /**
         * One formatter per holder, using the default locale and time zone; timestamps are read as
         * epoch milliseconds. For example, a value whose local time is 09:05 is shown as 09:05.
         */
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        public void setData(ChatHistoryDao dao){
            Glide.with(mContext)
                    .load(dao.getUser().getProfileImg())
                    .into(ivImage);
            // The circle crop and the user placeholder apply to this load; the same placeholder is
            // shown when the profile image fails to load.
            Glide.with(mContext)
                    .load(dao.getUser().getProfileImg())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.user_placeholder)
                    .error(R.drawable.user_placeholder)
                    .into(ivImage);
            // getUser() is dereferenced without a check, so every history entry needs a user.
            tvName.setText(dao.getUser().getName());
            tvMsg.setText(dao.getMsg());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dao.getTimestamp());
            tvTime.setText(format.format(calendar.getTime()));
        }
    }
}
