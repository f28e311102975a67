package com.veldadex.kixmixtv.utils.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时器: calls the listener every period until stop(). The listener is read at each tick,
 * so it may be set after the start.
 */
public class PeriodicTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable listener;
    private int period;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.run();
            }
            handler.postDelayed(this, period);
        }
    };

    public void startPeriodic(int period) {
        this.period = period;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, period);
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
