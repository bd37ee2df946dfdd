/*
 * Keeps every shared service in a static field; init builds a new set of them in a fixed order,
 * and the static getters hand them out. Until init runs, every getter returns null, which
 * isInitialised reports. Calling init again replaces every service, including the image cache, and
 * resets billing to null. AppState is created before the app definition, because the definition's
 * config readers reach the current activity through D.getAppState().
 */
package mobi.selvito;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.billingv3.MyBillingHelper;
import mobi.selvito.billingv3.PackPurchaser;
import mobi.selvito.images.SimpleImageCache;
import mobi.selvito.resources.DeviceResourceOperator;
import mobi.selvito.resources.HttpLoaderPool;
import mobi.selvito.resources.PackResourceLoader;
import mobi.selvito.resources.PacksJsonLoader;
import mobi.selvito.resources.RemoteResourceOperator;
import mobi.selvito.resources.Resources;
import mobi.selvito.settings.Settings;
import mobi.selvito.settings.SettingsStorage;
import mobi.selvito.util.DialogUtils;

/**
 * Hands out the app's services; init() creates them when the app starts.
 */
public class D {

	/**
	 * Public and mutable; each init swaps in a fresh cache.
	 */
	public static SimpleImageCache IMAGECACHE;

	/**
	 * D keeps no instance state; this object only marks that init has run.
	 */
	private static D instance;
	private static AppState appState;
	private static IAppDefinition appDefinition;
	private static Settings settings;
	private static SettingsStorage settingsStorage;
	private static Navigator navigator;
	private static DeviceResourceOperator deviceResourceOperator;
	private static RemoteResourceOperator remoteResourceOperator;
	private static Resources resourcesOperator;
	private static PackResourceLoader packResourcesLoader;
	private static PacksJsonLoader packsLoader;
	private static WordLib wordLib;
	private static DialogUtils dialogUtils;
	private static HttpLoaderPool pool;
	private static PackPurchaser purchaseDatabase;
	private static MyBillingHelper billing;

	public static void init(BaseActivity a) {
		instance = new D();
		IMAGECACHE = new SimpleImageCache();
		appState = new AppState(a);
		// The definition class is found from the activity's package name, so appState must already
		// be set for its later resource reads.
		appDefinition = createAppDefinition(a.getPackageName());
		settings = new Settings();
		settingsStorage = new SettingsStorage();
		navigator = new Navigator();
		deviceResourceOperator = new DeviceResourceOperator();
		remoteResourceOperator = new RemoteResourceOperator();
		resourcesOperator = new Resources();
		packResourcesLoader = new PackResourceLoader();
		packsLoader = new PacksJsonLoader();
		wordLib = new WordLib();
		dialogUtils = new DialogUtils();
		pool = new HttpLoaderPool();
		purchaseDatabase = new PackPurchaser();
		// Billing is cleared on every init and arrives later through setBilling, so getBilling can
		// return null.
		billing = null;
	}

	private static IAppDefinition createAppDefinition(String packageName) {
		try {
			// Package "mobi.selvito.language.tr" loads "mobi.selvito.language.tr.AppDefinition"; a
			// missing class, a class with no public no-argument constructor, or one that is not an
			// IAppDefinition all end as a RuntimeException that aborts init.
			return (IAppDefinition) Class.forName(packageName + ".AppDefinition").newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isInitialised() {
		return instance != null;
	}

	public static D instance() {
		return instance;
	}

	public static AppState getAppState() {
		return appState;
	}

	public static IAppDefinition getAppDefinition() {
		return appDefinition;
	}

	public static Settings getSettings() {
		return settings;
	}

	public static SettingsStorage getSettingsStorage() {
		return settingsStorage;
	}

	public static Navigator getNavigator() {
		return navigator;
	}

	public static DeviceResourceOperator getDeviceResourceOperator() {
		return deviceResourceOperator;
	}

	public static RemoteResourceOperator getRemoteResourceOperator() {
		return remoteResourceOperator;
	}

	public static Resources getResourcesOperator() {
		return resourcesOperator;
	}

	public static PackResourceLoader getPackResourcesLoader() {
		return packResourcesLoader;
	}

	public static PacksJsonLoader getPacksLoader() {
		return packsLoader;
	}

	public static WordLib getWordLib() {
		return wordLib;
	}

	public static DialogUtils getDialogUtils() {
		return dialogUtils;
	}

	public static HttpLoaderPool getPool() {
		return pool;
	}

	public static PackPurchaser getPurchaseDatabase() {
		return purchaseDatabase;
	}

	public static MyBillingHelper getBilling() {
		return billing;
	}

	public static void setBilling(MyBillingHelper b) {
		billing = b;
	}
}
