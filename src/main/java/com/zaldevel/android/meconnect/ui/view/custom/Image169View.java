package com.zaldevel.android.meconnect.ui.view.custom;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as wide as it is given and 9/16 of that high.
 */
public class Image169View extends AppCompatImageView {

    public Image169View(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width * 9 / 16);
    }
}
