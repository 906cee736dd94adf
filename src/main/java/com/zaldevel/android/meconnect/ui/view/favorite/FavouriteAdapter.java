/*
 * Shows the cached favorites as a RecyclerView list, one item_program_more row per FavoriteDao,
 * with a Glide-loaded cover, the title and the on-air text. Rows read straight from
 * favoriteResultDao's list, so changes must be announced through setFavoriteResultDao, which calls
 * notifyDataSetChanged. Taps on a row and on its heart button both go to the shared ClickListener
 * with the adapter position. getId maps that position back to a program id.
 */
package com.zaldevel.android.meconnect.ui.view.favorite;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    FavoriteResultDao favoriteResultDao;
    Context context;
    ClickListener clickListener;

    public FavouriteAdapter(FavoriteResultDao favoriteResultDao, ClickListener clickListener) {
        this.favoriteResultDao = favoriteResultDao;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The context is captured here and reused by onBindViewHolder for Glide and colors.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_program_more, parent, false);
        ViewHolder holder = new ViewHolder(view, clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FavoriteDao dao = favoriteResultDao.getResult().getFavorites().get(position);

        // Every row here is a favorite, so each bind resets the button to visible, unselected and
        // red. A recycled holder would otherwise keep a state toggled by an earlier tap.
        viewHolder.btnFavorite.setVisibility(View.VISIBLE);
        viewHolder.btnFavorite.setSelected(false);
        viewHolder.btnFavorite.setColorFilter(GetColor.GetColor(context, android.R.color.holo_red_light));
        // The placeholder shows while the image loads and also if loading fails.
        Glide.with(context).load(dao.getCoverImg()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(viewHolder.image);
        viewHolder.titleImage.setText(dao.getTitle());
        viewHolder.titleName.setText(dao.getTitle());

        // Without a schedule the time text is cleared, so a recycled view shows none.
        if (dao.getScheduleOnair() != null) {
            viewHolder.textTime.setText(dao.getScheduleOnair());
        } else {
            viewHolder.textTime.setText("");
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and re-formats it as hour:minute, the fixed literal
     * suffix, then two-digit day, short month name and four-digit year. The month name comes from
     * the default locale.
     */
    public String getDateTime (String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat todayFormatter = new SimpleDateFormat("HH:mm น. dd MMM yyyy");
        Date date = null;

        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return todayFormatter.format(date);
    }

    @Override
    public int getItemCount() {
        // A null response object gives 0 rows, so the list can be shown before the fetch finishes.
        // Once the object is set, its result and favorites list must be non-null.
        return favoriteResultDao == null ? 0 : favoriteResultDao.getResult().getFavorites().size();
    }

    public int getId (int position) {
        // Maps an adapter position, as passed to ClickListener, back to the program id at that
        // index.
        return favoriteResultDao.getResult().getFavorites().get(position).getProgramId();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleImage;
        private TextView titleName;
        private TextView textTime;
        private ImageView image;
        private ImageView btnFavorite;

        public ViewHolder(final View view, final ClickListener clickListener) {
            super(view);

            titleImage = view.findViewById(R.id.title_image);
            titleName = view.findViewById(R.id.title_name);
            textTime = view.findViewById(R.id.text_time);
            image = view.findViewById(R.id.image);
            btnFavorite = view.findViewById(R.id.btn_favorite);

            // Applies the font held statically by MainActivity to the three text views.
            Typeface fontPPTV = MainActivity.FONT_PPTV;
            titleImage.setTypeface(fontPPTV);
            titleName.setTypeface(fontPPTV);
            textTime.setTypeface(fontPPTV);

            btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the button's selected state before the listener is told of the tap.
                    if (btnFavorite.isSelected()) {
                        btnFavorite.setSelected(false);
                        btnFavorite.setColorFilter(GetColor.GetColor(view.getContext(), android.R.color.holo_red_light));
                    } else {
                        btnFavorite.setSelected(true);
                        btnFavorite.setColorFilter(GetColor.GetColor(view.getContext(), android.R.color.holo_red_light));
                    }

                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or a layout is pending. The listener receives that value as
                    // is.
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps use the same listener. Only the View argument, the button or the
                    // whole row, separates the two kinds of tap here.
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public FavoriteResultDao getFavoriteResultDao() {
        return favoriteResultDao;
    }

    /**
     * Replaces the backing object and redraws all rows, since no finer change events are sent.
     */
    public void setFavoriteResultDao(FavoriteResultDao favoriteResultDao) {
        this.favoriteResultDao = favoriteResultDao;
        notifyDataSetChanged();
    }
}
