/*
 * Passes each of the four FrameLayout constructors straight through, so a subclass can be built
 * from code or inflated from XML with attributes and styles. It adds no state or behaviour of its
 * own.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The base of the custom views that inflate their own layout.
 */
public class BaseCustomViewGroup extends FrameLayout {

    public BaseCustomViewGroup(Context context) {
        super(context);
    }

    public BaseCustomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BaseCustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument FrameLayout constructor exists only from API 21, so this form may be
        // called only on API 21 and up.
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
