// Stand-in for the Parse SDK's ParseQuery: filters the in-memory store of ParseObject by class and whereEqualTo.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
	private final String className;
	private final Map<String, Object> conditions = new HashMap<String, Object>();

	public ParseQuery(String className) {
		this.className = className;
	}

	public ParseQuery<T> whereEqualTo(String key, Object value) {
		conditions.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public void findInBackground(FindCallback<T> callback) {
		List<T> found = new ArrayList<T>();
		synchronized (ParseObject.store) {
			for (ParseObject object : ParseObject.store) {
				if (object.className.equals(className) && matches(object)) {
					found.add((T) object);
				}
			}
		}
		// Answers at once on the caller's thread with a null error; Parse itself answers later,
		// after a background server query.
		callback.done(found, null);
	}

	private boolean matches(ParseObject object) {
		for (Map.Entry<String, Object> condition : conditions.entrySet()) {
			Object value = object.get(condition.getKey());
			if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
				return false;
			}
		}
		return true;
	}
}
