/*
 * Keeps blocked channel names set in the constructor; isBlocked takes no argument and tests the
 * list for one fixed name.
 */
package com.veldadex.kixmixtv.utils;

import java.util.ArrayList;
import java.util.List;

public class ChannelFilter {
    private final List<String> blockedChannels=new ArrayList<>();
    public ChannelFilter() {
        blockedChannels.add("xiaomi");
    }
    public boolean isBlocked(){
        return blockedChannels.contains("SFGJ");
    }
}
