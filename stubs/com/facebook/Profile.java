// Stand-in for the Facebook SDK's Profile: only the current-profile setter that logout uses.
package com.facebook;

public class Profile {
	private static Profile currentProfile;

	public static void setCurrentProfile(Profile profile) {
		// Only stored here; the Facebook SDK also caches the profile and broadcasts the change.
		currentProfile = profile;
	}
}
