/*
 * Models one card pack: its cards, purchase state, type classification, loading state, translated
 * titles, badge image and subpacks. Most checks read shared application state through D, such as
 * settings, app state, the purchase database and the image cache. Loading is tracked in two
 * layers, the loaded flag for card definitions and loadedAudio for spoken languages, and
 * isLoadedForCardsAndBothLanguages needs both. Most type predicates reduce to isPackType on the
 * configured pack type.
 */
package mobi.selvito.domain;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.billingv3.SkuDetails;
import mobi.selvito.resources.HasImageLoader;
import mobi.selvito.resources.PackJsonLoader;
import mobi.selvito.settings.Settings;

public class Pack implements HasImage {

	/**
	 * Id of the pack that allPacks builds; isAllPacksPack tests it exactly, while isAllPacks tests
	 * the separate id ALL ignoring case.
	 */
	final public static String ALL_PACKS_PACK = "all_packs_pack";

	final public static String ALL = "all";

	public PurchaseType purchaseType = PurchaseType.UNAVAILABLE;

	/**
	 * Cards held directly by this pack; subpack cards stay in their own lists, and
	 * MultiPackCardsModel merges them.
	 */
	public List<Card> cardsList = new ArrayList<Card>();

	private HasImageLoader imageLoader = new HasImageLoader(this, null);

	private ConfigTypes.WordType wordType;
	private ConfigTypes.PackTypes packType;
	private ConfigTypes.PackLevel packLevel;
	private boolean parentPack;
	private boolean _noShuffle;
	private CardsModel model = new CardsModel(this);
	private List<Pack> subpacks = new ArrayList<Pack>();
	private boolean loaded;
	private ResourceItem badge;

	/**
	 * Lowercase spoken-language codes whose audio has been loaded, written by
	 * setLoadedForCurrentLanguages.
	 */
	private Set<String> loadedAudio = new HashSet<String>();
	private Map<String, String> packTitleTranslations = new HashMap<String, String>();
	private List<AppMode> disabledModes = new ArrayList<AppMode>();
	private Pack parent;
	private String id;
	String label;

	private boolean cardNumbers;

	public Pack(String id, PurchaseType type, String title) {
		this.id = id;
		this.purchaseType = type;
		this.label = title;
	}

	public void setPackType(ConfigTypes.PackTypes type) {
		packType = type;
	}

	public void setPackLevel(ConfigTypes.PackLevel level) {
		packLevel = level;
	}

	/**
	 * Creates a new free pack on each call; its label comes from the current activity's resources,
	 * so a current activity must be set.
	 */
	public static Pack allPacks() {
		return new Pack(ALL_PACKS_PACK, PurchaseType.FREE, getAllPacksLabel());
	}

	private static String getAllPacksLabel() {
		return D.getAppState().getCurrentActivity().getString(R.string.all_packs);
	}

	public boolean isAllPacksPack() {
		return getId().equals(ALL_PACKS_PACK);
	}

	/**
	 * True when audio is off or the pack has no cards; otherwise every card must report audio
	 * loaded for the locality.
	 */
	public boolean isLoadedForLanguage(Locality locality) {
		if(getSettings().isAudio()) {
			for(Card c : cardsList) {
				if(!c.isAudioLoadedForLanguage(locality)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isLoadedForCurrentLanguages() {
		// True when audio is off; otherwise the target spoken language must be recorded and, if
		// the native locality is on, the native one too. With target fr and native en on,
		// loadedAudio needs both "fr" and "en".
		return !getSettings().isAudio() || loadedAudio.contains(getSettings().getTargetLocality().getSpokenLanguage()) && 
				(!getSettings().isLocalityNativeOn() || (getSettings().isLocalityNativeOn() && loadedAudio.contains(getSettings().getNativeLocality().getSpokenLanguage())));
	}

	public void setLoadedForCurrentLanguages() {
		// Records the same spoken languages that isLoadedForCurrentLanguages checks, so switching
		// the target or native locality reads as not loaded until this runs again.
		setLoaded(true);
		if(getSettings().isAudio()) {
			loadedAudio.add(getSettings().getTargetLocality().getSpokenLanguage());
			if(getSettings().isLocalityNativeOn()) {
				loadedAudio.add(getSettings().getNativeLocality().getSpokenLanguage());
			}
		}
	}

	public boolean isLoadedForCardsAndBothLanguages() {
		return loaded && isLoadedForCurrentLanguages();
	}

	private Settings getSettings() {
		return D.getSettings();
	}

	public synchronized void addCard(Card populateCard) {
		cardsList.add(populateCard);
	}

	public String getId() {
		return id;
	}

	public boolean isActive() {
		// Short-circuits in order: free packs, pro or admin apps, a recorded purchase, then the
		// all-packs purchase.
		return purchaseType == PurchaseType.FREE || D.getAppState().isProApp() || D.getAppState().isAdmin() || hasBeenPurchased() || D.getAppState().hasAllPacksBeenPurchased();
	}

	public boolean hasBeenPurchased() {
		// Counts as purchased if either the purchase database or the in-app inventory lists this
		// id.
		return D.getPurchaseDatabase().isPurchasedSuccesfully(getId()) || D.getAppState().isInPurchaseInventory(getId());
	}

	@Override
	public String toString() {
		return getId();
	}

	public void setNoShuffle(boolean noshuffle) {
		_noShuffle = noshuffle;
	}

	public boolean isNoShuffle() {
		return _noShuffle;
	}

	public boolean isLoaded() {
		return loaded;
	}
	
	public BitmapDrawable getBadge(int requiredW, int requiredH) {
		return imageLoader.get(requiredW, requiredH);
	}
	
	public void loadBadge() {
		imageLoader.load();
	}

	public boolean isLocked() {
		return !isActive();
	}

	public CardsModel getModel() {
		return model;
	}

	public void loadPackDefinitions() {
		// Hands this pack to a new PackJsonLoader only while the loaded flag is false.
		if(!isLoaded()) {
			final PackJsonLoader packLoader = new PackJsonLoader(this);
			packLoader.load();
		}
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public List<Pack> getSubpacks() {
		return subpacks;
	}

	public void addSubPack(Pack p) {
		subpacks.add(p);
		// Copies this pack's loaded flag at the time of adding; later changes to it are not passed
		// on to the subpack.
		p.setLoaded(isLoaded());
	}

	public boolean isMultiPack() {
		return subpacks.size() > 0;
	}

	public void initPack() {
		D.IMAGECACHE.recycleifNotMine(this);
	}

	public boolean contains(String cardId) {
		// Linear scan of this pack's own cards by id; subpacks are not searched.
		for(Card c : cardsList) {
			if(c.id.equals(cardId))
				return true;
		}
		return false;
	}

	public boolean isAllPacks() {
		return id.equalsIgnoreCase(ALL);
	}

	public static boolean isAll(String id) {
		return ALL.equalsIgnoreCase(id);
	}

	public String getPrice() {
		// Empty string when there is no inventory or no SKU details for this id.
		if(D.getAppState().getInventory() != null) {
			SkuDetails details = D.getAppState().getInventory().getSkuDetails(id);
			if(details != null) {
				return details.getPrice();
			}
		}
		return "";
	}

	public String getLabelInCurrentLanguage() {
		 String appTitle = "";
		 // English targets and targets in the untranslated list keep the default label. Otherwise
		 // the native key is tried, then the native language when the result still equals the
		 // label ignoring case; this branch needs a native locality. With native PT_BR and only a
		 // "pt" translation, the first lookup returns the label and the second returns the
		 // translation.
		 if(isAllPacksPack()) {
			 appTitle = getAllPacksLabel();
		 } else {
			 if (D.getSettings().getTargetLocality().isEnglish() || D.getSettings().getTargetLocality().arePackLabelsNotTranslated()) { 
				 appTitle = label; 
			 } else {
				 Locality nativeLocality = D.getSettings().getNativeLocality();
				 appTitle = getLabelInLanguage(nativeLocality.getLocalityKey(), label);

				 if(appTitle.equalsIgnoreCase(label)) { // for locality, then use lang
					 appTitle = getLabelInLanguage(nativeLocality.getLanguage(), label);
				 }
			 }
		 }

		return appTitle;
	}

	public void setDefaultLabel(String label) {
		this.label = label;
	}

	public HasImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(HasImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void addPackTitleTranslation(String language, String translation) {
		// Lowercases the key to match the lookups in getLabelInLanguage.
		packTitleTranslations.put(language.toLowerCase(), translation);
	}

	public String getAppTitleTranslation() {
		// Uses only the native language code, not its full key, when app state allows title
		// translations.
		return !D.getAppState().shouldUsePackTitleTranslations() ?	label : getLabelInLanguage(D.getSettings().getNativeLocality().getLanguage(), label);
	}

	private String getLabelInLanguage(String languageId, String defaultString) {
		// A found translation is returned lowercased, while the fallback is returned unchanged.
		String lab = packTitleTranslations.get(languageId.toLowerCase());
		return lab != null ? lab.toLowerCase() : defaultString;
	}

	public ResourceItem getBadge() {
		return badge;
	}

	public void setBadge(ResourceItem badge) {
		this.badge = badge;
	}

	@Override
	public ResourceItem getResourceItem() {
		return badge;
	}

	public boolean isWordOnly() {
		// Ten pack types count as word-only; a pack with no type does not, so isImages is true for
		// it.
		return isVocabulary() || isPhraseBook() || isSIghtWordsWords() || isLessonVocabularyPack() || isLesson() || isConversation() || isAlpahbetLettersType() || isNotesType() || isAlphabetNumbers() || isWords();
	}
	
	public boolean isNoImage() {
		return isWordOnly();
	}

	public boolean isNoAudio() {
		return isWordOnly();
	}

	public boolean isWordType(ConfigTypes.WordType type) {
		ConfigTypes.WordType wordType = getWordType();
		// An unset type never matches, even when the argument is null.
		return wordType != null && wordType == type;

	}
	
	public boolean isPackType(ConfigTypes.PackTypes type) {
		ConfigTypes.PackTypes packType = getPackType();
		return packType != null && packType == type;
	}

	public boolean isAlpahbetLettersType() {
		return isPackType(ConfigTypes.PackTypes.ALPHABET_LETTERS);
	}

	public boolean isNotesType() {
		return isPackType(ConfigTypes.PackTypes.NOTES);
	}

	public boolean isNotesExamplesType() {
		return isPackType(ConfigTypes.PackTypes.NOTES_AND_SAMPLES);
	}

	public boolean isAlphabetNumbers() {
		return isPackType(ConfigTypes.PackTypes.ALPHABET_NUMBERS);
	}

	public ConfigTypes.PackTypes getPackType() {
		return packType;
	}

	public ConfigTypes.PackLevel getPackLevel() {
		return packLevel;
	}

	public boolean isPhraseBook() {
		return isPackType(ConfigTypes.PackTypes.PHRASEBOOK);
	}

	public boolean isVocabulary() {
		return isPackType(ConfigTypes.PackTypes.VOCABULARY);
	}
	
	public boolean isWords() {
		return isPackType(ConfigTypes.PackTypes.WORDS);
	}

	public boolean isSIghtWordsWords() {
		return isPackType(ConfigTypes.PackTypes.SIGHTWORDS);
	}

	public boolean isLessonVocabularyPack() {
		return isPackType(ConfigTypes.PackTypes.LESSONVOCABULARY);
	}

	public boolean isNumbersPack() {
		return isPackType(ConfigTypes.PackTypes.NUMBERS);
	}

	public boolean isStoryPack() {
		return isPackType(ConfigTypes.PackTypes.STORY);
	}

	public boolean isLesson() {
		return isPackType(ConfigTypes.PackTypes.LESSON);
	}

	public boolean isAlphabetPack() {
		return isPackType(ConfigTypes.PackTypes.ALPHABET);
	}
	
	public boolean isAnyAlphabetPack() {
		return isAlphabetPack() || isAlpahbetLettersType() || isAlphabetNumbers();
	}

	public boolean isConversation() {
		return isPackType(ConfigTypes.PackTypes.CONVERSATION);
	}

	public boolean isImages() {
		return !isWordOnly();
	}

	public boolean isAlphabetLetterSamples() {
		return isPackType(ConfigTypes.PackTypes.ALPHABET_SAMPLES_FOR_LETTERS);
	}
	public boolean isSamplesType() {
		return isAlphabetLetterSamples() || isNotesExamplesType();
	}

	public boolean isOneOfAlphabetPacks() {
		// Tests the app's current pack, not this one.
		return D.getAppState().getCurrentPack().isAlpahbetLettersType() || D.getAppState().getCurrentPack().isAlphabetLetterSamples();
	}
	
	public boolean isSingleCharacterInOneOfAlphabetPacks() {
		// Its second test is already part of isOneOfAlphabetPacks, so the result equals that
		// method's.
		return isOneOfAlphabetPacks() || D.getAppState().getCurrentPack().isAlphabetLetterSamples();
	}

	public boolean isSoundPicMatchingPack() {
		return isAlpahbetLettersType() || isAlphabetLetterSamples() || isAlphabetPack();
	}

	public List<AppMode> getDisabledModes() {
		return disabledModes;
	}

	public void setDisabledModes(List<AppMode> disabledModes) {
		// Replaces the list reference, so later addDisabledModes calls append to the caller's
		// list.
		this.disabledModes = disabledModes;
	}

	public void addDisabledModes(AppMode appMode) {
		this.disabledModes.add(appMode);
	}

	public ConfigTypes.WordType getWordType() {
		return wordType;
	}

	public void setWordType(ConfigTypes.WordType wordType) {
		this.wordType = wordType;
	}

	public boolean isParentPack() {
		return parentPack;
	}

	public void setParentPack(boolean parentPack) {
		this.parentPack = parentPack;
	}

	public Pack getParent() {
		return parent;
	}

	public void setParent(Pack parent) {
		this.parent = parent;
	}

	public boolean isCardNumbers() {
		return cardNumbers;
	}

	public void setCardNumbers(boolean cardNumbers) {
		this.cardNumbers = cardNumbers;
	}

}
