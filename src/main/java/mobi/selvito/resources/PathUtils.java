/*
 * Builds relative paths for product content and cache locations by joining strings. Product paths
 * start with products/ plus the product name from app state, so product "spanish" gives a packs
 * dir of "products/spanish/packs/".
 */
package mobi.selvito.resources;

import mobi.selvito.D;

public class PathUtils {

	private static final String PRODUCTS = "products/";
	private static final String DIR_PACKAGES = "packs/";
	private static final String DIR_LOCALITIES = "";
	private static final String DIR_CACHE = "cache";

	public static String getImageCacheDir() {
		return DIR_CACHE + "/images";
	}

	public static String getPacksDir() {
		String dir = getProductDir() + DIR_PACKAGES;
		System.out.println(dir);
		return dir;
	}

	public static String getProductDir() {
		return PRODUCTS + D.getAppState().getProductName() + "/";
	}

	public static String getLocalitiesDir() {
		return getProductDir() + DIR_LOCALITIES;
	}

	public static String getCacheDir() {
		return DIR_CACHE;
	}

	public static String getAudioCacheDir(String languageId) {
		// The lowercased id follows the trailing slash directly, so "EN" gives "cache/audio/en".
		return getAudioCacheDir() + languageId.toLowerCase();
	}

	 public static String getAudioCacheDir() {
		 return getCacheDir()+"/audio/";
	 }

	public static String getConfigDir() {
		return "config/";
	}
}
