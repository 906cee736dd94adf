/*
 * Shows one video part of a program in a list row. The constructor caches the row's views and
 * forwards clicks with the current position. setData writes the shared title and image, a part
 * label, the divider state and a default background, and setSelect may then replace that
 * background.
 */
package com.zaldevel.android.meconnect.ui.view.program.video.holder;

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

public class ProgramVideoHolder extends RecyclerView.ViewHolder {

    private TextView itemTitle;
    private TextView itemIntro;
    private TextView itemIntro2;
    private ImageView imageView;
    private LinearLayout lineLayout;

    private View view;

    public ProgramVideoHolder(View view, ClickListener clickListener) {
        super(view);

        this.view = view;

        itemTitle = (TextView) view.findViewById(R.id.item_title);
        itemIntro = (TextView) view.findViewById(R.id.item_intro);
        itemIntro2 = (TextView) view.findViewById(R.id.item_intro_2);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        lineLayout = (LinearLayout) view.findViewById(R.id.line_layout);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and is RecyclerView.NO_POSITION if the row
                // has left the adapter.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        });
    }

    public void setData(String title, String image, int position, int itemCount) {
        itemTitle.setText(title);
        itemIntro.setText("");
        // The label is set only when there is more than one item. For position 0 of 3 it ends with
        // 1, and a single item shows no label.
        if (itemCount > 1) {
            itemIntro.setText("ช่วงที่ " + (position + 1));
        }
        itemIntro2.setText("");

        Glide.with(view.getContext()).load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);
        lineLayout.setVisibility(View.VISIBLE);
        // The last row drops its divider; with 3 items, only position 2 hides it.
        if (position == itemCount - 1)
            lineLayout.setVisibility(View.GONE);

        // Row 0 gets the highlight color by default, matching the adapter's initial selection of
        // 0.
        if (position == 0) {
            view.setBackgroundColor(GetColor.GetColor(view.getContext(), R.color.white_100));
        } else {
            view.setBackgroundColor(GetColor.GetColor(view.getContext(), android.R.color.transparent));
        }

    }

    public void setSelect(boolean isSelect) {
        if (isSelect) {
            view.setBackgroundColor(GetColor.GetColor(view.getContext(), R.color.white_100));
        } else {
            view.setBackgroundColor(GetColor.GetColor(view.getContext(), android.R.color.transparent));
        }
    }

}
