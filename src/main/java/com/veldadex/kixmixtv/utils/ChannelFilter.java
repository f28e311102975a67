package com.veldadex.kixmixtv.utils;

import java.util.ArrayList;
import java.util.List;

public class ChannelFilter {
    private final List<String> list=new ArrayList<>();
    public ChannelFilter() {
        list.add("xiaomi");
    }
    /**
     * This is true only if that exact entry was added. The constructor adds one different entry,
     * so it returns false.
     */
    public boolean isAllowed(){
        return list.contains("SFGJ");
    }
}
