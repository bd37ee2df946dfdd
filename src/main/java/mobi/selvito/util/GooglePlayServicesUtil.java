/*
 * Treats Play services as available exactly when the app is not the pro edition.
 */
package mobi.selvito.util;

import mobi.selvito.D;
import mobi.selvito.activity.BaseActivity;

public class GooglePlayServicesUtil {

    static public boolean isGooglePlayServicesAvailable(BaseActivity activity) {
        return !D.getAppDefinition().isProApp();
    }
}
