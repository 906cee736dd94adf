package com.zaldevel.android.meconnect.ui.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space (in pixels) above and below each item of a list with the given number of columns;
 * the items of the first row get no space above.
 */
public class SpacesItemTopBottomDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpacesItemTopBottomDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = (position < spanCount) ? 0 : space;
        outRect.bottom = space;
    }
}
