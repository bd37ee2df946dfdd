/*
 * Switches the language by setting the JVM default locale and writing it into the resource
 * configuration, so that later resource lookups use it.
 */
package mobi.selvito;

import android.app.Application;
import android.content.res.Configuration;

import java.util.Locale;

public class MyApplication extends Application {

	public void setlocale(String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = getResources().getConfiguration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
}
