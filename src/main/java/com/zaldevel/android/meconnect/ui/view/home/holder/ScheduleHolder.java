/*
 * Fills one row of a schedule list, either a program or a sports match, chosen by whether the
 * schedule has an away team. The adapter creates the holder with a click listener, then calls
 * setData for each item it shows, and may call setLiveTime or setNextTime afterwards. Holders are
 * reused across rows, so setData first hides the favorite button, live badge and rerun banner, and
 * then shows only what the current item needs. Clicks on the row and on the favorite button both
 * go to the same listener with the adapter position.
 */
package com.zaldevel.android.meconnect.ui.view.home.holder;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.favorite.FavoriteManager;
import com.zaldevel.android.meconnect.ui.view.home.ScheduleAdapter;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleDao;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduleHolder extends RecyclerView.ViewHolder {

    private Context context;

    private TextView titleImage;
    private TextView textTime;
    private TextView textTitle;
    private ImageView image;
    private ImageView btnFavorite;
    private LinearLayout liveLayout;
    private ImageView imgDot;
    private TextView textStateEPG;

    private LinearLayout rerunLayout;

    /**
     * The listener receives the clicked view itself, so it can tell a favorite-button click from a
     * row click by comparing that view with the button.
     */
    public ScheduleHolder(View itemView, Context context, ScheduleAdapter.ClickListener clickListener) {

        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;

        // Bind views
        titleImage = itemView.findViewById(R.id.title_image);
        textTime = itemView.findViewById(R.id.text_time);
        textTitle = itemView.findViewById(R.id.text_title);
        image = itemView.findViewById(R.id.image);
        btnFavorite = itemView.findViewById(R.id.btn_favorite);
        liveLayout = itemView.findViewById(R.id.live_layout);
        imgDot = itemView.findViewById(R.id.img_dot);
        textStateEPG = itemView.findViewById(R.id.text_state_epg);
        rerunLayout = itemView.findViewById(R.id.rerunLayout);

        // Fonts
        Typeface fontPPTV = MainActivity.FONT_PPTV;
        titleImage.setTypeface(fontPPTV);
        textTime.setTypeface(fontPPTV);
        textTitle.setTypeface(fontPPTV);

        // Toggle favorite state, then notify the listener
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected with a silver tint means not a favorite, and unselected with a red tint
                // means a favorite, the same convention setData uses. The state is flipped before
                // the listener runs, so the listener sees the new state.
                if (btnFavorite.isSelected()) {
                    btnFavorite.setSelected(false);
                    btnFavorite.setColorFilter(GetColor.GetColor(itemView.getContext(), android.R.color.holo_red_light));
                } else {
                    btnFavorite.setSelected(true);
                    btnFavorite.setColorFilter(GetColor.GetColor(itemView.getContext(), R.color.sliver_light));
                }
                clickListener.onItemClick(v, getAdapterPosition());
            }
        });

        // On item click
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        });
    }

    public void setData(ScheduleResultDao resultDao, ScheduleDao scheduleDao) {

        // A missing away team marks a plain program; any other item is treated as a match and
        // reads both team names.
        if (scheduleDao.getTeamAway() == null) {
            // Program start times come as "HH:mm:ss", so "18:30:00" is shown as "18:30".
            textTime.setText(getChildTime(scheduleDao.getStartTime()));
            titleImage.setText(scheduleDao.getProgramName());
            textTitle.setText(scheduleDao.getProgramName());

            // fav button only for logged-in users
            btnFavorite.setVisibility(View.GONE);
            if(UserManager.getInstance().isUserLogin()) {
                btnFavorite.setVisibility(View.VISIBLE);

                // Logged-in users start from the not-favorite look, and it switches to red only
                // when the program id is a stored favorite.
                btnFavorite.setSelected(true);
                btnFavorite.setColorFilter(GetColor.GetColor(btnFavorite.getContext(), R.color.sliver_light));

                if(FavoriteManager.getInstance().isFavorite(scheduleDao.getProgramId())) {
                    btnFavorite.setVisibility(View.VISIBLE);
                    btnFavorite.setSelected(false);
                    btnFavorite.setColorFilter(GetColor.GetColor(btnFavorite.getContext(), android.R.color.holo_red_light));
                }
            }

            // LIVE disable
            imgDot.setVisibility(View.GONE);
            liveLayout.setVisibility(View.GONE);

            Glide
                    .with(image.getContext())
                    .load(scheduleDao.getCoverImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(image);

            // Programs never show the rerun banner; hiding it clears any banner left from a reused
            // match row.
            hideRerun();

        } else {
            // Match start times carry a full date and time, and only the hour and minute are
            // shown, so a time of 19:45:00 becomes "19:45".
            textTime.setText(getSportTime(scheduleDao.getStartTime()));
            // The caption and the title both read "Home vs Away", for example "A vs B".
            titleImage.setText(String.format("%s vs %s", scheduleDao.getTeamHome().getName(), scheduleDao.getTeamAway().getName()));
            textTitle.setText(String.format("%s vs %s", scheduleDao.getTeamHome().getName(), scheduleDao.getTeamAway().getName()));

            // disable fav button
            btnFavorite.setVisibility(View.GONE);

            // LIVE disable
            imgDot.setVisibility(View.GONE);
            liveLayout.setVisibility(View.GONE);

            Glide
                    .with(image.getContext())
                    .load(getImageLeague(resultDao, scheduleDao.getLeagueId()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(image);

            // The banner is reset first, so only matches flagged as reruns show it.
            hideRerun();

            if (scheduleDao.isRerun()) {
                showRerun();
            }
        }
    }

    /**
     * เอา ID league จาก  LEAGUE Array ไปหา ID ของ SCHEDULE ว่าซ้ำกันไหม ถ้าซ้ำก็เอารูปจาก LEAGUE Array
     * @param resultDao schedule result holding the leagues
     * @param league league id of the schedule
     * @return cover of the first matching league, or "not image"
     */
    private String getImageLeague(ScheduleResultDao resultDao, int league) {

        String coverImage;
        // The scan is linear and stops at the first league whose id matches.
        for (int i = 0; i < resultDao.getResult().getLeagues().size(); i++) {
            if (league == resultDao.getResult().getLeagues().get(i).getId()) {
                coverImage = resultDao.getResult().getLeagues().get(i).getCover();
                return coverImage;
            }
        }

        // With no match, or with an empty league list, this fixed string goes to Glide in place of
        // a cover address.
        coverImage = "not image";
        return coverImage;
    }

    /**
     * Only the badge and its "Next" label are shown, and the dot stays hidden as setData left it.
     */
    public void setNextTime() {
        liveLayout.setVisibility(View.VISIBLE);

        textStateEPG.setText("Next");
    }

    /**
     * The dot is tinted red and shown next to the "Live" label.
     */
    public void setLiveTime() {
        imgDot.setVisibility(View.VISIBLE);
        imgDot.setColorFilter(GetColor.GetColor(image.getContext(), android.R.color.holo_red_light));
        liveLayout.setVisibility(View.VISIBLE);

        textStateEPG.setText("Live");
    }

    private String getChildTime(String time) {
        // The formatters use the default locale; only the hour and minute survive into the result.
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = formatter1.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format2.format(date);
    }

    private String getSportTime(String time) {
        // The input must include the date part, or parsing fails.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = formatter1.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format2.format(date);
    }

    /**
     * Called by setData only for rerun matches; hideRerun undoes it for the next reuse.
     */
    public void showRerun() {
        rerunLayout.setVisibility(View.VISIBLE);
    }

    public void hideRerun() {
        rerunLayout.setVisibility(View.GONE);
    }
}
