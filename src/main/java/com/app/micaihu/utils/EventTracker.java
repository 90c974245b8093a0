/*
 * Sends counted analytics events through Baidu StatService, using the application context from
 * Utils.getApp(); each call adds 1 to the event's count. The map overload turns arbitrary property
 * values into strings and sends them through onEventWithMap.
 */
package com.app.micaihu.utils;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
	
    public static void onEvent(String eventId, String label) {
        StatService.onEvent(Utils.getApp(), eventId, label, 1);
    }

    public static void onEventWithMap(String eventId, String label, HashMap<String, String> map) {
        StatService.onEvent(Utils.getApp(), eventId, label, 1, map);
    }

    /**
     * Event with properties (StatConstants maps): the values joined by "," are the label, and the
     * pairs go along as attributes.
     */
    public static void onEvent(String eventId, Map<String, ?> properties) {
        // A null properties map still sends the event, with an empty label and no attributes.
        HashMap<String, String> attributes = new HashMap<>();
        StringBuilder label = new StringBuilder();
        if (properties != null) {
            for (Map.Entry<String, ?> e : properties.entrySet()) {
                // String.valueOf turns a null value into "null", so {a=1, b=null} gives the label
                // "1,null". The order follows the map's iteration order.
                String value = String.valueOf(e.getValue());
                attributes.put(e.getKey(), value);
                label.append(label.length() == 0 ? "" : ",").append(value);
            }
        }
        onEventWithMap(eventId, label.toString(), attributes);
    }

}
