/*
 * Holds the preference key names and defaults, and reads and writes them in the application's
 * default SharedPreferences, found through the current activity. Reads return synchronously. Each
 * setter wraps its put in a PropertyCallBack and hands it to setPropertyInBackround, which edits,
 * commits and then runs an optional callback on an AsyncTask worker thread. Callers therefore
 * return before the value is stored.
 */
package mobi.selvito.settings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.common.base.Function;

import mobi.selvito.AppState;
import mobi.selvito.D;

public class SettingsStorage {

	public static final boolean IMAGEONLYMEMORYGAME_DEFAULT = false;
	public static final boolean USE_IMAGES_MEMORY = true;
	public static final boolean UPPEPRCASE_DEFAULT = false;
	public static final boolean GAMEAUDIOON_DEFAULT = true;
	public static final boolean QUIZ_MIX_WORDS_DEFAULT = true;
	public static final boolean QUIZ_MIX_TRANSLATIONS_DEFAULT = true;
	public static final boolean QUIZ_MIX_IMAGES_DEFAULT = true;
	/**
	 * These strings are the names values are saved under, for example "local1" for the target and
	 * "flag" for auto-play; changing one makes values already saved unreachable.
	 */
	public static String LOCALITY_NATIVE_ON_AUDIO = "locality2onaudio";
	public static String LOCALITY_NATIVE_ON = "locality2on";
	public static String LOCALITY_ROMANISED_ON = "LOCALITY_ROMANISED_ON";
	public static boolean LOCALITY_NATIVE_ON_DEFAULT = true;
	public static boolean LOCALITY_NATIVE_ON_AUDIO_DEFAULT = true;
	public static boolean LOCALITY_ROMANISED_ON_DEFAULT = true;
	public static String AUDIOON = "audioon";
	public static boolean AUDIOON_DEFAULT = true;
	public static String LOCAL_TARGET = "local1";
	public static String LOCAL_NATIVE = "LOCAL_APP";

	public static String APPINITIALISED = "APPINITIALISED";
	public static final String MEMORYGAMEUSEIMAGES = "MEMORYGAMEUSEIMAGES";
	public static final String IMAGEONLYMEMORYGAME = "IMAGEONLYMEMORYGAME";
	public static final String BINGOLEVEL = "BINGOLEVEL";
	public static final String ALPHAGAMELEVEL = "ALPHAGAMELEVEL";
	public static final String QUIZLEVEL = "QUIZLEVEL";
	public static final String QUIZ_HOW_MANY_CARDS = "QUIZ_HOW_MANY_CARDS";
	public static final String QUIZ_MIX_WORDS = "QUIZ_MIX_WORDS";
	public static final String QUIZ_MIX_IMAGES = "QUIZ_MIX_IMAGES";
	public static final String QUIZ_MIX_TRANSLATIONS = "QUIZ_MIX_TRANSLATIONS";
	public static final String LETTERS_HOW_MANY_CARDS = "LETTERS_HOW_MANY_CARDS";
	public static final String QuizMode = "QuizMode";
	public static final String UPPEPRCASE = "UPPEPRCASE";
	public static final String CONFIGVERSION = "CONFIGVERSION";
	public static final String APPLOADED = "APPLOADED";
	public static final String GAMEAUDIOON = "GAMEAUDIOON";
	public static final String MEMORYGAMELEVEL = "MEMORYGAMELEVEL";
	public static final String TIMERON = "TIMERON";
	public static String AUTO_PLAY = "flag";
	public static final String AUDIOSLOWDOWN = "AUDIOSLOWDOWN";

	public String getStoraName() {
		return D.getAppState().getProductName() + ":SettingsStorage";
	}

	public SharedPreferences getPreferences() {
		// Fetched on every call from the current activity's application, so a current activity
		// must be set; every key lives in this one default file.
		return PreferenceManager.getDefaultSharedPreferences(getAppState().getCurrentActivity().getApplication());
	}

	private AppState getAppState() {
		return D.getAppState();
	}

	public String getStringProperty(String propName, String defaultValue) {
		SharedPreferences settings = getPreferences();
		return settings.getString(propName, defaultValue);
	}

	public void setBooleanProperty(final String property, final boolean isChecked) {
		setPropertyInBackround(new PropertyCallBack() {

			@Override
			public void setProperty(SharedPreferences.Editor edit) {
				edit.putBoolean(property, isChecked);
			}
		});

	}

	public void setPropertyInBackround(final PropertyCallBack callback, final Function<Void, Void> functionCallBack) {
		// execute runs doInBackground on AsyncTask's default serial executor, so writes commit one
		// at a time in call order.
		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(String... params) {
				// One editor is used per write, and the callback puts a single value into it.
				SharedPreferences.Editor edit = getPreferences().edit();
				callback.setProperty(edit);
				// commit writes synchronously on the worker thread, so the optional function after
				// it runs there, not on the main thread, and only once the value is stored.
				edit.commit();
				if (functionCallBack != null) {
					functionCallBack.apply(null);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String res) {
			}
		};
		asyncTask.execute(new String[] { "" });
	}

	public void setPropertyInBackround(final PropertyCallBack callback) {
		// The form without a callback, used by the plain setters.
		setPropertyInBackround(callback, null);

	}



	public void setStringProperty(final String property, final String value) {
		setPropertyInBackround(new PropertyCallBack() {

			@Override
			public void setProperty(SharedPreferences.Editor edit) {
				edit.putString(property, value);
			}
		});
	}

	/**
	 * Like the two-argument setter, but callabck runs on the worker thread only after the string
	 * is committed.
	 */
	public void setStringProperty(final String property, final String value, Function<Void, Void> callabck) {
		setPropertyInBackround(new PropertyCallBack() {
			@Override
			public void setProperty(SharedPreferences.Editor edit) {
				edit.putString(property, value);

			}
		}, callabck);
	}

	public boolean getBooleanProperty(String propertyName, boolean defaultv) {
		// A missing key gives the caller's default, and nothing is written back.
		return getPreferences().getBoolean(propertyName, defaultv);
	}

	public int getIntValue(String propName, int defaultValue) {
		// Returns defaultValue when unset; the load counter in Settings relies on this.
		SharedPreferences settings = getPreferences();
		return settings.getInt(propName, defaultValue);

	}

	public void setIntValue(final String property, final int value) {
		setPropertyInBackround(new PropertyCallBack() {
			@Override
			public void setProperty(SharedPreferences.Editor edit) {
				edit.putInt(property, value);

			}
		});
	}

	
	/**
	 * A hook that lets each setter place its typed value into the shared editor before the commit.
	 */
	interface PropertyCallBack {
		public void setProperty(SharedPreferences.Editor edit);
	}
}
