// Stand-in for the Parse SDK's LogInCallback: the answer of ParseFacebookUtils.logInWithReadPermissionsInBackground.
package com.parse;

public interface LogInCallback {
	void done(ParseUser user, ParseException e);
}
