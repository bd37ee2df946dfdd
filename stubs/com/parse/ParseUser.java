// Stand-in for the Parse SDK's ParseUser: nobody signs in here, so there is never a current user.
package com.parse;

public class ParseUser extends ParseObject {

	ParseUser() {
		super("_User");
	}

	public static ParseUser getCurrentUser() {
		return null;
	}

	public static void logOut() {
		// nobody is signed in, so there is no session to end
	}

	public boolean isNew() {
		return getObjectId() == null;
	}
}
