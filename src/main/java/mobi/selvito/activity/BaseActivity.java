/*
 * Base class for the app's screens, adding shared lifecycle, drawer, broadcast, login and string
 * helpers on top of FragmentActivity. When a subclass returns a nonzero drawer image id, every
 * touch first passes through a BezelSwipe tied to a lazily built MyDrawerMenu. Lifecycle callbacks
 * keep the running, focus and background flags that isRunningAtFront reads, and they register a
 * receiver from onCreate/onResume until onPause that forwards load-complete broadcasts to
 * onPackLoadComplete. Facebook login through Parse either uploads local settings as a new
 * "Settings" object or downloads a saved one into SettingsStorage and restarts the activity.
 * Activity results are routed to Parse's Facebook handler or to billing.
 */
package mobi.selvito.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.common.base.Function;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import mobi.selvito.AppState;
import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.Navigator;
import mobi.selvito.R;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.ContextMenuItem;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.ScreenSize;
import mobi.selvito.parsemodel.Settings;
import mobi.selvito.settings.SettingsStorage;
import mobi.selvito.ui.IconLabelPopupDropDown;
import mobi.selvito.ui.MyDrawerMenu;
import mobi.selvito.util.GooglePlayServicesUtil;
import mobi.selvito.util.LayoutUtils;

import pl.verdigo.libraries.drawer.BezelSwipe;
import pl.verdigo.libraries.drawer.Drawer;

/**
 * Subclasses must supply getDrawerImageId; returning 0 turns off both the swipe drawer and
 * initDrawer.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Built lazily by showLoadingDialog and then reused; onPause and onDestroy both dismiss it if
	 * it is showing.
	 */
	ProgressDialog pDialog;

	/**
	 * Set by applicationdidenterbackground when the window had no focus at onStop;
	 * isRunningAtFront reports false while it is true.
	 */
	public boolean isAppWentToBg = false;
	/**
	 * When true, onActivityResult forwards the result to ParseFacebookUtils, or shows a failure
	 * toast if no data came back, and clears the flag either way.
	 */
	public boolean isFacebookLogin = false;
	/**
	 * Mirrors the last focus change, except that a focus loss right after a back press is recorded
	 * as still focused.
	 */
	public boolean isWindowFocused = false;

	/**
	 * Set by onBackPressed on every screen except PackSelectorActivity and consumed by the next
	 * focus loss in onWindowFocusChanged.
	 */
	public boolean isBackPressed = false;

	/**
	 * Created on the first touch with a 48dp edge width and kept for the life of the activity.
	 */
	private BezelSwipe mBezelSwipe;
	protected MyDrawerMenu mDrawer;
	/**
	 * Guards registerReceiver and unregisterReceiver so the receiver is registered at most once at
	 * a time.
	 */
	private boolean isReceiverRegistered;

	private static final Collection<String> permissions = null ;
	private Settings settingsParse = new Settings();
	public ParseObject settingsObj = new ParseObject("Settings");
	/**
	 * Static, so all screens share it; each onCreate reassigns it. The "facebookUser" key holds
	 * the Parse user object id after login and "NA" after logout.
	 */
	public static SharedPreferences facebookUser;
	public static SharedPreferences.Editor facebookUserEditor;
	Stack<BaseActivity> backStack = new Stack<BaseActivity>();

	/**
	 * True between onResume and onPause; the receiver ignores load-complete broadcasts while it is
	 * false.
	 */
	public boolean mIsRunning;
	protected Receiver receiver;
	protected IntentFilter screenUnlockedFilder;

	ProgressManager progressManager;

	/**
	 * Zero means this screen has no drawer, so touches go straight to the framework.
	 */
	public abstract int getDrawerImageId();

	public BaseActivity getMe() {
		return this;
	}

	protected void goToPackSelector() {
		getNavigator().goToPackSelector();
	}

	/**
	 * Wraps refresh so the drawer menu and the login callback can restart this activity without
	 * holding a reference to it.
	 */
	public Function<Void, Void> refreshCallback() {

		return new Function<Void, Void>() {
			public Void apply(Void arg) {
				refresh();
				return null;
			}
		};
	}

	public MyDrawerMenu getMyDrawer() {
		return this.mDrawer;
	}

	protected Locality getSecondLanguage() {
		return D.getSettings().getNativeLocality();
	}

	protected Locality getFirstLanguage() {
		return D.getSettings().getTargetLocality();
	}

	/**
	 * Lets the bezel swipe see each touch before the views do when a drawer is enabled.
	 * RETURN_TRUE and RETURN_FALSE consume the event outright. FAKE_CANCEL turns it into a cancel
	 * so child views drop a gesture the drawer has taken. Any exception falls back to normal
	 * dispatch, so a drawer failure never blocks input.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getDrawerImageId() != 0) {
			try {
				if (mBezelSwipe == null) {
					// The 48dp edge zone is converted to pixels with display density, e.g. 48 ×
					// 2.0 = 96 px on a density-2.0 screen.
					int dp48 = Math.round(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
									.getDisplayMetrics()));
					mBezelSwipe = new BezelSwipe(this.getDrawer(), getWindow(),
							0, dp48);
				}
				BezelSwipe.DispatchState returnType = mBezelSwipe
						.dispatchTouchEvent(ev);
				switch (returnType) {
				case RETURN_TRUE:
					return true;
				case RETURN_FALSE:
					return false;
				case FAKE_CANCEL:
					ev.setAction(MotionEvent.ACTION_CANCEL);
					return super.dispatchTouchEvent(ev);
				default:
					return super.dispatchTouchEvent(ev);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return super.dispatchTouchEvent(ev);
			}
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	private Drawer getDrawer() {
		return this.getDrawer(this.getDrawerImageId());
	}

	/**
	 * Builds the MyDrawerMenu only once; later calls ignore drawerImageId and return the existing
	 * menu's drawer.
	 */
	protected Drawer getDrawer(int drawerImageId) {
		if (mDrawer == null)
			 mDrawer = new MyDrawerMenu(drawerImageId, this, this
					.refreshCallback());
		return mDrawer.getDrawer();
	}

	@Override
	public void onBackPressed() {
		if (!(this instanceof PackSelectorActivity))
			isBackPressed = true;
		super.onBackPressed();
	}

	/**
	 * Empty hook that subclasses override; Receiver calls it with the loaded pack id while the
	 * screen is running.
	 */
	protected void onPackLoadComplete(String packId) {
    }


	/**
	 * Initialises D only when it has not been initialised yet.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!D.isInitialised()) {
			D.init(this);
		}

		screenUnlockedFilder = new IntentFilter(Intent.ACTION_MAIN);
		screenUnlockedFilder.addCategory(Intent.CATEGORY_HOME);
		// The filter that gets registered matches screen-on and the app's own
		// "mobi.selvito.LOAD_COMPLETE" broadcast.
		screenUnlockedFilder = new IntentFilter();
		screenUnlockedFilder.addAction(Intent.ACTION_SCREEN_ON);
		screenUnlockedFilder.addAction("mobi.selvito.LOAD_COMPLETE");
		receiver = new Receiver();

		// Registers here already; the call in onResume is then a no-op because of
		// isReceiverRegistered.
		registerReceiver();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// requestWindowFeature must run before any content view is added, so subclasses have to
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		progressManager = new ProgressManager(this);

		// Reads the current activity from AppState and dereferences it directly, so AppState must
		// already hold one when any screen is created.
		facebookUser = PreferenceManager
				.getDefaultSharedPreferences(getAppState()
						.getCurrentActivity().getApplication());
		facebookUserEditor = facebookUser.edit();

	}

	public ProgressManager getProgressManager() {
		return progressManager;
	}

	/**
	 * Builds the drawer up front; without this call it is built on the first touch in
	 * dispatchTouchEvent.
	 */
	protected void initDrawer() {
		if (getDrawerImageId() != 0)
			getDrawer(getDrawerImageId());
	}

	private void registerReceiver() {
		if (!isReceiverRegistered && receiver != null) {
			registerReceiver(receiver, screenUnlockedFilder);
			isReceiverRegistered = true;

		}
	}

	/**
	 * Compares class names only, so any instance of the same class counts as current.
	 */
	protected boolean isCurrentActivity() {
		return D.getAppState().getCurrentActivity().getClass().getName()
				.equals(this.getClass().getName());
	}

	@Override
	protected void onDestroy() {
			dismissLoadingDialog();		
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(Constants.TAG, "onPause " + hashCode() + " "
				+ this.getClass().getName());

		// Cleared before unregistering so no load-complete broadcast is handled once the screen is
		// paused.
		mIsRunning = false;

		dismissLoadingDialog();

		if (isReceiverRegistered) {
			try {

				// Throws IllegalArgumentException if the receiver is not registered; the finally
				// block still resets the flag even though the catch returns.
				unregisterReceiver(receiver);

			} catch (IllegalArgumentException ex) {
				return;
			} finally {
				isReceiverRegistered = false;

			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs after every stop, so a screen that still had focus when it stopped is not marked as
		// backgrounded.
		applicationdidenterbackground();
	}
	
	public void applicationdidenterbackground()
	{   
		if(!isWindowFocused)
		{
		   isAppWentToBg=true;
		}

	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    isWindowFocused = hasFocus;
	    
	    // After a back press, the focus loss caused by leaving this screen is counted as still
	    // focused. The onStop that follows then does not set isAppWentToBg.
	    if(isBackPressed && !hasFocus) {
	        isBackPressed = false;
	        isWindowFocused = true;
	    }
	    super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsRunning = true;
		// Records this screen as current and re-registers the receiver that onPause removed.
		D.getAppState().setCurrentActivity(this);
		registerReceiver();
		getNavigator().stopPackLoadingService();
	}

	public void goToPackSelectorIfNoPackSelected() {
		if (!D.getAppState().isCurrentPackSelected())
			goToPackSelector();
	}

	public void goToPackSelectorIfPackNotLoaded() {
		if (!D.getAppState().isCurrentPackLoaded())
			goToPackSelector();
	}

	protected Navigator getNavigator() {
		return D.getNavigator();
	}

	protected AppState getAppState() {
		return D.getAppState();
	}

	protected mobi.selvito.settings.Settings getSettings() {
		return D.getSettings();
	}

	@Override
	protected void onStart() {
		this.applicationWillEnterForeground();
		super.onStart();
	}

	private void applicationWillEnterForeground() {
		if (isAppWentToBg) {
		}
	}

	/**
	 * Shows an icon popup; the callback's Integer is used as an index into items, so the popup
	 * must report positions within the array.
	 */
	protected void setupContextMenu(final int img,
			final ContextMenuItem[] items) {
		new IconLabelPopupDropDown(img, this, items,
				new Function<Integer, Void>() {
					@Override
					public Void apply(Integer id) {
						onNavigateByContext(items, id);
						return null;
					}
				});
	}

	private void onNavigateByContext(final ContextMenuItem[] items, Integer id) {
		// The item's label, resolved against this activity, serves as the navigation key.
		this.getNavigator().navigateByKey(items[id].getLabel(this), this);
	}

	protected void setupModeSelector(final int img) {
	}

	/**
	 * findViewById returns null for an id not in the layout, so the id must belong to this
	 * screen's layout.
	 */
	public void showField(int id) {
		View view = this.findViewById(id);

		view.setVisibility(View.VISIBLE);
	}

	/**
	 * True only while resumed and not marked as backgrounded.
	 */
	public boolean isRunningAtFront() {

		if (isRunning()) {
			Log.v("BaseActivity", "isRunning");
		}
		if (!isAppWentToBg) {
			Log.v("BaseActivity", "isAppWentToBg");
		}
		return isRunning() && !isAppWentToBg;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	public void setupBackButton(int resource) {
		this.findViewById(resource).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseActivity.this.finish();
					}
				});
	}

	/**
	 * Predicate that returns false for every input.
	 */
	public Function<Void, Boolean> never() {
		return new Function<Void, Boolean>() {
			@Override
			public Boolean apply(Void f) {
				return false;
			}
		};
	}

	public String getappName() {
		return getResources().getString((R.string.app_name));
	}

	/**
	 * Passes a fraction of 0.1 of the device height to LayoutUtils.
	 */
	public void setTopBannerHeight(int id) {
		LayoutUtils.setHeightToPercentageOfDeviceHeight(this, id,
				0.1);
	}

	/**
	 * Extra-large screens get 0.3 of the device height and all others 0.24.
	 */
	public void setBottomBannerHeight(int id) {
		if (ScreenSize.isXLarge(getMe()))
			LayoutUtils.setHeightToPercentageOfDeviceHeight(this,
					id, 0.3);
		else
			LayoutUtils.setHeightToPercentageOfDeviceHeight(this,
					id, 0.24);
	}

	/**
	 * Android calls this before onResume, so the screen re-marks itself current here. With data,
	 * the result goes to Parse's Facebook handler while a login is pending and to billing when the
	 * intent carries purchase data; both can apply to one result. Without data, a pending login
	 * counts as failed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {

			if (isFacebookLogin) {
				ParseFacebookUtils.onActivityResult(requestCode, resultCode,
						data);
				isFacebookLogin = false;
			}

			if (isIABActivityResult(data)) {
				if (D.getBilling() != null) {
					D.getBilling().handleActivityResult(requestCode,
							resultCode, data);
				}
			}
			D.getAppState().setCurrentActivity(BaseActivity.this);
			if (this.mDrawer != null)
				this.mDrawer.cancelDrawerAndRefreshState();
		} else {

			if (isFacebookLogin) {
				Toast.makeText(this.getApplicationContext(), "Login Failed!",
						Toast.LENGTH_LONG).show();
				isFacebookLogin = false;
			}
		}
	}

	/**
	 * Any exception while reading the extra is treated as "not a purchase result".
	 */
	private boolean isIABActivityResult(Intent data) {
		boolean result;
		try {
			result = data.getStringExtra("INAPP_PURCHASE_DATA") != null;
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

	/**
	 * Finishes this instance and starts a new one of the same class with CLEAR_TOP, so onCreate
	 * runs again with freshly stored settings.
	 */
	void refresh() {
		finish();
		Intent myIntent = new Intent(this, this.getClass());
		System.out.println("REFRESH!!!!!!!!!!!!!!!!!!!!!");
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}

	public boolean isGooglePlayAvailable() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(getMe());
	}

	/**
	 * Builds new English-locale Resources on every call.
	 */
	public String getStringInDefaultLocality(int res_id) {
		/* Resources forced to the default locality (en) */
		Resources englishResources = getDefaultResourceds();
		/* Get String in English */
		return englishResources.getString(res_id);
	}

	public String getStringInDefaultLocality(int res_id, Object... formatArgs) {
		getCurrentLocale();

		/* Resources forced to the default locality (en) */
		Resources englishResources = getDefaultResourceds();
		/* Get String in English */
		return englishResources.getString(res_id, formatArgs);
	}

	/**
	 * Tries the current locale first and falls back to English when getString throws, for example
	 * when a translated format string does not match formatArgs.
	 */
	public String getSaveString(int res_id, Object... formatArgs) {
		String res;
		try {
			res = getString(res_id, formatArgs);
		} catch (Exception e) {

			res = getStringInDefaultLocality(res_id, formatArgs);
		}
		return res;
	}

	private Locale getCurrentLocale() {
		return getResources().getConfiguration().locale;
	}

	/**
	 * Copies the configuration so the activity's own locale is left untouched, then sets the
	 * locale to "en" and uses the current display metrics.
	 */
	public Resources getDefaultResourceds() {
		Configuration conf = new Configuration(getResources().getConfiguration());
		conf.locale = new Locale("en");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return new Resources(getAssets(), metrics, conf);
	}

	/**
	 * Exceptions are printed and swallowed so teardown in onPause and onDestroy continues.
	 */
	protected void dismissLoadingDialog() {
		try {
			if (this.pDialog != null && this.pDialog.isShowing()) {
				this.pDialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the Parse session and the Facebook token and profile, stores the "NA" marker
	 * synchronously with commit, and swaps the drawer's login and logout buttons.
	 */
	public void faceBookLogout() {
		ParseUser.logOut();
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
		facebookUserEditor.putString("facebookUser", "NA");

		facebookUserEditor.commit();

		MyDrawerMenu.getFacebookLogin().setVisibility(View.VISIBLE);
		MyDrawerMenu.getFacebookLogout().setVisibility(View.GONE);
		
	}

	/**
	 * Starts Parse's Facebook login with this activity; the result returns through
	 * onActivityResult and then to the callback below.
	 */
	public void facebookLogin() {
		ParseFacebookUtils.logInWithReadPermissionsInBackground(getMe(),
				permissions, new LogInCallback() {
					@Override
					public void done(ParseUser user, ParseException err) {
						// A null user returns early, so the login buttons and the success toast
						// are skipped.
						if (user == null) {
							Log.d("MyApp",
									"Uh oh. The user cancelled the Facebook login.");
							Log.v("Language Stored", "Language Stored  = user"
									+ "null");
							return;
						} else if (user.isNew()) {
							// A new user is stored locally by object id, and every local setting
							// is copied with its default into settingsObj. The object is linked to
							// the user and saved in the background.
							Log.d("MyApp",
									"User signed up and logged in through Facebook!");
							facebookUserEditor.putString("facebookUser",
									user.getObjectId());
							facebookUserEditor.commit();
							settingsObj.put("LOCAL_NATIVE", D
									.getSettingsStorage().getStringProperty(
											SettingsStorage.LOCAL_NATIVE,
											"en_us"));
							settingsObj.put("LOCAL_TARGET", D
									.getSettingsStorage().getStringProperty(
											SettingsStorage.LOCAL_TARGET,
											"en_us"));
							settingsObj.put("UPPEPRCASE", D
									.getSettingsStorage().getBooleanProperty(
											SettingsStorage.UPPEPRCASE, false));
							settingsObj.put(
									"LOCALITY_NATIVE_ON_AUDIO",
									D.getSettingsStorage()
											.getBooleanProperty(
													SettingsStorage.LOCALITY_NATIVE_ON_AUDIO,
													true));
							settingsObj.put("LOCALITY_NATIVE_ON", D
									.getSettingsStorage().getBooleanProperty(
											SettingsStorage.LOCALITY_NATIVE_ON,
											true));
							settingsObj
									.put("LOCALITY_ROMANISED_ON", D
											.getSettingsStorage()
											.getBooleanProperty(
													SettingsStorage.LOCALITY_ROMANISED_ON,
													true));
							settingsObj.put("AUDIOON", D.getSettingsStorage()
									.getBooleanProperty(
											SettingsStorage.AUDIOON, true));
							settingsObj.put(
									"GAMEAUDIOON",
									D.getSettingsStorage()
											.getBooleanProperty(
													SettingsStorage.GAMEAUDIOON,
													true));
							settingsObj.put("IMAGEONLYMEMORYGAME", D
									.getSettingsStorage().getBooleanProperty(
											SettingsStorage.IMAGEONLYMEMORYGAME,
											false));
							settingsObj.put("QUIZ_HOW_MANY_CARDS", D
									.getSettingsStorage().getStringProperty(
											SettingsStorage.QUIZ_HOW_MANY_CARDS,
											"10"));
							settingsObj.put("LETTERS_HOW_MANY_CARDS", D
									.getSettingsStorage().getStringProperty(
											SettingsStorage.LETTERS_HOW_MANY_CARDS,
											"10"));
							// This user pointer is what the query for returning users matches on.
							settingsObj.put("user", user);
							settingsObj.saveInBackground(new SaveCallback() {
								public void done(ParseException e) {

									Log.v("Language Stored",
											"Language Stored  = isNew()");
								}
							});
						} else {
							// A returning user's saved Settings rows are fetched asynchronously by
							// user pointer.
							Log.d("MyApp",
									"User logged in through Facebook!");
							facebookUserEditor.putString("facebookUser",
									user.getObjectId());
							facebookUserEditor.commit();
							ParseQuery<ParseObject> settingQuery = new ParseQuery<ParseObject>(
									"Settings");
							settingQuery.whereEqualTo("user", user);
							settingQuery
									.findInBackground(new FindCallback<ParseObject>() {
										public void done(
												List<ParseObject> settingList,
												com.parse.ParseException e) {
											if (e == null) {
												// Only the first row is applied because of the
												// break; an empty list changes nothing and does not
												// restart the activity.
												for (ParseObject settingObject : settingList) {
													Settings settings = new Settings();
													settings
															.setLOCAL_NATIVE((String) settingObject
																	.get("LOCAL_NATIVE"));
													settings
															.setLOCAL_TARGET((String) settingObject
																	.get("LOCAL_TARGET"));
													settings
															.setUPPEPRCASE(settingObject
																	.getBoolean("UPPEPRCASE"));
													settings
															.setLOCALITY_NATIVE_ON(settingObject
																	.getBoolean("LOCALITY_NATIVE_ON"));
													settings
															.setLOCALITY_NATIVE_ON_AUDIO(settingObject
																	.getBoolean("LOCALITY_NATIVE_ON_AUDIO"));
													settings
															.setLOCALITY_ROMANISED_ON(settingObject
																	.getBoolean("LOCALITY_ROMANISED_ON"));
													settings
															.setAUDIOON(settingObject
																	.getBoolean("AUDIOON"));
													settings
															.setGAMEAUDIOON(settingObject
																	.getBoolean("GAMEAUDIOON"));
													settings
															.setIMAGEONLYMEMORYGAME(settingObject
																	.getBoolean("IMAGEONLYMEMORYGAME"));
													settings
															.setQUIZ_HOW_MANY_CARDS((String) settingObject
																	.get("QUIZ_HOW_MANY_CARDS"));
													settings
															.setLETTERS_HOW_MANY_CARDS((String) settingObject
																	.get("LETTERS_HOW_MANY_CARDS"));


													// Each downloaded value overwrites the matching key
													// in SettingsStorage before the restart, so the new
													// instance reads the restored settings.
													D.getSettingsStorage()
															.setStringProperty(
																	SettingsStorage.LOCAL_NATIVE,
																	settings
																			.getLOCAL_NATIVE());
													D.getSettingsStorage()
															.setStringProperty(
																	SettingsStorage.LOCAL_TARGET,
																	settings
																			.getLOCAL_TARGET());
													D.getSettingsStorage()
															.setBooleanProperty(
																	SettingsStorage.UPPEPRCASE,
																	settings
																			.isUPPEPRCASE());
													D.getSettingsStorage()
															.setBooleanProperty(
																	SettingsStorage.LOCALITY_NATIVE_ON,
																	settings
																			.isLOCALITY_NATIVE_ON());
													D.getSettingsStorage()
															.setBooleanProperty(
																	SettingsStorage.LOCALITY_NATIVE_ON_AUDIO,
																	settings
																			.isLOCALITY_NATIVE_ON_AUDIO());
													D.getSettingsStorage()
															.setBooleanProperty(
																	SettingsStorage.LOCALITY_ROMANISED_ON,
																	settings
																			.isLOCALITY_ROMANISED_ON());
													D.getSettingsStorage()
															.setBooleanProperty(
																	SettingsStorage.AUDIOON,
																	settings
																			.isAUDIOON());
													D.getSettingsStorage()
															.setBooleanProperty(
																	SettingsStorage.GAMEAUDIOON,
																	settings
																			.isGAMEAUDIOON());
													D.getSettingsStorage()
															.setBooleanProperty(
																	SettingsStorage.IMAGEONLYMEMORYGAME,
																	settings
																			.isIMAGEONLYMEMORYGAME());
													D.getSettingsStorage()
															.setStringProperty(
																	SettingsStorage.QUIZ_HOW_MANY_CARDS,
																	settings
																			.getQUIZ_HOW_MANY_CARDS());
													D.getSettingsStorage()
															.setStringProperty(
																	SettingsStorage.LETTERS_HOW_MANY_CARDS,
																	settings
																			.getLETTERS_HOW_MANY_CARDS());
													Log.d("FacebookUser Else",
															"Change Language "
																	);

													refreshCallback().apply(
															null);
													break;

												}
											} else {
												Log.d("FacebookUser Else",
														"Error = "
																+ e.getMessage());

											}
										}
									});
						}
						// Runs for both new and returning users as soon as the login callback
						// fires, before the background save or query finishes.
						MyDrawerMenu.getFacebookLogin().setVisibility(
								View.GONE);
						MyDrawerMenu.getFacebookLogout().setVisibility(
								View.VISIBLE);
						Toast.makeText(getMe(),
								"You Are Successfully Logged In Through Facebook!",
								Toast.LENGTH_LONG).show();
					}
				});

	}


	/**
	 * Created once and shown again on later calls; cancelling it with back sends the user to the
	 * pack selector.
	 */
	protected void showLoadingDialog() {
		try {

			if (pDialog == null) {
				pDialog = new ProgressDialog(getMe());
				pDialog.setMessage(getSaveString(R.string.loading_long));
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(true);
				pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						BaseActivity.this.goToPackSelector();

					}
				});
			}
			pDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Screen-on broadcasts are only logged; only load-complete broadcasts received while running
	 * reach onPackLoadComplete.
	 */
	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d(Constants.TAG,
					"onReceive " + intent.getAction() + " "
							+ BaseActivity.this.getClass().getName() + " "
							+ mIsRunning);
			if (mIsRunning
					&& intent.getAction()
							.equals("mobi.selvito.LOAD_COMPLETE")) {
				// The pack id comes from the "PAREM_PACK_ID" extra.
				final String packId = (String) intent.getExtras().get("PAREM_PACK_ID");
                BaseActivity.this.onPackLoadComplete(packId);
            }
		}
	}

}
