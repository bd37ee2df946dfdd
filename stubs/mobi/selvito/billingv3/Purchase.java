// Stand-in for Google Play in-app billing v3 (TrivialDrive's Purchase): one owned product, read from its purchase JSON.
package mobi.selvito.billingv3;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mItemType;
	private final String mOriginalJson;
	private final String mSku;

	/**
	 * TrivialDrive keeps the signature; ignored here.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		mItemType = itemType;
		mOriginalJson = jsonPurchaseInfo;
		mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
	}
}
