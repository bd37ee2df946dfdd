package mobi.selvito.billingv3;

import mobi.selvito.D;

/**
 * The packs purchased on this device, kept in the preferences across runs.
 */
public class PackPurchaser {

	private static final String PURCHASED = "PURCHASED_";

	/**
	 * Stored under the key "PURCHASED_" + packId, for example "PURCHASED_all". commit writes
	 * synchronously.
	 */
	public void updatePurchaseSuccess(String packId) {
		D.getSettingsStorage().getPreferences().edit().putBoolean(PURCHASED + packId, true).commit();
	}

	public boolean isPurchasedSuccesfully(String packId) {
		return D.getSettingsStorage().getBooleanProperty(PURCHASED + packId, false);
	}
}
