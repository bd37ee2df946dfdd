// Stand-in for Google Play in-app billing v3 (TrivialDrive's SkuDetails): the shop's price of one product.
package mobi.selvito.billingv3;

public class SkuDetails {
	private final String mPrice;

	SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}
