/*
 * Process-wide singleton holding one listener slot: dispatch forwards an int code to the current
 * listener, or drops it when none is set.
 */
package com.veldadex.kixmixtv.utils;

public class ListenerDispatcher {
    private IntEventListener listener;
    private static ListenerDispatcher instance;
    public static ListenerDispatcher getInstance() {
        if (instance == null) {
            synchronized (ListenerDispatcher.class) {
                if (instance == null) {
                    instance = new ListenerDispatcher();
                }
            }
        }
        return instance;
    }


    public  void dispatch(int eventCode) {
        if (listener != null) {
            listener.onEvent(eventCode);
        }
    }

    /**
     * Replaces any earlier listener, so only one receiver gets events at a time.
     */
    public void setListener(IntEventListener listener) {
        this.listener = listener;
    }
    public void clearListener() {
        listener=null;
    }
    public interface IntEventListener {
        void onEvent(int eventCode);
    }
}
