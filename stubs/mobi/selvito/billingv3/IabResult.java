// Stand-in for Google Play in-app billing v3 (TrivialDrive's IabResult): the outcome of a billing call.
package mobi.selvito.billingv3;

public class IabResult {
	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int ITEM_ALREADY_OWNED = 7;

	private final int mResponse;
	private final String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public boolean isAlreadyOwned() {
		return mResponse == ITEM_ALREADY_OWNED;
	}

	@Override
	public String toString() {
		// TrivialDrive prints a description, not code.
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
