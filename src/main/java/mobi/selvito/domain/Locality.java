/*
 * Describes one selectable language locale: its key, display name, lowercase language code,
 * spoken-language code, flag image and per-language name translations. Identity rests on key,
 * language and spoken language together, so equals and hashCode agree and both ignore name, flag
 * and settings such as isDefault. Static finders resolve a Locality from an array or map, falling
 * back from exact key to language code to a default. Display labels come from nameTranslations,
 * which addTranslation fills and getLabelInLanguage reads with a key, then language, then name
 * fallback.
 */
package mobi.selvito.domain;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mobi.selvito.D;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.resources.HasImageLoader;
import mobi.selvito.util.StringUtil;

public class Locality implements HasImage {

	private String language;

	private String localityKey;

	private String name;

	private String spokenLanguage;

	private ResourceItem flag;

	private boolean isAudio;

	private boolean isDefault;

	private String alphabetSeparator;
	
	
	/**
	 * Key "EN_US" goes through the three-argument constructor, so language becomes "en"; IPA has
	 * no underscore, so its language is "ipa".
	 */
	final public static Locality EN_US = new Locality("EN_US", "English", "English");
	final public static Locality IPA = new Locality("ipa", "ipa", "ipa");
	private boolean romanised;
	private String englishLabel;

	/**
	 * Receives this Locality as its HasImage; getFlag and loadFlag both delegate to it.
	 */
	private HasImageLoader imageLoader = new HasImageLoader(this, null);

	/**
	 * Combines the same three fields that equals compares, each null counted as 0, so equal
	 * localities hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((language == null) ? 0 : language.hashCode());
		result = prime * result + ((localityKey == null) ? 0 : localityKey.hashCode());
		result = prime * result + ((spokenLanguage == null) ? 0 : spokenLanguage.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Locality other = (Locality) obj;
		if (language == null) {
			if (other.language != null)
				return false;
		} else if (!language.equals(other.language))
			return false;
		if (localityKey == null) {
			if (other.localityKey != null)
				return false;
		} else if (!localityKey.equals(other.localityKey))
			return false;
		if (spokenLanguage == null) {
			if (other.spokenLanguage != null)
				return false;
		} else if (!spokenLanguage.equals(other.spokenLanguage))
			return false;
		return true;
	}

	/**
	 * Lowercases language, so a null language throws NullPointerException; the key and spoken
	 * language are kept as given.
	 */
	public Locality(String localityKey, String name, String language, String spokenLanguage) {
		this.localityKey = localityKey;
		this.name = name;
		this.language = language.toLowerCase();
		this.spokenLanguage = spokenLanguage;
	}

	public BitmapDrawable getFlag() {
		return imageLoader.get();
	}

	public void loadFlag() {
		imageLoader.load();
	}

	/**
	 * Default language names.
	 */
	public Locality(String localityKey, String name, String spokenLanguage) {
		// Derives language from the key's part before the first underscore, lowercased: "PT_BR"
		// gives "pt", while "ipa" gives "ipa".
		this.localityKey = localityKey;
		this.name = name;
		if(localityKey.contains("_")) {
			this.language = localityKey.substring(0, localityKey.indexOf("_")).toLowerCase();
		} else {
			this.language = localityKey.toLowerCase();
		}
		
		this.spokenLanguage = spokenLanguage;
	}

	/**
	 * Uses the key as name and spoken language too, so new Locality("fr") has id, name, spoken
	 * language and language all equal to "fr".
	 */
	public Locality(String localityKey) {
		this(localityKey, localityKey, localityKey);
	}

	public String getId() {
		return localityKey;
	}

	public String getLanguage() {
		return language;
	}

	public String getSpokenLanguage() {
		// Falls back to the lowercased key when StringUtil.isNotEmpty rejects spokenLanguage;
		// either way the result is lowercase, and Pack records loaded audio under this value.
		return StringUtil.isNotEmpty(spokenLanguage) ? spokenLanguage.toLowerCase() : getLocalityKey().toLowerCase();
	}
	
	public String getLocalityKey() {
		return localityKey;
	}

	public String getName() {
		return name;
	}

	public void setLanguageId(String language_id) {
		// Stores the id unchanged, without the lowercasing the constructors apply;
		// isTargetLanguageOneOfABCLanguages compares case-sensitively against lowercase codes.
		language = language_id;
	}

	public void setLocalityKey(String localityKey) {
		this.localityKey = localityKey;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Locality [localityKey=" + localityKey + ", name=" + name + ", language=" + language + "]";
	}

	public boolean isSame(Locale deviceLocality) {
		// Locale.toString joins language and country with an underscore, so a device locale
		// "en_US" matches key "EN_US" ignoring case.
		return getId().equalsIgnoreCase(deviceLocality.toString());
	}

	public boolean languageNotTranslated() {
		return !languageTranslated(getLanguage());
	}

	/**
	 * Returns true for any argument, so languageNotTranslated is always false and
	 * canUseLocalisedLabels is always true.
	 */
	public static boolean languageTranslated(String language) {
		return true;
	}

	public String getStringLabelsLanguage() {
		// Keys starting with uppercase "ZH", e.g. "ZH_TW", share the label set "ZH"; the test is
		// case-sensitive, and other keys use the lowercase language code.
		return getLocalityKey().startsWith("ZH") ? "ZH" : getLanguage(); 
	}

	public boolean canUseLocalisedLabels() {
		return languageTranslated(getLanguage());
	}

	public void setFlag(ResourceItem flag) {
		this.flag = flag;
	}

	@Override
	public ResourceItem getResourceItem() {
		return flag;
	}

	public boolean isAudio() {
		return isAudio;
	}

	public void setAudio(boolean isAudio) {
		this.isAudio = isAudio;
	}

	public boolean isEnglish() {
		// Case-insensitive prefix test on the key, so "EN_US" and "en" both count as English.
		return getId().toLowerCase().startsWith("en");
	}

	/**
	 * Returns the first locality flagged isDefault, else the first element, or null for an empty
	 * array.
	 */
	public static Locality getLocalityByLangugeRevertToListDefault(Locality[] localities) {
		for (Locality locality : localities) {
			if (locality.isDefault) {
				return locality;
			}
		}
		return localities.length > 0 ? localities[0] : null;
	}

	public static Locality getLocalityByKey(String localityKey, Map<String, Locality> localitiesAvailable) {
		// Linear scan of the map's values by case-insensitive key; returns null when none match.
		for (Locality locality : localitiesAvailable.values()) {
			if (locality.getId().equalsIgnoreCase(localityKey)) {
				return locality;
			}
		}
		return null;
	}
	
	/**
	 * Tries three passes in order: exact key ignoring case, then language code, then the list
	 * default. For "fr" over keys FR_FR and EN_US, the first pass fails and the second returns
	 * FR_FR.
	 */
	public static Locality getLocalityByLangugeRevertToListDefault(String languageNative, Locality[] localitiesAvailable) {
		for (Locality locality : localitiesAvailable) {
			if (locality.getId().equalsIgnoreCase(languageNative)) {
				return locality;
			}
		}
		
		// we couldn't find it, lets fall back on by language
		for (Locality locality : localitiesAvailable) {
			if (locality.getLanguage().equalsIgnoreCase(languageNative)) {
				return locality;
			}
		}
		
		return getLocalityByLangugeRevertToListDefault(localitiesAvailable);
	}

	public static Locality getLocalityByLangugeRevertToDefault(Locale currentLocale, Locality[] localitiesAvailable) {
		// Matches the device Locale in three passes: its toString against the key, its language
		// against our language, then any English locality; returns null if all fail. A device
		// locale fr_CA with only FR_FR available misses the first pass and matches FR_FR on "fr".
		for (Locality locality : localitiesAvailable) {
			if (locality.getId().equalsIgnoreCase(currentLocale.toString())) {
				return locality;
			}
		}	
		// we couldn't find it, lets fall back on by language
		for (Locality locality : localitiesAvailable) {
			if (locality.getLanguage().equalsIgnoreCase(currentLocale.getLanguage())) {
				return locality;
			}
		}
		// we couldn't find it, lets fall back on by default english
		for (Locality locality : localitiesAvailable) {
			if (locality.getLanguage().equalsIgnoreCase("en")) {
				return locality;
			}
		}
		return null;
	}

	public String getAlphabetSeparator() {
		return alphabetSeparator;
	}

	public void setAlphabetSeparator(String alphabetSeparator) {
		this.alphabetSeparator = alphabetSeparator;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isTargetLanguageOneOfABCLanguages() {
		// Case-sensitive match of the language code against seven lowercase codes.
		return language.equals("en") ||language.equals("fr") ||language.equals("sv") ||language.equals("it") ||language.equals("fi") ||language.equals("es") ||language.equals("de");  
	}

	public boolean arePackLabelsNotTranslated() {
		// True when the lowercased key starts with any of eleven language prefixes; Pack then
		// shows its default label rather than a translation.
		return getId().toLowerCase().startsWith("sv") || getId().toLowerCase().startsWith("no") || getId().toLowerCase().startsWith("da") ||
				getId().toLowerCase().startsWith("pl") || getId().toLowerCase().startsWith("hu") || getId().toLowerCase().startsWith("tr") ||
				getId().toLowerCase().startsWith("th") || getId().toLowerCase().startsWith("el") || getId().toLowerCase().startsWith("nl") ||
				getId().toLowerCase().startsWith("cs") || getId().toLowerCase().startsWith("ru");
	}

	public boolean isRomanised() {
		return romanised;
	}

	public void setRomanised(boolean romanised) {
		this.romanised = romanised;
	}

	private String fonts;
	public String getFonts() {
		return fonts;
	}

	public void setFonts(String fonts) {
		this.fonts = fonts;
	}

	private Map<String, String> nameTranslations = new HashMap<String, String>();
	public void addTranslation(String language, String translation) {
		// Keys are lowercased so getLabelInLanguage, which lowercases its lookups too, finds them
		// whatever the caller's case.
		nameTranslations.put(language.toLowerCase(), translation);
	}

	// the translation for this language into my native language or android default locale
	public String getLabelInNativeOrSystemLocality(BaseActivity currentActivity) {
		// Uses the native locality from settings when one is set; otherwise wraps the device
		// language code, e.g. "de", in a new Locality whose key and language are both that code.
		String label;
		if(D.getSettings().getNativeLocality() != null) {
			label = getLabelInLanguage(D.getSettings().getNativeLocality());
		} else {
			Locale currentLocale = currentActivity.getResources().getConfiguration().locale;
			label = getLabelInLanguage(new Locality(currentLocale.getLanguage()));
		}
		return label;
	}
	
	// the translation for this language if found in the target locality 
	public String getLabelInLanguage(Locality targetLocality) {
		// Looks up the full target key first, then its language, then falls back to name. With
		// only a "de" translation, target DE_AT misses "de_at", hits "de" and returns that
		// translation.
		String lab = nameTranslations.get(targetLocality.getId().toLowerCase());

		// try and find it for our language
		if(lab == null) {
			lab = nameTranslations.get(targetLocality.getLanguage().toLowerCase());
			lab = lab != null ? lab : name;
		}
		return lab;
	}

	public String getEnglishLabel() {
		return englishLabel;
	}

	public void setEnglishLabel(String englishLabel) {
		this.englishLabel = englishLabel;
	}
}
