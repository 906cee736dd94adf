/*
 * Binds one video segment row in a RecyclerView: a title, an optional segment label, a thumbnail
 * loaded through Glide and a divider line. setData sets all of these from the row's position and
 * the total count, and setSelect later changes only the background. Taps are passed to the
 * supplied ClickListener together with the adapter position.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;

public class SportProgramVideoHolder extends RecyclerView.ViewHolder {

    private TextView itemTitle;
    private TextView itemIntro;
    private TextView itemIntro2;
    private ImageView imageView;
    private LinearLayout lineLayout;
    private View view;

    /**
     * The holder keeps no reference to clickListener; the anonymous listener captures it.
     */
    public SportProgramVideoHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        view = itemView;

        itemTitle = (TextView) itemView.findViewById(R.id.item_title);
        itemIntro = (TextView) itemView.findViewById(R.id.item_intro);
        itemIntro2 = (TextView) itemView.findViewById(R.id.item_intro_2);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so the position reported stays current
                // after items move; RecyclerView gives NO_POSITION (-1) while the holder is not
                // bound to an item.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        });
    }

    /**
     * pos is zero-based and size is the segment count. For example, pos 1 and size 3 gives the
     * label with 2 and a visible divider, while pos 2 and size 3 gives the label with 3 and no
     * divider.
     */
    public void setData(String title, String url,int pos,int size) {
        itemTitle.setText(title);

        // The label is cleared first because recycled holders still carry text from a previous
        // row; it is filled only when there is more than one segment.
        itemIntro.setText("");
        if(size > 1) {
            itemIntro.setText("ช่วงที่ "+(pos+1));
        }
        itemIntro2.setText("");

        // The placeholder shows while loading and also when the load fails, and
        // DiskCacheStrategy.ALL caches both the source and the transformed image.
        Glide.with(view.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);

        // The divider is reset to visible on every bind and then hidden for the last row only, so
        // a recycled former last row does not lose its divider.
        lineLayout.setVisibility(View.VISIBLE);
        if(pos == size-1) {
            lineLayout.setVisibility(View.GONE);
        }
        // The first row starts with the white background and every other row is transparent;
        // setSelect can change this later.
        if(pos == 0){
            view.setBackgroundColor(GetColor.GetColor(view.getContext(),R.color.white_100));
        } else{
            view.setBackgroundColor(GetColor.GetColor(view.getContext(),android.R.color.transparent));
        }
    }

    public void setSelect(boolean select) {
        if(select){
            view.setBackgroundColor(GetColor.GetColor(view.getContext(),R.color.white_100));
        } else{
            view.setBackgroundColor(GetColor.GetColor(view.getContext(),android.R.color.transparent));
        }
    }
}
