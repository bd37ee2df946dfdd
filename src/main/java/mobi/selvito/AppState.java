/*
 * Keeps the mutable state of one app run and passes most pack queries on to a single
 * PacksLevelContainer, so pack lookup, level navigation and the purchasable check all read the
 * same container. The current pack is held only as an id and looked up again on every call, so
 * after a reload getCurrentPack returns whatever the container now holds under that id. Localities
 * sit in two insertion-ordered maps fed by addLocality and addNativeLocality, and the load methods
 * start a loader only while its map is empty. Purchase state is read from two places: an Inventory
 * set from outside, and the purchase database reached through D.
 */
package mobi.selvito;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.aphabet.AbstractGameModel;
import mobi.selvito.billingv3.Inventory;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.PackMode;
import mobi.selvito.domain.PacksLevelContainer;
import mobi.selvito.resources.LocalityJsonLoader;
import mobi.selvito.resources.LocalityNativeJsonLoader;
import mobi.selvito.resources.WordLibJsonLoader;

/**
 * What the running app holds: the current activity, pack and mode, the packs by level, the localities and the purchases.
 */
public class AppState {

	/**
	 * The activity whose context serves system services, such as the connectivity check below;
	 * callers swap it through setCurrentActivity.
	 */
	private BaseActivity currentActivity;
	private String productName;
	private PacksLevelContainer packsContainer = new PacksLevelContainer();
	/**
	 * Only the id is kept, so getCurrentPack yields null both when nothing is selected and when
	 * the container holds no pack with this id.
	 */
	private String currentPackageId;
	private AppMode mode = AppMode.LEARN;
	private PackMode packMode = PackMode.NORMAL;
	/**
	 * LinkedHashMap keeps the order in which localities were added, and that is the order the
	 * array getters return; adding a second locality with the same id replaces the value but keeps
	 * its original place.
	 */
	private Map<String, Locality> targetLocalities = new LinkedHashMap<String, Locality>();
	private Map<String, Locality> nativeLocalities = new LinkedHashMap<String, Locality>();
	private Locality localityForPacks;
	/**
	 * Pack ids in a set, so playing the same pack again does not raise getPlayedPacksCount.
	 */
	private Set<String> playedPacks = new HashSet<String>();
	/**
	 * Keyed by game name; a second setGameModel with the same name replaces the earlier model.
	 */
	private Map<String, AbstractGameModel<?>> gameModels = new HashMap<String, AbstractGameModel<?>>();
	private boolean dontLoadPropertiesFilesFromRemote;
	private boolean admin;
	private Inventory inventory;
	private String allPacksPrice;
	private boolean hasRestoredTransactionsInThisSession;
	private String debugCurrentlyPurchasingPack;

	public AppState(BaseActivity activity) {
		currentActivity = activity;
		String packageName = activity.getPackageName();
		// Keeps the last segment of the package name, e.g. "mobi.selvito.language.tr" gives "tr";
		// with no dot, lastIndexOf returns -1 and the whole name is kept.
		productName = packageName.substring(packageName.lastIndexOf('.') + 1);
	}

	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(BaseActivity a) {
		currentActivity = a;
	}

	public String getProductName() {
		return productName;
	}

	public Pack getCurrentPack() {
		return currentPackageId == null ? null : getPackage(currentPackageId);
	}

	public void setCurrentPackageId(String id) {
		currentPackageId = id;
	}

	public Pack getCurrentParent() {
		return packsContainer.getCurrentParent();
	}

	public CardsModel getCardsModelFromCurrentPack() {
		// Throws NullPointerException when no pack is selected, so callers check
		// isCurrentPackSelected first.
		return getCurrentPack().getModel();
	}

	public AppMode getMode() {
		return mode;
	}

	public void setMode(AppMode m) {
		mode = m;
	}

	public void setPackMode(PackMode m) {
		packMode = m;
	}

	public boolean isAllPacksMode() {
		return packMode == PackMode.ALLPACKS;
	}

	public boolean isCurrentPackSelected() {
		return getCurrentPack() != null;
	}

	public boolean isCurrentPackLoaded() {
		// The && stops before getCurrentPack() is dereferenced when no pack is selected.
		return isCurrentPackSelected() && getCurrentPack().isLoadedForCardsAndBothLanguages();
	}

	public boolean packExists(String id) {
		return getPackage(id) != null;
	}

	public Pack getPackage(String id) {
		return packsContainer.getPackage(id);
	}

	public Collection<Pack> getAllPacks() {
		return packsContainer.getAllPacks();
	}

	public List<Pack> getActivePacks() {
		return packsContainer.getActivePacks();
	}

	public ArrayList<Pack> getPacksSorted() {
		return packsContainer.getPacksSorted();
	}

	public int getHowManyPacks() {
		return getPacksSorted().size();
	}

	public void addPack(Pack p) {
		packsContainer.addPack(p);
	}

	public void removePack(Pack p) {
		packsContainer.removePack(p);
	}

	public void addPackLevel(Pack p) {
		packsContainer.addLevel(p);
	}

	public void popFromPackPrefix() {
		packsContainer.popFromPackPrefix();
	}

	public boolean isRootLevelPacks() {
		return packsContainer.isRootLevelPacks();
	}

	public boolean isOnChildPackLevel() {
		return packsContainer.isOnChildPackLevel();
	}

	public String getPathPrefixForCurrentPacksLocations() {
		return packsContainer.getPathPrefixForCurrentPacksLocations();
	}

	public void reloadAllPacks() {
		// The container is emptied first so that packs from the previous load do not remain beside
		// the new ones; D must have been initialised for the loader to exist.
		packsContainer.clear();
		D.getPacksLoader().load();
	}

	public boolean hasLoadedAnyPacks() {
		return packsContainer.hasLoadedAnyPacks();
	}

	public void playdPackCounter(Pack p) {
		playedPacks.add(p.getId());
	}

	public int getPlayedPacksCount() {
		return playedPacks.size();
	}

	public void clearGameModels() {
		gameModels.clear();
	}

	public void setGameModel(String gameName, AbstractGameModel<?> model) {
		gameModels.put(gameName, model);
	}

	public Locality[] getTargetLocalities() {
		return targetLocalities.values().toArray(new Locality[targetLocalities.size()]);
	}

	public Locality[] getNativeLocalities() {
		return nativeLocalities.values().toArray(new Locality[nativeLocalities.size()]);
	}

	public void loadTargetLocalities() {
		// A map that is already filled is never reloaded, so repeated calls cost nothing, but they
		// also never refresh the list.
		if (targetLocalities.isEmpty()) {
			new LocalityJsonLoader().load();
		}
	}

	public void loadNativeLocalities() {
		if (nativeLocalities.isEmpty()) {
			new LocalityNativeJsonLoader().load();
		}
	}

	public void loadAllLocalities() {
		loadTargetLocalities();
		loadNativeLocalities();
	}

	public void addLocality(Locality l) {
		targetLocalities.put(l.getId(), l);
	}

	public void addNativeLocality(Locality l) {
		nativeLocalities.put(l.getId(), l);
	}

	public Locality getLocalityByKey(String key) {
		// Target localities are searched first; the native map is tried only on a miss, so a key
		// found in both resolves to the target locality.
		Locality l = Locality.getLocalityByKey(key, targetLocalities);
		return l != null ? l : Locality.getLocalityByKey(key, nativeLocalities);
	}

	public Locality getLocalityForPacks() {
		return localityForPacks;
	}

	public void setLocalityForPacks(Locality l) {
		localityForPacks = l;
	}

	public boolean hasMoreThanOnePOssibleTargetLocality() {
		// Counts target localities only; with none loaded, both this and hasOnly1PossibleLanguage
		// return false.
		return getTargetLocalities().length > 1;
	}

	public boolean hasOnly1PossibleLanguage() {
		return getTargetLocalities().length == 1;
	}

	public boolean hasAtLeastOneRomanisedLanguage() {
		// Stops at the first romanised locality; an empty list gives false.
		for (Locality l : getTargetLocalities()) {
			if (l.isRomanised()) {
				return true;
			}
		}
		return false;
	}

	public boolean shouldUsePackTitleTranslations() {
		// Needs D's settings to be created and to hold a target locality, otherwise this throws
		// NullPointerException.
		return !D.getSettings().getTargetLocality().arePackLabelsNotTranslated();
	}

	public void loadWordLib() {
		new WordLibJsonLoader().load();
	}

	public boolean isInternetConnectionAvailable() {
		ConnectivityManager manager = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isDontLoadPropertiesFilesFromRemote() {
		return dontLoadPropertiesFilesFromRemote;
	}

	public void setDontLoadPropertiesFilesFromRemote(boolean b) {
		dontLoadPropertiesFilesFromRemote = b;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean b) {
		admin = b;
	}

	public boolean isProApp() {
		return D.getAppDefinition().isProApp();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inv) {
		inventory = inv;
	}

	public boolean isInPurchaseInventory(String packId) {
		// False while no inventory has been set, so only the purchase database can confirm a
		// purchase until then.
		return inventory != null && inventory.getPurchase(packId) != null;
	}

	public boolean hasAllPacksBeenPurchased() {
		// The purchase database is asked first, and the inventory is checked only when the
		// database reports no purchase of Pack.ALL.
		return D.getPurchaseDatabase().isPurchasedSuccesfully(Pack.ALL) || isInPurchaseInventory(Pack.ALL);
	}

	public boolean hasSomethingToPurchase() {
		return packsContainer.hasSomethingToPurchase();
	}

	public String getAllPacksPrice() {
		return allPacksPrice;
	}

	public void setAllPacksPrice(String price) {
		allPacksPrice = price;
	}

	public boolean isHasRestoredTransactionsInThisSession() {
		return hasRestoredTransactionsInThisSession;
	}

	public void setHasRestoredTransactionsInThisSession(boolean b) {
		hasRestoredTransactionsInThisSession = b;
	}

	public String getDebugCurrentlyPurchasingPack() {
		return debugCurrentlyPurchasingPack;
	}

	public void setDebugCurrentlyPurchasingPack(String packId) {
		debugCurrentlyPurchasingPack = packId;
	}
}
