// Stand-in for Google Play in-app billing v3 (TrivialDrive's IabHelper, pre-2015 form). It answers unpaid:
// setup succeeds, the inventory gives prices but holds no purchase, and a purchase flow ends as cancelled by the user.
// Only a test's own call to recordOwnedForTest makes a product owned. Callbacks are answered at once, on the caller's thread.
package mobi.selvito.billingv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String PACK_PRICE = "$1.99";
	private static final String ALL_PACKS_PRICE = "$4.99";
	private static final String ALL_PACKS_SKU = "all";

	private static final Set<String> ownedForTest = new HashSet<String>();

	boolean mSetupDone = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is ignored, so no purchase signature is ever verified.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** Test hook, never called by the app: from now on the shop says the product is owned. */
	public static void recordOwnedForTest(String sku) {
		ownedForTest.add(sku);
	}

	/** Test hook, never called by the app: forgets what recordOwnedForTest recorded. */
	public static void clearOwnedForTest() {
		ownedForTest.clear();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
	}

	/**
	 * There is no setup check; the real helper throws IllegalStateException before startSetup.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				String price = ALL_PACKS_SKU.equals(sku) ? ALL_PACKS_PRICE : PACK_PRICE;
				inventory.addSkuDetails(sku, new SkuDetails(price));
			}
		}
		for (String sku : ownedForTest) {
			inventory.addPurchase(ownedPurchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		if (ownedForTest.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), ownedPurchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "User canceled."), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		// Reports success, but the sku stays owned, unlike a real consume.
		listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose() {
		// no billing service is bound, so there is nothing to release
	}

	private static Purchase ownedPurchase(String sku) {
		try {
			return new Purchase(ITEM_TYPE_INAPP, new JSONObject().put("productId", sku).toString(), "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
