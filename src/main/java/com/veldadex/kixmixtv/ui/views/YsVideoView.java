/*
 * VideoView whose measuring depends on a show type set from outside: type 0 keeps VideoView's own
 * measurement, and any other value fills the space the parent offers.
 */
package com.veldadex.kixmixtv.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.VideoView;

public class YsVideoView extends VideoView {
    private int  mCurrentShowType=0;
    public YsVideoView(Context context) {
        super(context);
    }

    public YsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentShowType == 0) {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        } else {
            //取控件显示窗口的宽高
            int videoWidth= YsVideoView.getDefaultSize(0, widthMeasureSpec);
            // getDefaultSize with a default of 0 returns the spec size for EXACTLY and AT_MOST and
            // 0 for UNSPECIFIED, so the video's own size plays no part.
            int videoHeight= YsVideoView.getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(videoWidth, videoHeight);
        }


    }

    /**
     * Does not request a layout, so the new type applies on the next measure pass.
     */
    public void setShowType(int showType){
        mCurrentShowType=showType;
    }

}
