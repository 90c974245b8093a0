// Stand-in for the Baidu Mobile Stat SDK (not served): keeps the events and page visits it is
// given in memory (getEvents) instead of uploading them; nothing is kept while consent is off.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatService {
    private static final List<Event> events = new ArrayList<>();
    private static boolean authorized = true;
    private static String appKey;
    private static String channel;

    /** One recorded call: type is "event", "onResume" or "onPause" (id is then the page's class). */
    public static class Event {
        public final String type;
        public final String id;
        public final String label;
        public final int acc;
        public final Map<String, String> attributes;

        Event(String type, String id, String label, int acc, Map<String, String> attributes) {
            this.type = type;
            this.id = id;
            this.label = label;
            this.acc = acc;
            this.attributes = attributes;
        }
    }

    public static void init(Context context, String appKey, String channel) {
        StatService.appKey = appKey;
        StatService.channel = channel;
    }

    public static synchronized void setAuthorizedState(Context context, boolean isAuthorized) {
        authorized = isAuthorized;
    }

    public static void autoTrace(Context context) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        add(new Event("event", eventId, label, acc, Collections.<String, String>emptyMap()));
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        add(new Event("event", eventId, label, acc,
                attributes == null ? Collections.<String, String>emptyMap() : new HashMap<>(attributes)));
    }

    public static void onResume(Context context) {
        add(new Event("onResume", context.getClass().getName(), null, 1, Collections.<String, String>emptyMap()));
    }

    public static void onPause(Context context) {
        add(new Event("onPause", context.getClass().getName(), null, 1, Collections.<String, String>emptyMap()));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void clearEvents() {
        events.clear();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    private static synchronized void add(Event event) {
        if (authorized) {
            events.add(event);
        }
    }
}
