/*
 * Shows one program entry in a list row. The constructor binds the view fields and forwards row
 * clicks. setData fills the title, a formatted date and a cover image, while showView and hideView
 * toggle the divider layout. The creation timestamp is parsed and rewritten with a Buddhist-era
 * year before display.
 */
package com.zaldevel.android.meconnect.ui.view.program.info.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProgramInfoHolder extends RecyclerView.ViewHolder {

    /**
     * Fields stay package-visible because the binder in the same package assigns them directly.
     */
    @BindView(R.id.item_title)
    TextView itemTitle;

    @BindView(R.id.item_intro)
    TextView itemIntro;

    @BindView(R.id.item_intro_2)
    TextView itemIntro2;

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.line_layout)
    LinearLayout lineLayout;

    View view;


    public ProgramInfoHolder(View view, ClickListener clickListener) {
        super(view);
        ButterKnife.bind(this,view);
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and is RecyclerView.NO_POSITION if the row
                // has since left the adapter.
                clickListener.onItemClick(v,getAdapterPosition());
            }
        });
    }

    public void setData(ProgramInfoDao infoDao) {
        itemTitle.setText(infoDao.getName());
        itemIntro.setText(getDateTime(infoDao.getCreateAt()));
        // Cleared on every bind so a reused row never keeps text from an earlier item.
        itemIntro2.setText("");
        Glide.with(imageView.getContext()).load(infoDao.getCoverImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);
    }

    public void showView(){
        lineLayout.setVisibility(View.VISIBLE);
    }

    public void hideView(){
        lineLayout.setVisibility(View.GONE);
    }

    private String getDateTime(String dateTime) {
        Locale locale = new Locale("TH","th");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",locale);
        SimpleDateFormat simpleYear = new SimpleDateFormat("yyyy",locale);

        Date newDate = null;
        int y = 0;
        try {
            newDate = simpleDateFormat.parse(dateTime);
            // Thai Buddhist-era year
            y = Integer.parseInt(simpleYear.format(newDate)) + 543;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves newDate null, and the row then shows an empty date.
        if (newDate == null) {
            return "";
        }
        // The year is spliced into the pattern as digits, which the formatter copies as literal
        // text. For example, 2020-03-05 14:30:00 gives y = 2563 and prints 05, the month name,
        // 2563 | 14:30น.
        SimpleDateFormat spf = new SimpleDateFormat("dd MMMM "+y + " | HH:mmน.",locale);
        return spf.format(newDate);
    }
}
