// Stand-in for the Parse SDK's ParseFacebookUtils (Facebook sign-in): every login answers as a cancelled login.
package com.parse;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

public class ParseFacebookUtils {

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions,
			LogInCallback callback) {
		// Answers at once on the caller's thread, not later as the SDK does.
		callback.done(null, null);
	}
}
