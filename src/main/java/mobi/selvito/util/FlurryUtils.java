/*
 * Forwards events and errors to FlurryAgent, catching and printing any exception from those calls.
 * isFlurryEnabled guards each call but returns true for every activity.
 */
package mobi.selvito.util;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.google.common.collect.Maps;

import java.util.Map;

public class FlurryUtils {

    public static void onError(Activity activity, String message, String param, Exception e) {
        if (isFlurryEnabled(activity)) {
            try {
                Map<String, String> params = Maps.newHashMap();
                params.put("param1", param);

                FlurryAgent.onError(message, param, e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void logEvent(Activity activity, String eventName, String param) {
        Map<String, String> result = Maps.newHashMap();
        // A single parameter is sent under the key "param1".
        result.put("param1", param);
        logEvent(activity, eventName, result);
    }

    public static boolean isFlurryEnabled(Activity activity) {
        return true;

    }

    public static void logEvent(Activity activity, String name, Map<String, String> logParams) {
        try {
            if (isFlurryEnabled(activity)) {
                FlurryAgent.logEvent(name, logParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(Activity activity, String eventName) {
        try {
            if (isFlurryEnabled(activity)) {

                // Sends the event name with no parameters.
                FlurryAgent.logEvent(eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
