/*
 * Reads the word library JSON from the localities directory, or from the same relative path under
 * the remote base URL. It registers one LibEntry per element of "entries", keyed by the cleaned
 * id; each entry needs a word type, while location is optional.
 */
package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.domain.LibEntry;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.domain.WordType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordLibJsonLoader extends JsonLoader {
	private static final String PATH = "_word_lib.json";

	@Override
	ResourceItem getFilePath(){
		return new ResourceItem(PathUtils.getLocalitiesDir()+ PATH, "https://assets.example/content/"+PathUtils.getLocalitiesDir()+ PATH);
	}

	@Override
	protected void parse(JSONObject obj) {
		try {
			JSONArray jsonArray = obj.getJSONArray("entries");

			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String key = clean(item.getString("id"));

				// Unlike the pack loaders, this reads the word type with the mandatory getter.
				WordType wordType = (WordType)getEnumTypeMandatory(item, "wordtype", WordType.class);
				LibEntry libEntry = new LibEntry(key, wordType);
				libEntry.setLocation(getStringOptional(item, "location"));
				D.getWordLib().addWordLibItem(key, libEntry);
			}
		} catch (JSONException e) {
			// A missing entries array, id or other required key stops the parse as a
			// RuntimeException; entries added before it stay registered.
			throw new RuntimeException(e);
		}
	}
}
