package com.veldadex.kixmixtv.utils.task;

import android.content.Context;
import android.os.Handler;

/**
 * 定时读取网速: after the initial delay and then every period, the handler gets a message with
 * the set what and the meter's reading as obj. Ticks run on the handler's looper.
 */
public class TrafficSpeedPoller {
    private final Context context;
    private final Meter meter;
    private final Handler handler;
    private final Handler ticker;
    private long initialDelay;
    private long period;
    private int messageWhat;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.obtainMessage(messageWhat, meter.read(context)).sendToTarget();
            ticker.postDelayed(this, period);
        }
    };

    public TrafficSpeedPoller(Context context, Meter meter, Handler handler) {
        this.context = context;
        this.meter = meter;
        this.handler = handler;
        // A handler of its own, so the ticks never reach the target's dispatchMessage.
        this.ticker = new Handler(handler.getLooper());
    }

    public void setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setMessageWhat(int messageWhat) {
        this.messageWhat = messageWhat;
    }

    public void start() {
        ticker.removeCallbacks(tick);
        ticker.postDelayed(tick, initialDelay);
    }

    public void stop() {
        ticker.removeCallbacks(tick);
    }

    public interface Meter {
        Object read(Context context);
    }
}
