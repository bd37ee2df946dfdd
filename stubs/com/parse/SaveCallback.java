// Stand-in for the Parse SDK's SaveCallback: the answer of ParseObject.saveInBackground.
package com.parse;

public interface SaveCallback {
	void done(ParseException e);
}
