/*
 * Turns raw stored strings and flags from the SettingsStorage reached through D into typed values
 * such as localities, game levels and card counts, with defaults from the app definition where it
 * is configured. Reads return at once, but writes go through the storage's background commit, so a
 * read made just after a set can still see the old value. Locality lookups first ask the app state
 * to load its locality list, then resolve a stored id against that list with a fallback. Several
 * calls need a current activity for its package name or its application.
 */
package mobi.selvito.settings;

import com.google.common.base.Function;

import java.util.Locale;

import mobi.selvito.D;
import mobi.selvito.MyApplication;
import mobi.selvito.R;
import mobi.selvito.activity.AlphabetActivity;
import mobi.selvito.activity.BingoActivity;
import mobi.selvito.activity.MemoryGameActivity;
import mobi.selvito.aphabet.AlphaGameLevel;
import mobi.selvito.bingo.BingoGameLevel;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.memory.MemoryGameLevel;
import mobi.selvito.quizz.QuizLevel;

public class Settings {
	/**
	 * Returns true when either locality is null; otherwise it returns true only when the spoken
	 * languages differ.
	 */
	public boolean areLocalitiesDifferent() {
		Locality appLocality = getNativeLocality();
		Locality targetLocality = getTargetLocality();
		return (targetLocality == null || appLocality == null || !appLocality.getSpokenLanguage().equals(
				targetLocality.getSpokenLanguage()));
	}

	public void setLocalityTarget(Locality locality) {
		if (D.getAppDefinition().isSepareteLanguagePackagesFiles()) {
		}
		// The id is written in the background, and the callback runs on the storage worker thread
		// after the commit, so any pack reload happens only once the new id is saved.
		getSettingsStorage().setStringProperty(SettingsStorage.LOCAL_TARGET, locality.getId(), new Function<Void, Void>() {
			@Override
			public Void apply(Void input) {
				if (D.getAppDefinition().isSepareteLanguagePackagesFiles()) {
					D.getAppState().reloadAllPacks();
				}
				return null;
			}
		});

	}

	// whether the given asset type has already been unpacked for this package
	public boolean hasUnZippedResource(AssetType asset) {

		return getSettingsStorage().getBooleanProperty(getAssetStoreKey(asset), false);
	}

	/**
	 * Builds a key per package and per asset, so package p with AUDIO gives
	 * "APPINITIALISED_p_AUDIO". That key never equals the plain APPINITIALISED flag, and each
	 * package tracks its own unpacking.
	 */
	public String getAssetStoreKey(AssetType asset) {

		return SettingsStorage.APPINITIALISED + "_" + D.getAppState().getCurrentActivity().getPackageName() + "_" + asset;
	}

	/**
	 * The flag is written in the background, so hasUnZippedResource can still return false just
	 * after this call.
	 */
	public void setUnZippedResource(AssetType asset) {

		setBooleanProperty(getAssetStoreKey(asset), true);
	}

	public boolean hasAppBeenInitialisedOnThisDevice() {
		return (getSettingsStorage().getBooleanProperty(SettingsStorage.APPINITIALISED, false));
	}

	public void setAppBeenInitialisedOnThisDevice() {
		setBooleanProperty(SettingsStorage.APPINITIALISED, true);
	}

	public Locale getDeviceLocale() {
		return Locale.getDefault();
	}

	public Locality getNativeLocality() {
		// Loads native localities first so the list passed on is filled; with no stored choice,
		// the device locale picks the match.
		D.getAppState().loadNativeLocalities();
		return getLocalityRevertToSystemDefault(SettingsStorage.LOCAL_NATIVE, D.getAppState().getNativeLocalities());
	}

	public boolean areTargetLanguageTheSame() {
		return D.getSettings().getNativeLocality().getLanguage().equals(D.getSettings().getTargetLocality().getLanguage());
	}

	/**
	 * The stored value, written as a locality id by setLocalityNative, is wrapped as new
	 * Locale(id) and matched by language; with nothing stored, the device locale is matched
	 * instead.
	 */
	private Locality getLocalityRevertToSystemDefault(String prefKey, Locality[] localities) {
		String savedValue = getSettingsStorage().getStringProperty(prefKey, null);
		return savedValue == null ? Locality.getLocalityByLangugeRevertToDefault(getDeviceLocale(), localities) : Locality
				.getLocalityByLangugeRevertToDefault(new Locale(savedValue), localities);

	}

	/**
	 * Unlike the native lookup, this passes the raw saved string and, when nothing is stored,
	 * falls back to the list's own default rather than the device locale.
	 */
	public Locality getLocalityRevertToLocalitiesDefault(String prefKey, Locality[] localities) {
		String savedValue = getSettingsStorage().getStringProperty(prefKey, null);
		return savedValue == null ? Locality.getLocalityByLangugeRevertToListDefault(localities) : Locality
				.getLocalityByLangugeRevertToListDefault(savedValue, localities);

	}

	public Locality getTargetLocality() {
		D.getAppState().loadTargetLocalities();
		return getLocalityRevertToLocalitiesDefault(SettingsStorage.LOCAL_TARGET, D.getAppState().getTargetLocalities());

	}

	public void setConfigHasBeenAppliedWithVersion(String string) {
		getSettingsStorage().setStringProperty(SettingsStorage.CONFIGVERSION, string);
	}

	public String getConfigHasBeenAppliedWithVersion() {
		return getSettingsStorage().getStringProperty(SettingsStorage.CONFIGVERSION, null);
	}

	/**
	 * Reads, increments and writes the count; with the default of 1, the first call stores 2, then
	 * 3, and so on.
	 */
	public void increaseAppLoadedTimes() {
		int appLoadedTimes = getAppLoadedTimes();
		appLoadedTimes++;
		getSettingsStorage().setIntValue(SettingsStorage.APPLOADED, appLoadedTimes);

	}

	public int getAppLoadedTimes() {
		return getSettingsStorage().getIntValue(SettingsStorage.APPLOADED, 1);
	}

	/**
	 * The id is persisted in the background, but the app locale changes at once, so labels switch
	 * before the write is committed.
	 */
	public void setLocalityNative(Locality locality) {
		getSettingsStorage().setStringProperty(SettingsStorage.LOCAL_NATIVE, locality.getId());
		changeAppLocale(locality);
	}

	public boolean isDeviceLocaleDifferentToAppLocality() {
		Locale deviceLocale = getDeviceLocale();
		return !getNativeLocality().isSame(deviceLocale);
	}

	/**
	 * Needs a current activity; the locale applied is the locality's string-label language.
	 */
	private void changeAppLocale(Locality locality) {
		MyApplication application = (MyApplication) D.getAppState().getCurrentActivity().getApplication();
		application.setlocale(locality.getStringLabelsLanguage());
	}

	
	
	public boolean isAudio() {
		return	getSettingsStorage().getBooleanProperty(SettingsStorage.AUDIOON, SettingsStorage.AUDIOON_DEFAULT);
	}

	public boolean isGameAudio() {
		return	getSettingsStorage().getBooleanProperty(SettingsStorage.GAMEAUDIOON, SettingsStorage.GAMEAUDIOON_DEFAULT);
	}

	public boolean isLocalityNativeAudioOn() {
		return	getSettingsStorage().getBooleanProperty(SettingsStorage.LOCALITY_NATIVE_ON_AUDIO, SettingsStorage.LOCALITY_NATIVE_ON_AUDIO_DEFAULT);
	}

	/**
	 * Always false for apps without two languages, whatever the stored flag says.
	 */
	public boolean isLocalityNativeOn() {
	    return D.getAppDefinition().has2Languages() && getSettingsStorage().getBooleanProperty(SettingsStorage.LOCALITY_NATIVE_ON, SettingsStorage.LOCALITY_NATIVE_ON_DEFAULT);
	}

	public boolean isLocalityRomanisedOn() {
		return	getSettingsStorage().getBooleanProperty(SettingsStorage.LOCALITY_ROMANISED_ON, SettingsStorage.LOCALITY_ROMANISED_ON_DEFAULT);
	}

	public boolean isTimerOn() {
		return	getSettingsStorage().getBooleanProperty(SettingsStorage.TIMERON, true);

	}

	private SettingsStorage getSettingsStorage() {
		return D.getSettingsStorage();

	}

	public void setBooleanProperty(String propertyName, boolean isChecked) {
		D.getSettingsStorage().setBooleanProperty(propertyName, isChecked);
	}

	public void setStringProperty(String propertyName, String string) {
		D.getSettingsStorage().setStringProperty(propertyName, string);
	}

	/**
	 * "all" in any case maps to 1000, and any other value must parse as an integer: the default
	 * "10" gives 10, and a non-numeric value throws NumberFormatException.
	 */
	public int getQuizCardCount() {
		String str = getQuizCardCountRaw();
		return "all".equalsIgnoreCase(str) ? 1000 : new Integer(str);
	}

	public String getQuizCardCountRaw() {
		return D.getSettingsStorage().getStringProperty(SettingsStorage.QUIZ_HOW_MANY_CARDS, "10");
	}

	public QuizLevel getQuizLevel() {
		// The stored string must match a QuizLevel constant name exactly, or valueOf throws
		// IllegalArgumentException; when unset, STANDARD is used.
		return QuizLevel.valueOf(D.getSettingsStorage().getStringProperty(SettingsStorage.QUIZLEVEL, QuizLevel.STANDARD.toString()));
	}

	public boolean getBooleanProperty(String propertyName, boolean b) {
	    
		return D.getSettingsStorage().getBooleanProperty(propertyName, b);

	}

	/**
	 * Same "all"-to-1000 rule as the quiz count, under its own key.
	 */
	public int getLettersCardCount() {
		String str = getLettersCardCountRaw();
		return "all".equalsIgnoreCase(str) ? 1000 : new Integer(str);
	}

	public String getLettersCardCountRaw() {
		return D.getSettingsStorage().getStringProperty(SettingsStorage.LETTERS_HOW_MANY_CARDS, "10");
	}

	/**
	 * Routes a game name to its level getter: memory, bingo and alphabet names match without
	 * regard to case, and any name containing "quiz" in any case gets the quiz level. Unknown
	 * names throw. Because of the unchecked cast, the caller's expected type must fit the returned
	 * level, or a ClassCastException appears at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <O extends GameLevel> O getLevel(String gameName) {
		O level;
		if (gameName.equalsIgnoreCase(MemoryGameActivity.MEMORY)) {
			level = (O) getMemoryGameLevel();
		} else if (gameName.equalsIgnoreCase(BingoActivity.BINGO)) {
			level = (O) getBingoLevel();
		} else if (gameName.equalsIgnoreCase(AlphabetActivity.ALPHABET)) {
			level = (O) getAlphaGameLevel();
		} else if (gameName.toLowerCase().contains("quiz")) {
			level = (O) getQuizLevel();
		} else if (gameName.equalsIgnoreCase(QuizMode.IMAGE_QUIZ.toString())) {
			level = (O) getQuizLevel();
		} else if (gameName.equalsIgnoreCase(QuizMode.TRANSLATION_QUIZ.toString())) {
			level = (O) getQuizLevel();
		} else if (gameName.equalsIgnoreCase(QuizMode.WORD_QUIZ.toString())) {
			level = (O) getQuizLevel();
		} else if (gameName.equalsIgnoreCase(AppMode.MIXED_QUIZ.toString())) {
			level = (O) getQuizLevel();
		} else if (gameName.equalsIgnoreCase(AppMode.MULTI_QUIZ.toString())) {
			level = (O) getQuizLevel();
		} else {
			throw new RuntimeException("unknonwn gameName  " + gameName);
		}
		return level;
	}

	/**
	 * Each level getter falls back to its STANDARD constant when unset and throws
	 * IllegalArgumentException if the stored name matches no constant.
	 */
	public MemoryGameLevel getMemoryGameLevel() {
		return MemoryGameLevel.valueOf(getStringProperty(SettingsStorage.MEMORYGAMELEVEL, MemoryGameLevel.STANDARD.toString()));
	}

	public BingoGameLevel getBingoLevel() {
		return BingoGameLevel.valueOf(getStringProperty(SettingsStorage.BINGOLEVEL, BingoGameLevel.STANDARD.toString()));
	}

	public AlphaGameLevel getAlphaGameLevel() {
		return AlphaGameLevel.valueOf(getStringProperty(SettingsStorage.ALPHAGAMELEVEL, AlphaGameLevel.STANDARD.toString()));
	}

	public String getStringProperty(String propName, String defaultValue) {
		return getSettingsStorage().getStringProperty(propName, defaultValue);
	}

	/**
	 * Written out in full because the imported QuizMode is the domain type; the mode's toString is
	 * stored under the "QuizMode" key.
	 */
	public void setQuizMode(mobi.selvito.quizz.QuizMode mode) {
		setStringProperty(SettingsStorage.QuizMode, mode.toString());
	}

	public boolean isUseImagesMemoryGame() {
		return getBooleanProperty(SettingsStorage.MEMORYGAMEUSEIMAGES, SettingsStorage.USE_IMAGES_MEMORY);

	}

	public boolean isImageOnlyMemoryGame() {
		// A stored user choice wins; when unset, the app definition's config resource is asked,
		// with IMAGEONLYMEMORYGAME_DEFAULT passed as that lookup's default.
		return getBooleanProperty(SettingsStorage.IMAGEONLYMEMORYGAME, D.getAppDefinition().getConfigDefaultPropertyBoolean(
		        R.string.config_default_memory_imageonly, SettingsStorage.IMAGEONLYMEMORYGAME_DEFAULT));

	}

	public void refreshLocality() {
		// Saves whichever native locality currently resolves, including a device-locale fallback,
		// as an explicit id, and reapplies the app locale.
		D.getSettings().setLocalityNative(getNativeLocality());
	}

	public boolean isUpperCase() {
		boolean upperCase;
		// Apps with only upper-case labels force true; otherwise the stored choice is used,
		// defaulting to true for children's apps and false otherwise.
		if (D.getAppDefinition().hasOnlyUpperCaseLabels()) {
			upperCase = true;
		} else {
			boolean defaultvalue = D.getAppDefinition().isChildrenApp();
			upperCase = getBooleanProperty(SettingsStorage.UPPEPRCASE, defaultvalue);
		}
		return upperCase;
	}

	public boolean isMemoryGameEnabled() {
		// Read from the app definition's config rather than user preferences, with true passed as
		// the default; the alphabet check below works the same way.
		return D.getAppDefinition().getConfigDefaultPropertyBoolean(AppMode.MEMORY.getEnabledProperty(), true);
	}

	public boolean isShuffledAbcEnabled() {
		return D.getAppDefinition().getConfigDefaultPropertyBoolean(AppMode.ALPHA.getEnabledProperty(), true);
	}

	public boolean isAutoPlay() {
		// Off unless set; the value is stored under the key "flag".
		return D.getSettingsStorage().getBooleanProperty(SettingsStorage.AUTO_PLAY, false);
	}

	public void setAutoPlay(boolean b) {
		D.getSettingsStorage().setBooleanProperty(SettingsStorage.AUTO_PLAY, b);

	}

	public boolean isAudioSlowDown() {
		return D.getSettingsStorage().getBooleanProperty(SettingsStorage.AUDIOSLOWDOWN, false);
	}

	public void setAudioSlowDown(boolean b) {
		D.getSettingsStorage().setBooleanProperty(SettingsStorage.AUDIOSLOWDOWN, b);

	}
}
