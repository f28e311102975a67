/*
 * Shared countdown driven by a Handler on the main looper. Message 0 posts message 1 after 300 ms,
 * carrying the send time. Message 1 subtracts the time that really passed, then either posts 0
 * again and reports onTick, or clears the queue and reports onFinish.
 */
package com.veldadex.kixmixtv.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 实现一个倒计时
 */
public class CountdownTimer {

    /**
     * 初始化一个单例
     */
    public static CountdownTimer mInstance = new CountdownTimer();

    /**
     * 调度管理器
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Message mMsg = new Message();
                    mMsg.what = 1;
                    mMsg.obj = System.currentTimeMillis();
                    mHandler.sendMessageDelayed(mMsg, 300);
                    break;
                }
                case 1: {
                    if (!(msg.obj instanceof Long)) return;
                    // Real elapsed time is used, so a late message still counts correctly: with
                    // 1000 ms remaining, a message handled 320 ms after posting leaves 680.
                    long mDiff = System.currentTimeMillis() - (Long) msg.obj;
                    mRemainingTime -= mDiff;
                    if (mRemainingTime > 0) {
                        mHandler.sendEmptyMessage(0);
                        // mListener is used without a null check, so setListener must be called
                        // before start.
                        mListener.onTick(mRemainingTime);
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                        mListener.onFinish();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 剩余的倒计时时间
     */
    private long mRemainingTime;

    /**
     * 启动定时器
     */
    public void start() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 设置倒计时时间
     * @param mRemainingTime 剩余时间(毫秒)
     */
    public void setRemainingTime(long mRemainingTime) {
        this.mRemainingTime = mRemainingTime;
    }

    /**
     * 停止定时器
     */
    public void stop() {
        // mRemainingTime is kept, so a later start continues from the last subtracted value; time
        // since the last tick is not deducted.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置时间的监听
     */
    public interface CountdownListener {

        /**
         * 回调到具体的倒计时上面
         * @param time          剩余的倒数时间
         */
        void onTick(long time);

        /**
         * 表示倒计时结束
         */
        void onFinish();
    }

    /**
     * 监听
     */
    private CountdownListener mListener;

    /**
     * 设置给定的监听
     * @param listener  设置监听
     */
    public void setListener(CountdownListener listener) {
        this.mListener = listener;
    }
}
