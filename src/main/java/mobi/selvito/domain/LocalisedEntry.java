/*
 * Holds one card's content for a single locality: the translated word, its audio, an alphabet
 * character, a romanisation, short and long notes, and further audio resources stored under string
 * keys. Card keys its translations map by getLocality when the entry is added, so calling
 * setLocality later leaves the entry under its old key.
 */
package mobi.selvito.domain;

import java.util.Collection;
import java.util.HashMap;

public class LocalisedEntry {

    private Locality locality;
    private String translation;
    private ResourceItem audio;
    private String alphabetCharacter;
    private String romanisedTranslation;
    private String shortNote;
    private String longNote;
    /**
     * Adding under an existing key replaces the earlier resource.
     */
    private HashMap<String, ResourceItem> embeddedAudios = new HashMap<String, ResourceItem>();

    public LocalisedEntry(Locality locality, String translation) {
        this.locality = locality;
        this.translation = translation;
    }

    public Locality getLocality() {
        return locality;
    }

    public void setLocality(Locality locality) {
        this.locality = locality;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public ResourceItem getAudio() {
        return audio;
    }

    public void setAudio(ResourceItem audio) {
        this.audio = audio;
    }

    public String getAlphabetCharacter() {
        return alphabetCharacter;
    }

    public void setAlphabetCharacter(String alphabetCharacter) {
        this.alphabetCharacter = alphabetCharacter;
    }

    public String getRomanisedTranslation() {
        return romanisedTranslation;
    }

    public void setRomanisedTranslation(String romanisedTranslation) {
        this.romanisedTranslation = romanisedTranslation;
    }

    public String getShortNote() {
        return shortNote;

    }

    public void setShortNote(String shortNote) {
        this.shortNote = shortNote;
    }

    public String getLongNote() {
        return longNote;
    }

    public void setLongNote(String longNote) {
        this.longNote = longNote;
    }

    public void addEmbeddedAudio(String key, ResourceItem resourceItem) {
        embeddedAudios.put(key, resourceItem);
    }

    public Collection<ResourceItem> getEmbeddedAudios() {
        // Returns the map's live values view, in no fixed order; later additions appear in it.
        return embeddedAudios.values();
    }

    public ResourceItem getEmbeddedAudio(String key) {
        // Null when no audio was added under key.
        return embeddedAudios.get(key);
    }
}
