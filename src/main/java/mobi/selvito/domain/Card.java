/*
 * Models one card of a Pack: its LocalisedEntry per locality, its image ResourceItem, a photo
 * credit, layout flags and the app modes it is turned off for. Labels for "language 1" (the
 * settings' target locality) and "language 2" (the native locality) are read through the shared
 * settings in D, and are uppercased when that setting is on. Image and audio loading go to a
 * CardLoader built around this card, and audioLoaded records which localities have audio.
 * Word-type styling is looked up in the word library by id on each call. isDisabled combines the
 * explicit disabled-mode list with the note-letter and between-letter flags.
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
import mobi.selvito.resources.CardLoader;

public class Card implements HasImage {
    private ResourceItem image;
    public String uniqueid;
    private String photocredit;
    public String id;
    private Pack parent;
    private boolean betweenLetter;
    private boolean noteLetter;
    public Map<String, String> labels = new HashMap<String, String>();
    /**
     * Localities whose audio has been loaded; it is a set, so marking the same locality twice
     * keeps one entry.
     */
    public Set<Locality> audioLoaded = new HashSet();
    /**
     * Keyed by each entry's locality as it was when addTranslation ran; a locality with no entry
     * gives null on lookup.
     */
    public Map<Locality, LocalisedEntry> translations = new HashMap();
    private WordType wordType;
    private String number;
    private boolean _loaded;
    public boolean audioNotLoadedAsException;
    boolean invalid;

    /**
     * Modes in this list are turned off for this card; isDisabled adds further rules for note and
     * between-letter cards on top of it.
     */
    private List<AppMode> disabledModes = new ArrayList<AppMode>();
    private CardLoader _cardLoader;

    public Card(String id, Pack parent) {
        this.id = id;
        this.parent = parent;
        // The loader holds this card, so getImage, loadImage and loadAudio all act on this card's
        // own data.
        _cardLoader = new CardLoader(this);
    }

    public BitmapDrawable getImage(int requiredWidth, int requiredHeight) {
        return _cardLoader.getImage(requiredWidth, requiredHeight);
    }

    public void loadImage() {
        _cardLoader.loadImage();
    }

    public String getImageCredit() {
        return photocredit;
    }

    @Override
    public String toString() {
        // Prints uniqueid, not id.
        return "Card [id=" + uniqueid + "]";
    }

    public boolean isAudioLoadedForLanguage(Locality languageid) {
        return audioLoaded.contains(languageid);
    }

    public void setAudioLoadedForLanguage(Locality languageid) {
        audioLoaded.add(languageid);
    }

    public void setLoaded() {
        this._loaded = true;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public void loadAudio(boolean firstLanguageOnly) {
        this._cardLoader.loadAudio(firstLanguageOnly);
    }

    public void loadAudio() {
        loadAudio(false);
    }

    public String getPhotocredit() {
        return photocredit;
    }

    public void setPhotocredit(String photocredit) {
        this.photocredit = photocredit;
    }

    public Pack getParent() {
        return parent;
    }

    public String getLabelInLanguage1() {
        // Language 1 means the settings' target locality.
        return getLabelInLanguage(D.getSettings().getTargetLocality());
    }

    public String getAlphaCharacterForLabelInLanguage1() {
        return getAlphaCharacterForLabelInLanguage1(D.getSettings().getTargetLocality());
    }

    public String getLabelInLanguage1Formatted() {
        String labelInLanguage1 = getLabelInLanguage1();
        return upperCaseIfNEcessary(labelInLanguage1);
    }

    public String getLabelInLanguageFormatted(Locality languageId) {
        String label = getLabelInLanguage(languageId);
        // Applies the same uppercase rule as upperCaseIfNEcessary, but for any locality.
        if (D.getSettings().isUpperCase())
            label = label.toUpperCase();
        return label;
    }

    public String getLabelInLanguage2() {
        // Language 2 means the settings' native locality.
        return getLabelInLanguage(D.getSettings().getNativeLocality());
    }

    public String getLabelInLanguage2Formatted() {
        String labelInLanguage2 = getLabelInLanguage2();
        return upperCaseIfNEcessary(labelInLanguage2);
    }

    private String upperCaseIfNEcessary(String labelInLanguage1) {
        // toUpperCase without a locale argument uses the device's default locale.
        return D.getSettings().isUpperCase() ? labelInLanguage1.toUpperCase() : labelInLanguage1;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setAudioNotLoadedAsException() {
        this.audioNotLoadedAsException = true;
    }

    public boolean isValid() {
        return !invalid;
    }

    public void addTranslation(LocalisedEntry entry) {
        // A second entry for the same locality replaces the first.
        translations.put(entry.getLocality(), entry);
    }

    public String getLabelInLanguage(Locality languageId) {
        // Precondition: translations holds an entry for languageId; otherwise get returns null and
        // the call throws NullPointerException. The same holds for the other lookups that
        // dereference an entry.
        return translations.get(languageId).getTranslation();
    }

    private String getAlphaCharacterForLabelInLanguage1(Locality languageId) {
        return translations.get(languageId).getAlphabetCharacter();
    }


    /**
     * Returns the raw ResourceItem, unlike getImage(int, int), which asks the CardLoader for a
     * BitmapDrawable at the required size.
     */
    public ResourceItem getImage() {
        return image;
    }

    public void setImage(ResourceItem image) {
        this.image = image;
    }

    @Override
    public ResourceItem getResourceItem() {
        return image;
    }

    public LocalisedEntry getLocalisedEntry(Locality languageid) {
        return translations.get(languageid);
    }

    public String getAudioPath(Locality languageId) {
        // Needs both an entry for languageId and an audio ResourceItem on that entry.
        return getLocalisedEntry(languageId).getAudio().getPath();
    }

    public boolean isBetweenLetter() {
        return betweenLetter;
    }

    public void setBetweenLetter(boolean betweenLetter) {
        this.betweenLetter = betweenLetter;
    }

    public boolean isWordOnly() {
        // Word-only is set for the whole pack, so it is read from the parent.
        return parent.isWordOnly();
    }

    public void setWordType(WordType wordType) {
        this.wordType = wordType;
    }

    public LocalisedEntry getTranslationEntry(Locality targetLocality) {
        return translations.get(targetLocality);
    }

    public String getRomanisationForTargetLanguage() {
        return getTranslationEntry(D.getSettings().getTargetLocality()).getRomanisedTranslation();
    }

    public boolean isSingleCharacterInOneOfAlphabetPacks() {
        // True for any card in an alphabet-letters pack, and for between-letter cards in an
        // alphabet-letter-samples pack. A between-letter card in any other kind of pack gives
        // false.
        return (parent.isAlphabetLetterSamples() && isBetweenLetter()) || parent.isAlpahbetLettersType();
    }

    public String getRomanisation(Locality loc) {
        LocalisedEntry translationEntry = getTranslationEntry(loc);
        return translationEntry.getRomanisedTranslation();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public WordType getWordType() {
        return wordType;
    }

    private WordType getWordTypeFromLib() {
        // Looked up by id on every call; the wordType field set by setWordType is not read here.
        return D.getWordLib().getWordType(id);
    }

    private LibEntry getLibEntry() {
        return D.getWordLib().getLibEntry(id);
    }

    public boolean shouldColorText() {
        WordType wordTypeFromLib = getWordTypeFromLib();
        // A card with no word type in the library counts as uncoloured.
        return wordTypeFromLib != null && wordTypeFromLib.shouldColorText();
    }

    public int getTextColour() {
        // The lookup result is dereferenced directly, so a card whose id has no library word type
        // throws. shouldColorText reports that case as false.
        return getWordTypeFromLib().colour;
    }

    public int getWordTypeLabel() {
        // Dereferences the lookup directly, as getTextColour does; hasTypeLabel returns false when
        // there is no library word type.
        return getWordTypeFromLib().label;
    }

    public boolean hasTypeLabel() {
        WordType wordTypeFromLib = getWordTypeFromLib();
        return wordTypeFromLib != null && wordTypeFromLib.hasTypeLabel();
    }

    public boolean shouldShowCircle() {
        WordType wordTypeFromLib = getWordTypeFromLib();
        return wordTypeFromLib != null && wordTypeFromLib.shouldShowCircle();
    }

    public boolean drawCirleOnRight() {
        LibEntry libEntry = getLibEntry();
        return libEntry != null && libEntry.drawCirleOnRight();
    }

    public boolean drawCirleOnMiddle() {
        LibEntry libEntry = getLibEntry();
        return libEntry != null && libEntry.drawCirleOnMiddle();
    }

    public LocalisedEntry getTranslationEntryForTargetLocality() {
        return getTranslationEntry(D.getSettings().getTargetLocality());
    }

    public LocalisedEntry getTranslationEntryForNative() {
        return getTranslationEntry(D.getSettings().getNativeLocality());
    }

    public boolean isNoteLetter() {
        return noteLetter;
    }

    public void setNoteLetter(boolean noteLetter) {
        this.noteLetter = noteLetter;
    }

    public boolean isSingleNoteCard() {
        // && binds tighter than ||, so this reads: (between-letter card in a notes-examples pack)
        // or (any card in a notes pack) or (a note letter).
        return isBetweenLetter() && getParent().isNotesExamplesType() || getParent().isNotesType() || isNoteLetter();
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }


    public boolean isSame(Card other) {
        // Compares uniqueid only; both other and its uniqueid must be non-null.
        return other.uniqueid.equals(this.uniqueid);
    }

    public List<AppMode> getDisabledModes() {
        // Returns the live list, so changes a caller makes to it affect isDisabled.
        return disabledModes;
    }

    public void setDisabledModes(List<AppMode> disabledModes) {
        // Replaces the list reference; later addDisabledModes calls append to the new list.
        this.disabledModes = disabledModes;
    }

    public void addDisabledModes(AppMode mode) {
        this.disabledModes.add(mode);
    }

    public boolean isDisabled(AppMode mode) {
        // Starts as disabled, so in game modes note and between-letter cards skip the inner branch
        // and stay disabled.
        boolean result = true;
        if (mode == AppMode.REVIEW) {
            // note letters are only reviewed inside notes packs
            result = disabledModes.contains(mode) || (!parent.isNotesType() && isNoteLetter());
        } else if (mode == AppMode.MEMORY || mode == AppMode.ALPHA || mode.isQuizType()) {
            // separator and note cards are never played in games
            if (!isNoteLetter() && !isBetweenLetter()) {
                // Example: an ordinary card in MEMORY is disabled only if MEMORY is in
                // disabledModes. A between-letter card never reaches this line and returns true.
                result = disabledModes.contains(mode);
            }
        } else {
            // Every other mode looks only at the explicit list and ignores the card's flags.
            result = disabledModes.contains(mode);
        }
        return result;
    }
}
