/*
 * Keeps a map from string id to LibEntry; adding an existing id replaces its entry, and
 * getWordType returns that entry's value, or null when the id is absent.
 */
package mobi.selvito;

import java.util.HashMap;
import java.util.Map;

import mobi.selvito.domain.LibEntry;
import mobi.selvito.domain.WordType;

public class WordLib {

	private Map<String, LibEntry> wordlib =new HashMap<String, LibEntry>();

	public void addWordLibItem(String key, LibEntry l) {

		wordlib.put(key, l);
	}

	public WordType getWordType(String id) {
		LibEntry libEntry = wordlib.get(id);
		return libEntry != null ? libEntry.getValue() : null;
	}

	public LibEntry getLibEntry(String id) {
		return wordlib.get(id);
	}

	public boolean isEmpty() {
		return wordlib.isEmpty();
	}








}
