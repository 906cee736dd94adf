package com.privenor.pptv.Utils

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that fills the space its layout gives it instead of keeping the video's aspect
 * ratio, so the splash video covers the whole screen.
 */
class FullScreenVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
    }
}
