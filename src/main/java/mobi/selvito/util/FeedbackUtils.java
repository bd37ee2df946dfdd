/*
 * Gathers device, screen and app-state details as string maps for feedback and logging.
 * getGeneralAppContext merges screenDetails with getLogParams. getLogParamsForGame extends
 * getLogParams with a game name. All values are read from the app state and settings in D at call
 * time.
 */
package mobi.selvito.util;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

import mobi.selvito.AppState;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.Locality;
import mobi.selvito.settings.Settings;

public class FeedbackUtils {

    /**
     * Written for a missing pack or locality. safeString instead turns a null value into "", so a
     * present pack with a null id yields "" rather than "null".
     */
    private static final String NULL = "null";

    public static Map<String, String> getLogParams() {

        Map<String, String> params = Maps.newHashMap();
        if (getAppState().getCurrentPack() != null) {
            params.put("CURRENT_PACK", safeString(getAppState().getCurrentPack().getId()));
        } else {
            params.put("CURRENT_PACK", NULL);
        }
        // The same setting is also stored under LOCALITY2ON: here as "true"/"false", there as
        // "Yes"/"No".
        params.put("ISLOCALITYBON", safeString(getSettings().isLocalityNativeOn()));

        Locality localityA = getSettings().getTargetLocality();
        if (localityA != null) {
            params.put("LOCALITYA", safeString(localityA.getLanguage()));
        } else {
            params.put("LOCALITYA", NULL);
        }

        Locality appLoc = getSettings().getNativeLocality();
        if (appLoc != null) {
            params.put("APPLOCALITY", safeString(appLoc.getLanguage()));
        } else {
            params.put("APPLOCALITY", NULL);
        }

        if (getSettings().isLocalityNativeOn()) {
            params.put("LOCALITY2ON", "Yes");
        } else {
            params.put("LOCALITY2ON", "No");
        }

        return params;
    }

    protected static AppState getAppState() {
        return D.getAppState();
    }

    protected static Settings getSettings() {
        return D.getSettings();
    }

    public static Map<String, String> getGeneralAppContext(BaseActivity context) {
        // Insertion order is kept, so screen entries come before log entries. Within each group
        // the order follows the source HashMap.
        Map<String, String> params = Maps.newLinkedHashMap();
        params.putAll(screenDetails(context));
        params.putAll(FeedbackUtils.getLogParams());
        return params;
    }

    public static Map<String, String> screenDetails(BaseActivity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;

        Map<String, String> param = Maps.newHashMap();
        param.put("DENSITYDP", (safeString(outMetrics.density)));
        param.put("WIDTH", safeString(widthPixels));
        param.put("HEIGHT", safeString(heightPixels));
        param.put("DENSITY", (safeString(ScreenUtils.getDensity(context))));
        param.put("MANUFACTURER", (safeString(Build.MANUFACTURER)));
        param.put("MODEL", safeString(Build.MODEL));
        param.put("PRODUCT", safeString(Build.PRODUCT));
        param.put("ANDROID", safeString(Build.VERSION.RELEASE));

        param.put("APP_VERSION",
                safeString(D.getAppState().getCurrentActivity().getString(R.string.app_version)));

        param.put("VERSION", safeString(context.getResources().getString(R.string.app_version)));
        param.put("LANGUAGE", safeString(Locale.getDefault().toString()));

        return param;
    }

    private static String safeString(Object o) {
        // Concatenating with "" gives the value's toString, e.g. a density of 2.0f becomes "2.0".
        return (o == null) ? "" : "" + o;

    }

    public static Map<String, String> getLogParamsForGame(String ganemName) {
        // getLogParams builds a new map on each call, so adding GAME does not affect other
        // callers.
        Map<String, String> params = getLogParams();
        params.put("GAME", ganemName);
        return params;
    }
}
