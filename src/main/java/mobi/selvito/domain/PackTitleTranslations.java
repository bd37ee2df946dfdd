/*
 * Holds a static, application-wide table of pack title translations, keyed by pack and then by
 * language, with keys stored exactly as given.
 */
package mobi.selvito.domain;

import java.util.HashMap;
import java.util.Map;

public class PackTitleTranslations  {

	public static Map<String, Map<String, String>> packTitles = new HashMap<String, Map<String, String>>();

	public static void addPackTitleTranslation(String pack, String translation, String language) {
		// Creates the inner map on a pack's first translation; a repeated pack and language pair
		// overwrites the earlier title.
		if(packTitles.get(pack) == null) {
			packTitles.put(pack, new HashMap<String, String>());
		}
		Map<String, String> packTitle = packTitles.get(pack);
		packTitle.put(language, translation);
	}

	public static String getPackTitleTranslation(String pack, String language) {
		if(packTitles.get(pack) != null && packTitles.get(pack).get(language) != null) {
			return packTitles.get(pack).get(language);
		}
		return null;
	}

	public static boolean isEmpty() {
		return packTitles.size() == 0;
	}

}
