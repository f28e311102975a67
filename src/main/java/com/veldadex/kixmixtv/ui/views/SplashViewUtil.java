/*
 * Puts a splash overlay into a given container as soon as it is constructed: a full-screen
 * background image first, then a centred animated GIF loaded with Glide, so the GIF is drawn above
 * the background. removeSplashView takes both views out and paints the container black.
 */
package com.veldadex.kixmixtv.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.veldadex.kixmixtv.R;
import com.veldadex.kixmixtv.utils.SystemUtils;

/**
 * 初始化引导页面
 */
public class SplashViewUtil {
    private final Context context;
    private final ViewGroup mContentView;
    private ImageView splashIcon;
    private ImageView splashBg;

    public SplashViewUtil(Context context ,ViewGroup contentView) {
        this.context = context;
        mContentView = contentView;
        init();
    }

    private void init() {
        initSplashBg();
        initSplashIcon();
    }

    private void initSplashBg() {
        splashBg = new ImageView(context) ;
        splashBg.setBackgroundResource(R.mipmap.splash_bg);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.addView(splashBg,layoutParams);
    }

    private void initSplashIcon() {
        splashIcon = new ImageView(context);
        setImage();
    }

    private void setImage(){
        startPlayGif();
        // Icon size follows screen height: 25% high and 4.27 times that wide, so a 1080-pixel-high
        // screen gives 270 by 1152 (4.27 × 270 = 1152.9, truncated).
        int height=(int)(0.25f*SystemUtils.getScreenHeight(context));
        int width=(int)(4.27f*height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // Gravity takes effect only when the container lays out children like a FrameLayout.
        layoutParams.gravity= Gravity.CENTER;
        splashIcon.setLayoutParams(layoutParams);
        mContentView.addView(splashIcon);

    }
    private void setXiaoMiImage(){
        splashIcon.setBackgroundResource(R.mipmap.icon_splash);
        // Square icon sized at 16% of screen height, for example 172 pixels on a 1080-pixel-high
        // screen.
        int width=(int)(0.16f*SystemUtils.getScreenHeight(context));
        int height=width;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity= Gravity.CENTER;
        splashIcon.setLayoutParams(layoutParams);
        mContentView.addView(splashIcon);

    }
    private void startPlayGif() {

        // Glide.with(context) ties the load to that context's lifecycle, and asGif decodes the
        // resource as an animated GifDrawable.
        RequestBuilder<GifDrawable> requestBuilder=Glide.with(context).asGif();
        requestBuilder.load(R.mipmap.splash_animation);
        requestBuilder.into(splashIcon);
    }



    public void removeSplashView() {
        mContentView.removeView(splashBg);
        mContentView.removeView(splashIcon);
        mContentView.setBackgroundColor(Color.BLACK);
    }
}
