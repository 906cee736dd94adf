/*
 * Binds one program row in a RecyclerView. The constructor looks up the row's views once, applies
 * the shared Typeface from MainActivity.FONT_PPTV to the three labels, hides the favorite button
 * and forwards row clicks to a ClickListener. setData then runs on every bind and fills the cover
 * image and labels from a ProgramDao.
 */
package com.zaldevel.android.meconnect.ui.view.program.holder;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;

public class ProgramMoreHolder extends RecyclerView.ViewHolder {

    private TextView titleImage;
    private TextView titleName;
    private TextView textTime;
    private ImageView image;
    private ImageView btnFavorite;


    public ProgramMoreHolder(View itemView, final ClickListener clickListener) {
        super(itemView);
        titleImage = (TextView) itemView.findViewById(R.id.title_image);
        titleName = (TextView) itemView.findViewById(R.id.title_name);
        textTime = (TextView) itemView.findViewById(R.id.text_time);
        image = (ImageView) itemView.findViewById(R.id.image);
        btnFavorite = (ImageView) itemView.findViewById(R.id.btn_favorite);

        Typeface fontPPTV = MainActivity.FONT_PPTV;
        titleImage.setTypeface(fontPPTV);
        titleName.setTypeface(fontPPTV);
        textTime.setTypeface(fontPPTV);

        // setData never shows this button again, so it stays gone for this row type.
        btnFavorite.setVisibility(View.GONE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at construction, so
                // the listener gets the row's current position. That value can be
                // RecyclerView.NO_POSITION while a layout change is pending.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        });
    }

    public void setData(ProgramDao dao) {
        // Glide caches both the source and the resized image on disk, and shows the placeholder
        // drawable while loading and on failure, so a recycled row's old picture is replaced.
        Glide.with(image.getContext()).load(dao.getCoverImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(image);

        // The same title fills both the text over the image and the name label.
        titleImage.setText(dao.getTitle());
        titleName.setText(dao.getTitle());
        // When the schedule is null the label is cleared, so a recycled row shows no previous
        // item's time.
        if (dao.getScheduleOnAir() != null) {
            textTime.setText(dao.getScheduleOnAir());
        } else {
            textTime.setText("");
        }
    }

}
