// Stand-in for the Baidu Mobile Stat SDK (not served): takes the events and page visits it is
// given and uploads nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public class StatService {

    public static void init(Context context, String appKey, String channel) {
    }

    public static void setAuthorizedState(Context context, boolean isAuthorized) {
    }

    public static void autoTrace(Context context) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
