/*
 * Builds and runs the right-side slide-out menu for an activity, holding mode rows, navigation
 * entries, Facebook login and logout entries, and language pickers. init creates the Drawer once
 * and wires the activity's drawer image to toggle it. showMenu runs on each open: it takes the
 * inflated content, rebuilds the ModeChangerWidget, refreshes every row, and wires click listeners
 * and language buttons. The inflated content sits in a static field, so all instances share it,
 * and the static Facebook getters work only after some menu has been opened. When the chosen
 * languages change, the optional callback runs, and for a Facebook user the new languages are
 * written to that user's Parse Settings row.
 */
package mobi.selvito.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.common.base.Function;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.SettingsActivity;
import mobi.selvito.domain.ScreenSize;
import mobi.selvito.settings.SettingsStorage;
import mobi.selvito.util.LanguageUtils;
import mobi.selvito.util.LayoutUtils;

import pl.verdigo.libraries.drawer.Drawer;

public class MyDrawerMenu {
	/**
	 * Static and set in showMenu, so it stays null until a menu has been opened once.
	 */
	private static View _inflate;
	private ModeChangerWidget _modeChangerWidget;
	private Drawer mDrawer;
	BaseActivity activity;
	int drawerImageId;
	/**
	 * Optional callback run after a language change; language changes are pushed to Parse only
	 * when it is set.
	 */
	private Function<Void, Void> function;
	// whether Facebook login/logout is allowed from this menu
	public boolean isEnabled = false;

	public MyDrawerMenu(int drawerImageId, BaseActivity base) {
		this.drawerImageId = drawerImageId;
		this.activity = base;
		init();
	}

	public MyDrawerMenu(int drawerImageId, BaseActivity base,
			Function<Void, Void> func) {
		this.drawerImageId = drawerImageId;
		this.activity = base;
		this.function = func;
		init();
	}

	public Drawer init() {
		// The null check makes init idempotent, so getDrawer can call it repeatedly without
		// creating a second drawer or adding another click listener.
		if (mDrawer == null) {
			mDrawer = Drawer.createRightDrawer(activity,
					R.layout.drawer_content);
			mDrawer.setReuse(true);  
			mDrawer.setFadeDrawer(true);

			int deviceWidth = LayoutUtils.getDeviceWidth(activity);
			double scaledWidth = deviceWidth * 0.4;  
			// The drawer width is fixed at 430 on extra-large screens and 330 otherwise.
			if (ScreenSize.isXLarge(activity)) {
				mDrawer.setDrawerWidth(430);
			} else {
				mDrawer.setDrawerWidth(330);
			}

			activity.findViewById(drawerImageId).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The same image closes an open drawer and opens a closed one.
							if (mDrawer.isVisible()) {
								mDrawer.cancel();
							} else {
								showMenu();
							}
						}
					});

		}
		return mDrawer;
	}

	private void setuplanguagebuttons() {
		// LanguageUtils takes the language buttons and their rows from the drawer content, so this
		// must run after _inflate is set.
		LanguageUtils languageUtils = new LanguageUtils(activity, _inflate.findViewById(R.id.drawer_language1), _inflate.findViewById(R.id.drawer_image_language2), _inflate.findViewById(R.id.drawerlanguge2Row), _inflate.findViewById(R.id.drawer_language1_title), _inflate.findViewById(R.id.languge1Row));
		languageUtils.setuplanguagebuttons();
		languageUtils.setOnChangeCallBack(new Function<Void, Void>() {

			@Override
			public Void apply(Void input) {
				if (function != null) {
					function.apply(null);

					// The Parse update runs only for a user whose stored facebookUser value is not
					// the default "NA".
					if (!BaseActivity.facebookUser.getString("facebookUser",
							"NA").equals("NA")) {
						ParseQuery<ParseObject> updateLanguageQuery = new ParseQuery<ParseObject>(
								"Settings");
						String userId = BaseActivity.facebookUser.getString(
								"facebookUser", "NA");
						ParseUser parseUser = ParseUser.getCurrentUser();

						// Matches Settings rows whose user field is the current Parse user; both
						// the lookup and the save run in the background.
						updateLanguageQuery.whereEqualTo("user", parseUser);

						updateLanguageQuery.findInBackground(new FindCallback<ParseObject>() {

									@Override
									public void done(
											List<ParseObject> parseObject,
											ParseException e) {
										if (e == null) {
											// With no Settings row for the user there is nothing
											// to update; otherwise only the first row returned is
											// changed.
											if (parseObject.isEmpty()) {
												return;
											}
											ParseObject updateObject = parseObject
													.get(0);
											SettingsStorage settingsStorage = D
													.getSettingsStorage();
											// Both locales are copied from the local settings,
											// falling back to "en_us" when a value is unset.
											updateObject
													.put("LOCAL_NATIVE",
															settingsStorage
																	.getStringProperty(
																			SettingsStorage.LOCAL_NATIVE,
																			"en_us"));
											settingsStorage = D
													.getSettingsStorage();
											updateObject
													.put("LOCAL_TARGET",
															settingsStorage
																	.getStringProperty(
																			SettingsStorage.LOCAL_TARGET,
																			"en_us"));
											updateObject.saveInBackground();
											Log.d("Play Learn Languages",
													"Done ");
										} else {
											Log.d("Play Learn Languages",
													"Error: " + e.getMessage());
										}

									}

								});
					}
				}
				return null;
			}
		});
		
		// When the app has no changeable language pair, the language controls and their title row
		// are hidden.
		languageUtils.hideEverythingIf(
				D.getAppDefinition().has2LanguagesThatCanBeChanged() == false);
		if (D.getAppDefinition().has2LanguagesThatCanBeChanged() == false) {
			LayoutUtils.hide(activity,R.id.langugesTitleRow);
		}

	}

	public void cancelDrawerAndRefreshState() {
		if (mDrawer.isVisible()) {
			mDrawer.cancel();
		}

		// Refreshing needs the inflated content, which exists only after a menu has been opened;
		// because the field is static, an open by any instance counts.
		if (_inflate != null) {
			refreshDrawingMenu();
		}
	}

	private void showMenu() {
		// The drawer content must be prepared before getInflate is read. The widget constructor
		// already fills the mode rows, and refreshDrawingMenu refreshes them again along with the
		// other items.
		mDrawer.init(); 
		
		_inflate = mDrawer.getInflate();
		Log.v("MyDrawerMenu", "showMenu()");
		_modeChangerWidget = new ModeChangerWidget(_inflate,
				R.id.mode_items, activity, D.getAppState().getMode());

		refreshDrawingMenu();

		setupClickListeners();
		// Both Facebook entries are hidden on every open, after the refresh has run.
		getFacebookLogout().setVisibility(View.GONE);
		getFacebookLogin().setVisibility(View.GONE);
		mDrawer.show();
		setuplanguagebuttons();

	}

	private void setupClickListeners() {
		getChangePack().setNavigationAction(PackSelectorActivity.class);
		getSettings().setNavigationAction(SettingsActivity.class);	
		
		getFeedback().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setSelected(true);
				mDrawer.cancel();
				D.getNavigator().goToRateMe();
			}
		});

		getFacebookLogin().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				if (activity instanceof BaseActivity) {					 
					// Login and logout act only when isEnabled is set. Otherwise the drawer closes
					// and a toast says they are allowed only from the pack selector screen.
					if (isEnabled) {
						activity.isFacebookLogin = true;
						mDrawer.cancel();
						activity.facebookLogin();
					} else {
						mDrawer.cancel();
						Toast.makeText(
								activity,
								"You Can Login/Logout Only From Pack Selector Screen!",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
  
		getFacebookLogout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				if (activity instanceof BaseActivity) { 
					if (isEnabled) {
						mDrawer.cancel();
						activity.faceBookLogout();
						// After logging out, the activity's refresh callback is applied with a
						// null input.
						activity.refreshCallback().apply(null);
						Toast.makeText(activity,
								"You Are Successfully Logged Out!",
								Toast.LENGTH_LONG).show();
					} else {
						mDrawer.cancel();
						Toast.makeText(
								activity,
								"You Can Login/Logout Only From Pack Selector Screen!",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	private DrawerMenuItem getFeedback() {
		return (DrawerMenuItem) _inflate.findViewById(R.id.menu_feedback);
	}

	private DrawerMenuItem getSettings() {
		return (DrawerMenuItem) _inflate.findViewById(R.id.menu_settings);
	}

	private DrawerMenuItem getChangePack() {
		return (DrawerMenuItem) _inflate.findViewById(R.id.menu_changepack);
	}

	public static DrawerMenuItem getFacebookLogin() {
		return (DrawerMenuItem) _inflate.findViewById(R.id.menu_facebook_login);
	}

	public static DrawerMenuItem getFacebookLogout() {
		return (DrawerMenuItem) _inflate
				.findViewById(R.id.menu_facebook_logout);
	}

	private DrawerMenuItem[] getItems() {
		// The order here only sets the order in which refreshDrawingMenu refreshes these entries.
		return new DrawerMenuItem[] { getFeedback(), getChangePack(),
				getSettings(), getFacebookLogin(), getFacebookLogout() };
	}

	private void refreshDrawingMenu() { 
		// Does nothing until showMenu has created the mode widget.
		if (_modeChangerWidget != null) {
			//needs to refresh mode drawer each time
			_modeChangerWidget.refreshState();
			for (DrawerMenuItem i : getItems()) {
				i.refreshState();
			}
		}
	}

	public Drawer getDrawer() {
		// Creates the drawer if it does not exist yet, so callers get the instance that init
		// built.
		init();
		return mDrawer;
	}
}
