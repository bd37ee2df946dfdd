/*
 * Turns one pack's JSON document into cards attached to the Pack given at construction.
 * getFilePath supplies a local path and a remote URL built from the same relative path, and parse
 * receives the root object. parse first reads the "config" object into pack-level settings. It
 * then builds one Card per element of "cards", filling in translations, notes with embedded audio
 * and, when the pack has images, image data, and adds each card to the pack. That pack is the
 * shared state that every helper writes into.
 */
package mobi.selvito.resources;

import java.util.List;

import mobi.selvito.D;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.ConfigTypes;
import mobi.selvito.domain.LocalisedEntry;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.domain.WordType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackJsonLoader extends JsonLoader {
	/**
	 * The pack that receives the config values and the cards; each new card is also built with
	 * this pack as its owner.
	 */
	private Pack _pack;

	public PackJsonLoader(Pack pack) {
		this._pack = pack;
	}

	@Override
	ResourceItem getFilePath() {
		// The local path and the remote URL share one relative path; the URL is that path appended
		// to a fixed base.
		return new ResourceItem(
				getPackFilePath(),
				"https://assets.example/content/"
						+ getPackFilePath());
	}

	private String getPackFilePath() {
		String filePath;
		// With per-language files, the name carries the lowercased target language: pack id
		// "animals" with language "EN" gives packs dir + "animals_en.json". Otherwise a prefix
		// from app state goes in front of the id, so prefix "es/" gives packs dir +
		// "es/animals.json".
		if (D.getAppDefinition().isSepareteLanguagePackagesFiles()) {
			String suffix = D.getSettings().getTargetLocality().getLanguage()
					.toLowerCase();
			System.out.println("load pack with " + _pack.getId() + "_"
					+ suffix);
			filePath = PathUtils.getPacksDir() + _pack.getId() + "_" + suffix
					+ ".json";
		} else {
			String prefix = D.getAppState()
					.getPathPrefixForCurrentPacksLocations();
			filePath = PathUtils.getPacksDir() + prefix + _pack.getId()
					+ ".json";
		}
		return filePath;
	}

	private void parseConfigs(JSONObject obj) {
		_pack.setNoShuffle(getBooleanOptional(obj, "noshuffle"));
		_pack.setPackType((ConfigTypes.PackTypes) getEnumType(obj, "packtype",
				ConfigTypes.PackTypes.class));
		_pack.setPackLevel((ConfigTypes.PackLevel) getEnumType(obj, "packlevel",
				ConfigTypes.PackLevel.class));
		_pack.setParentPack(getBooleanOptional(obj, "hasChildPacks"));
		_pack.setCardNumbers(getBooleanOptional(obj, "cardnumbers"));

		_pack.setWordType((ConfigTypes.WordType) getEnumType(obj, "wordtype",
				ConfigTypes.WordType.class));

		// disabledmodes is one string that parseDisabledModes turns into a list; parse reads each
		// card's cfg-disabledmodes the same way.
		String modes = getStringOptional(obj, "disabledmodes");
		List<AppMode> disabledModes = parseDisabledModes(modes);
		_pack.setDisabledModes(disabledModes);
	}

	@Override
	protected void parse(JSONObject obj) {
		try {
			// config and cards are required. A missing key raises JSONException, which is rethrown
			// unchecked and stops parsing, but cards already added stay on the pack.
			parseConfigs(obj.getJSONObject("config"));

			JSONArray jsonArray = obj.getJSONArray("cards");

			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				JSONObject item = jsonArray.getJSONObject(i);

				// id and uniqueid are mandatory for each card; every other card field is read with
				// an optional getter.
				String id = item.getString("id");
				String uniqueid = item.getString("uniqueid");

				Card _card = new Card(id, _pack);
				_card.setUniqueid(uniqueid);

				_card.setBetweenLetter(getBooleanOptional(item, "cfg-between_char"));
				_card.setNoteLetter(getBooleanOptional(item,"cfg-note_char"));
				
				String modes = getStringOptional(item,"cfg-disabledmodes");
				List<AppMode> disabledModes = parseDisabledModes(modes);
				_card.setDisabledModes(disabledModes);
				
				_card.setNumber(getStringOptional(item, "number"));
				// The card's word type uses the domain WordType enum, not the ConfigTypes.WordType
				// that parseConfigs uses for the pack.
				_card.setWordType((WordType)getEnumType(item, "wordtype", WordType.class));

				// Translations are read before image data. Both throw JSONException on a missing
				// mandatory key, and the catch below turns it into a RuntimeException.
				populateTranslations(item, _card);
				populateImageData(item, _card);

				_pack.addCard(_card);

			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Image data is required only when the pack reports images. In that case "image" must hold
	 * imagePath and url_600, which become the local path and the download URL.
	 */
	private void populateImageData(JSONObject item, Card _card) throws JSONException {
		if (_pack.isImages()) {
			JSONObject imageObject = item.getJSONObject("image");
			_card.setImage(new ResourceItem(imageObject
					.getString("imagePath"), imageObject
					.getString("url_600")));
		}
	}

	private void populateTranslations(JSONObject parent, Card _card)
			throws JSONException {
		// Each element needs a language and a translation object holding translation text and an
		// audio object. The language key is resolved to a locality through app state. Audio path
		// and URL are optional, and a ResourceItem is built even when both are absent.
		JSONArray jsonArray = parent.getJSONArray("translations");
		for (int i = 0, size = jsonArray.length(); i < size; i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			JSONObject translation = item.getJSONObject("translation");
			JSONObject audio = translation.getJSONObject("audio");
			LocalisedEntry entry = new LocalisedEntry(
					D.getAppState().getLocalityByKey(
							item.getString("language")),
					translation.getString("translation"));

			entry.setRomanisedTranslation(getStringOptional(translation,
					"romanisedtranslation"));
			entry.setAudio(new ResourceItem(getStringOptional(audio, "audioPath"),
					getStringOptional(audio, "audioUrl")));
			entry.setAlphabetCharacter(getStringOptional(translation,
					"alphabetCharacterTranslation"));
			
			// Notes are read from the outer translations element (item), not from the nested
			// translation object.
			parseNotes(item,entry);
			
			_card.addTranslation(entry);
		}
	}

	/**
	 * Returns the note's translation text, or null when the key is missing, because the
	 * JSONException from getJSONObject is swallowed. Each embedded audio is registered on the
	 * entry under its key. A bad element is printed and skipped without stopping the others, and a
	 * missing embeddedAudios array is printed before the translation is still read.
	 */
	private String populateNotes(JSONObject item, String key, LocalisedEntry entry)  {
		String result = null;
		try {
			JSONObject note = item.getJSONObject(key);
			if(note != null){
				try {
					JSONArray audios = note.getJSONArray("embeddedAudios");
					for (int i = 0, size = audios.length(); i < size; i++) {
						try {
							JSONObject audio = audios.getJSONObject(i);
							ResourceItem resourceItem = new ResourceItem(getString(audio,"audioPath"), getString(audio,"audioUrl"));
							resourceItem.setRomanisation(getStringOptional(audio,  "romanisedtranslation"));
							resourceItem.setTranslation(getStringOptional(audio,  "translation"));
							
							entry.addEmbeddedAudio(getString(audio,"key"), resourceItem);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
				
			}
			
			result = note.getString("translation");
		} catch (JSONException e) {
			
		}
		return result;
	}

	private void parseNotes(JSONObject item, LocalisedEntry entry){
		// The short and long notes are independent: either may come back null without affecting
		// the other, and both can add embedded audio to the same entry.
		entry.setShortNote(populateNotes(item,"definitions_short", entry));
		entry.setLongNote(populateNotes(item,"definitions_long", entry));
	}
	
}
