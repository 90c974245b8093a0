package com.app.micaihu.utils;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.p1;

import java.util.HashMap;

public class EventTracker {
	
    /**
     * Each call records one occurrence (the trailing 1) of eventId under label through
     * StatService.
     */
    public static void onEvent(String eventId, String label) {
        StatService.onEvent(p1.a(), eventId, label, 1);
    }

    /**
     * Same as onEvent, with the map's key/value pairs attached.
     */
    public static void onEventWithMap(String eventId, String label, HashMap<String, String> map) {
        StatService.onEvent(p1.a(), eventId, label, 1, map);
    }

}
