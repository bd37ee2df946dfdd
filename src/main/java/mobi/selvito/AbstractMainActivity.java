/*
 * Drives the startup screen: onCreate builds the layout and the initialiser, counts launches in
 * the default shared preferences, and starts two background tasks. One extracts the products
 * archive and loads localities, then shows either a dialog that ends the process or the language
 * popup. The other runs AppInitialiser.initApp and the Flurry setup, then wires the main image and
 * starts polling. mStatusChecker re-posts itself on mHandler until the initialiser reports
 * finished and no language popup is open, then records the device as initialised and goes home.
 * alreadyTryingToStart ensures that only the first guarded call starts a polling loop.
 */
package mobi.selvito;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.StartLanguageSelectionPopup;
import mobi.selvito.resources.LocalResourceNotAvailableAndRemoteLoadingFailedException;
import mobi.selvito.util.FlurryUtils;

public class AbstractMainActivity extends BaseActivity {

	public AppInitialiser _initialiser;

	StartLanguageSelectionPopup languagePopup;

	boolean alreadyTryingToStart = false;

	private Handler mHandler;

	private int mInterval = 100;

	private int totalCount;

	public SharedPreferences appusedcountsharedpreferences;

	public SharedPreferences.Editor editor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// preSetup must come first: it creates _initialiser, which both background tasks in setup
		// use, and it calls super.onCreate.
		preSetup(savedInstanceState);
		setup();

        // Count how many times the app has been started
        appusedcountsharedpreferences = PreferenceManager.getDefaultSharedPreferences(getAppState().getCurrentActivity().getApplication());
        editor = appusedcountsharedpreferences.edit();
        totalCount = appusedcountsharedpreferences.getInt("counter", 0);
        // Example: a stored 9 becomes 10, is saved, and triggers the rate prompt once; later
        // starts give 11 or more and skip it.
        totalCount++;
        editor.putInt("counter", totalCount);
        editor.commit();

        // On the 10th start of the app, prompt to rate me
        if (totalCount == 10){
            D.getNavigator().goToRateMe();
        }
    }

	private void setup() {

		// Created on the main thread in onCreate, so the Runnables posted to it run on the UI
		// thread.
		mHandler = new Handler();

		prompsLanguages();

		// Asynchronise the task to unzip the files out of the UI thread.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				// Runs on the AsyncTask worker thread; initApp finishes all its steps before this
				// call returns.
				_initialiser.initApp();
				setupFlurryAsync();
				return null;
			}

			@Override
			protected void onPostExecute(String res) {
				setupMainImage();
				// Uses the guarded entry so that this call and a popup dismissal do not each start
				// a polling loop.
				goToAppIfFinishedLoadingAndReTry();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute("");
	}

	private void prompsLanguages() {
		// Asynchronise the task to unzip the files out of the UI thread.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				_initialiser.copyFromProducts();
				// Any non-null result acts as the failure signal that onPostExecute turns into the
				// fatal dialog.
				String res = "ERROR";
				try {
					D.getAppState().loadAllLocalities();
					res = null;
				} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
				}
				return res;
			}

			@Override
			protected void onPostExecute(String res) {
				if (res != null) {
					new AlertDialog.Builder(getMe()).setTitle(R.string.resource_loading_not_possible)
							.setMessage(R.string.the_app_needs_internet_connection)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The dialog's only button ends the whole process, since the
									// app cannot continue without localities.
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}).show();
				} else {
					promptForLanguages();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute("");
	}

	private boolean shouldPromptLanguages() {
		// Only applies until goToApp records the device as initialised.
		return isNewAppUser() && StartLanguageSelectionPopup.shouldPromptForLanguages();
	}

	private boolean isNewAppUser() {
		return !D.getSettings().hasAppBeenInitialisedOnThisDevice();
	}

	private void promptForLanguages() {
		if (shouldPromptLanguages()) {
			final AbstractMainActivity activity = this;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The field doubles as the "popup open" flag read by isLoadedAndReady and
					// isShowingLanguagePrompt; the null check prevents a second popup.
					if (languagePopup == null) {
						languagePopup = new StartLanguageSelectionPopup();
						languagePopup.showPopup(activity, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								finishPopup();
							}
						});
					}
				}
			});
		}
	}

	public boolean isShowingLanguagePrompt() {
		return languagePopup != null;
	}

	public void finishPopup() {
		// Clearing the field is what lets isLoadedAndReady become true.
		languagePopup = null;
		goToAppIfFinishedLoadingAndReTry();
	}

	private boolean isLoadedAndReady() {
		return _initialiser.isFinished() && languagePopup == null;
	}

	private void goToAppIfFinishedLoading() {
		// Unguarded: each call that finds the app not ready posts its own retry, and
		// removeCallbacks in goToApp clears them all.
		mStatusChecker.run();
	}

	/**
	 * Both the init task and a popup dismissal call this; only the first starts polling until
	 * goToApp resets the flag.
	 */
	private synchronized void goToAppIfFinishedLoadingAndReTry() {
		if (!alreadyTryingToStart) {
			alreadyTryingToStart = true;
			goToAppIfFinishedLoading();
		}
	}

	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			if (isLoadedAndReady()) {
				goToApp();
			} else {
				// Retries every mInterval ms (100) until both conditions hold.
				mHandler.postDelayed(mStatusChecker, mInterval);
			}
		}
	};

	private void goToApp() {
		D.getSettings().setAppBeenInitialisedOnThisDevice();
		mHandler.removeCallbacks(mStatusChecker);
		alreadyTryingToStart = false;
		getNavigator().goHome();
	}

	protected void preSetup(Bundle savedInstanceState) {
		// D must be initialised before AppInitialiser and the setup tasks use it;
		// setupImageDimensions must follow setContentView because it looks up views.
		D.init(this);
		_initialiser = new AppInitialiser(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_selvito);
		setupImageDimensions();
	}

	private void setupFlurryAsync() {
		Thread flurryThread = new Thread(new Runnable() {
			@Override
			public void run() {
				setupFlurry();
			}
		});
		flurryThread.start();
	}

	private void setupFlurry() {
		if (FlurryUtils.isFlurryEnabled(this)) {

			String flurryKey = this.getResources().getString(R.string.setting_flurry_key);
			FlurryAgent.onStartSession(this, flurryKey);
			FlurryAgent.setCaptureUncaughtExceptions(true);
			FlurryAgent.setReportLocation(true);
		}
	}

	protected void setupImageDimensions() {
		TextView txtlyre =  (TextView) findViewById(R.id.txt_lyre);
		TextView txtbird =  (TextView) findViewById(R.id.txt_bird);
		TextView txtlearnandplay =  (TextView) findViewById(R.id.txt_learnandplay);
		TextView txtlanguages =  (TextView) findViewById(R.id.txt_languages);

		Typeface lightfont= Typeface.createFromAsset(getAssets(), "BloggerSans-Light.ttf");
		Typeface boldfont= Typeface.createFromAsset(getAssets(), "BloggerSans-Bold.ttf");

		txtlyre.setTypeface(lightfont);
		txtbird.setTypeface(lightfont);
		txtlearnandplay.setTypeface(lightfont);
		txtlanguages.setTypeface(boldfont);
	}

	protected void setupMainImage() {
		findViewById(getMainImageId()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToAppIfFinishedLoading();
			}
		});
	}

	protected int getMainImageId() {
		return R.id.mainImageFrontPage;
	}

	@Override
	public int getDrawerImageId() {
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Returning from another activity triggers a fresh readiness check.
		goToAppIfFinishedLoading();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (FlurryUtils.isFlurryEnabled(this)) {
			FlurryAgent.onEndSession(this);
		}
		// Dismisses an open popup when the activity stops.
		if (this.isShowingLanguagePrompt()) {
			this.languagePopup.dialogDismiss();
		}
	}

	public void reUnZipProducts() {
		// Re-extracts products.zip on the caller's thread.
		_initialiser.unZipProducts();
	}
}
