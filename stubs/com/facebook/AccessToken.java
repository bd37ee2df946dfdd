// Stand-in for the Facebook SDK's AccessToken: only the current-token setter that logout uses.
package com.facebook;

public class AccessToken {
	private static AccessToken currentAccessToken;

	public static void setCurrentAccessToken(AccessToken accessToken) {
		// Only stored here; the Facebook SDK also caches the token and broadcasts the change.
		currentAccessToken = accessToken;
	}
}
