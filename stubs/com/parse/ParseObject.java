// Stand-in for the Parse SDK's ParseObject (the sign-in service's cloud store):
// objects live in a static in-memory store once saved; nothing leaves the device.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {
	static final List<ParseObject> store = new ArrayList<ParseObject>();
	private static int lastObjectId;

	final String className;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private String objectId;

	public ParseObject(String className) {
		this.className = className;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public boolean getBoolean(String key) {
		Object value = values.get(key);
		return value instanceof Boolean && (Boolean) value;
	}

	public String getObjectId() {
		return objectId;
	}

	/**
	 * Runs at once on the caller's thread, unlike the SDK's background save.
	 */
	public void saveInBackground() {
		synchronized (store) {
			if (objectId == null) {
				objectId = String.valueOf(++lastObjectId);
				store.add(this);
			}
		}
	}

	public void saveInBackground(SaveCallback callback) {
		saveInBackground();
		callback.done(null);
	}
}
