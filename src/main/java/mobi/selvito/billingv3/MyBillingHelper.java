/*
 * Runs in-app billing for the pack selector screen through IabHelper. The constructor starts setup
 * and, on success, queries the inventory for every inactive pack plus the "all" bundle. The
 * inventory callback restores owned purchases and the bundle price. The confirmation dialogs lead
 * to purhase, which launches the purchase flow; its result comes back through handleActivityResult
 * and onpurchaseFinished. Both paths end in completePurchase, which records the item in the
 * purchase database and updates app state and navigation. The session flag
 * hasRestoredTransactionsInThisSession decides whether a completion shows a toast, and onDestroy
 * disposes and nulls the helper so later callbacks return early.
 */
package mobi.selvito.billingv3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mobi.selvito.AppState;
import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.domain.Pack;

public class MyBillingHelper {

	/**
	 * Set to null by onDestroy; the setup, inventory and purchase callbacks check for null before
	 * touching it.
	 */
	IabHelper mHelper;

	private static final String ANDROID_TEST_PURCHASED = "android.test.purchased";
	/**
	 * Request code passed to launchPurchaseFlow; the activity must forward its onActivityResult to
	 * handleActivityResult so IabHelper can match this code and finish the flow.
	 */
	static final int RC_REQUEST = 10001;

	PackSelectorActivity activity;

	public MyBillingHelper(PackSelectorActivity packSelectorActivityNew) {
		String publickey = packSelectorActivityNew.getResources().getString(R.string.setting_google_key);
		mHelper = new IabHelper(packSelectorActivityNew, publickey);
		activity = packSelectorActivityNew;
		try {
			// Setup is asynchronous and the inventory query starts only after a successful setup.
			// mGotInventoryListener is a field initializer, so it is already assigned when the
			// constructor body runs this code.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess() && mHelper != null) {
						mHelper.queryInventoryAsync(true, getAllPossibleSkus(), mGotInventoryListener);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Consumes the static test product so it can be bought again. The purchase JSON is assembled
	 * locally from the package name, and nothing happens unless isDebug() returns true.
	 */
	private void consumeTestProduct() {
		if (isDebug()) {
			try {
				String string = activity.getPackageName();
				String THAT_JSON_STRING = "{\"packageName\":\"" + string
						+ "\",\"orderId\":\"transactionId." + ANDROID_TEST_PURCHASED
						+ "\",\"productId\":\"" + ANDROID_TEST_PURCHASED
						+ "\",\"developerPayload\":\"123\",\"purchaseTime\":0,\"purchaseState\":0,\"purchaseToken\":\"inapp:"
						+ string + ":" + ANDROID_TEST_PURCHASED + "\"}";
				Purchase purchase = new Purchase("inapp", THAT_JSON_STRING, "");
				mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

					@Override
					public void onConsumeFinished(Purchase purchase, IabResult result) {
						Log.d(Constants.TAG, "Result: " + result);
					}

				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only packs that are not active are queried, and "all" is always appended. For example,
	 * active pack A and inactive pack B give ["B", "all"].
	 */
	private List<String> getAllPossibleSkus() {
		List<String> result = new ArrayList<String>();

		Collection<Pack> allPacks = getAppState().getAllPacks();
		for (Pack p : allPacks) {
			if (!p.isActive()) {
				result.add(p.getId());
			}
		}
		result.add("all");
		return result;

	}

	protected AppState getAppState() {
		return D.getAppState();
	}

	/**
	 * The inventory is stored in app state even when the query failed or the helper was already
	 * disposed.
	 */
	public void onQueryInventoryFinished2(IabResult result, Inventory inventory) {
		Log.d(Constants.TAG, "Query inventory finished.");

		getAppState().setInventory(inventory);

		if (mHelper == null)
			return;

		// On failure the buy-all UI is still set up, but no purchases are restored and no price is
		// loaded.
		if (result.isFailure()) {
			activity.setupBuyAllUI();
			return;
		}

		Log.d(Constants.TAG, "Query inventory was successful.");
		// Marks these completions as restorations, so showCompleteMsg shows no download toast for
		// them. purhase resets the flag before a real purchase.
		D.getAppState().setHasRestoredTransactionsInThisSession(true);

		Purchase purchase;
		// Every known pack is checked, not only the queried ones, and each owned pack goes through
		// the same completion path as a new purchase.
		for (Pack pack : D.getAppState().getAllPacks()) {
			purchase = inventory.getPurchase(pack.getId());
			if (purchase != null) {
				completePurchase(pack.getId());
			}
		}

		// The bundle price comes only from the "all" SKU details; until they arrive, the dialogs
		// show an empty price.
		SkuDetails allSkuDetails = inventory.getSkuDetails("all");
		if (allSkuDetails != null) {
			D.getAppState().setAllPacksPrice(allSkuDetails.getPrice());
			activity.setAllPriceText();
		}
		purchase = inventory.getPurchase("all");
		if (purchase != null) {
			completePurchase("all");
		}

		activity.setupBuyAllUI();
		// Runs after the UI update, so a debug consume cannot delay restoring purchases.
		consumeTestProduct();
	}

	public void onDestroy() {
		Log.d(Constants.TAG, "Destroying helper.");
		if (mHelper != null) {
			try {
				mHelper.dispose();
				mHelper = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void complain(String message) {
		Log.e(Constants.TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void info(String message) {
		alert(message);
	}

	/**
	 * Builds a dialog with a single neutral "OK" button; it must be called where the activity can
	 * show dialogs.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(Constants.TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Shared base for the purchase dialogs: cancel does nothing, and the positive button starts
	 * purhase for the given pack id, or for "all".
	 */
	private AlertDialog.Builder getPurchaseAlertBase(String title, final String packId, String okString) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setIcon(R.drawable.unlock);
		alert.setTitle(title);

		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.setPositiveButton(okString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				purhase(packId);
			}
		});

		return alert;
	}

	/**
	 * Without a connection, only a warning is shown and no purchase dialog opens.
	 */
	public void maybePurchaseAllPacks() {

		if (!D.getAppState().isInternetConnectionAvailable()) {
			noInternetWarning();
			return;
		}

		AlertDialog.Builder alert = getPurchaseAlertBase(activity.getString(R.string.unlock_all_packs), "all",
				activity.getString(R.string.ok));

		String line1 = activity.getString(R.string.unlock_all_packs_popup) + "  "
				+ saveString(getAppState().getAllPacksPrice());
		String line2 = activity.getString(R.string.unlock_all_packs_popup_line2);

		alert.setMessage(line1 + "\n\n" + line2);

		alert.show();
	}

	public void maybePurchasePack(Pack pack) {
		if (!D.getAppState().isInternetConnectionAvailable()) {
			noInternetWarning();
			return;
		}
		// The upper-cased label is used in both the title and the question text.
		final String label = pack.getLabelInCurrentLanguage().toUpperCase();

		AlertDialog.Builder alert = getPurchaseAlertBase(
				activity.getSaveString(R.string.unlock_packs_popup_title, label),
				pack.getId(), activity.getString(R.string.purchase_this_pack));

		LayoutInflater vi;
		vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = vi.inflate(R.layout.purchase_popup, null);

		alert.setIcon(R.drawable.unlock);

		// The popup offers both this pack's price and the bundle price; null prices become empty
		// text through saveString.
		setTextInPopup(view, R.id.purchasepopup_text_pack, activity.getString(R.string.do_you_want_to_purchase_the_pack,
				label));
		setTextInPopup(view, R.id.purchasepopup_text_pack_price, saveString(pack.getPrice()));

		setTextInPopup(view, R.id.purchasepopup_text_all, activity
				.getString(R.string.do_you_want_to_purchase_the_pack_all_options));

		setTextInPopup(view, R.id.purchasepopup_text_all_price, saveString(getAppState().getAllPacksPrice()));

		alert.setView(view);

		// The neutral button lets the user buy the bundle directly from a single-pack dialog.
		alert.setNeutralButton(R.string.purchase_all_packs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				purhase("all");
			}
		});

		alert.show();
	}

	private String saveString(String allPacksPrice) {
		return allPacksPrice == null ? "" : allPacksPrice;
	}

	private void setTextInPopup(View view, int textViewId, String string) {
		TextView textView = (TextView) view.findViewById(textViewId);
		textView.setText(string);
	}

	/*
	 * Verifies the developer payload of a purchase. Every payload is
	 * currently accepted.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	private boolean isDebug() {
		return false;
	}

	/**
	 * Returns false once the helper is disposed, so the activity handles the result itself.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper != null ? mHelper.handleActivityResult(requestCode, resultCode, data) : false;

	}

	private boolean isPackSelectorCurrent() {
		return D.getAppState().getCurrentActivity() instanceof PackSelectorActivity;
	}

	/**
	 * If IabHelper setup has not finished, only a prompt is shown and no purchase flow starts.
	 */
	public void purhase(String packid) {
		if (!mHelper.mSetupDone) {
			D.getDialogUtils().startPromptDialog("Inapp purchase not available. Please try again later");
		} else {
			// Cleared so the completion of this user purchase shows the download toast.
			D.getAppState().setHasRestoredTransactionsInThisSession(false);

			String productId = packid;
			if (isDebug()) {
				productId = ANDROID_TEST_PURCHASED;
			}
			// Remembers the real pack id so debug mode can map the test product's SKU back to the
			// pack the user chose.
			D.getAppState().setDebugCurrentlyPurchasingPack(packid);

			mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, mPurchaseFinishedListener, "");
		}
	}

	private void noInternetWarning() {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(R.string.no_internet);
		alert.setMessage(R.string.unlock_nointernet_text);

		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			onpurchaseFinished(result, purchase);
		}
	};

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			onQueryInventoryFinished2(result, inventory);
		}
	};

	// Callback for when a purchase is finished
	private void onpurchaseFinished(IabResult result, Purchase purchase) {
		Log.d(Constants.TAG, "Purchase finished: " + result + ", purchase: " + purchase);

		if (mHelper != null) {

			// An already-owned failure shows an info dialog and still falls through to unlock the
			// item. Every other failure reports an error and stops.
			if (result.isFailure()) {
				if (result.isAlreadyOwned()) {
					info("You already own this item, it will be unlocked");
				} else {
					complain("Error purchasing: " + result);
					return;
				}
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(Constants.TAG, "Purchase successful.");

			// The SKU is used as the pack id. In debug mode it is replaced by the remembered pack
			// id, because the test product's SKU names no pack.
			String itemId = purchase.getSku();
			if (isDebug()) {
				if (itemId.equals(ANDROID_TEST_PURCHASED)) {
					mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

						@Override
						public void onConsumeFinished(Purchase purchase, IabResult result) {
							// do nothing
						}
					});
				}
				itemId = D.getAppState().getDebugCurrentlyPurchasingPack();
			}
			Log.d(Constants.TAG, "PackLoadingService.onStartCommand");

			completePurchase(itemId);
		}
	}

	/**
	 * Toasts only while the pack selector is the current activity and only for purchases made in
	 * this session, not for restored ones.
	 */
	private void showCompleteMsg() {
		if (isPackSelectorCurrent()) {
			if (!D.getAppState().isHasRestoredTransactionsInThisSession()) {
				Toast.makeText(D.getAppState().getCurrentActivity(),
						R.string.resources_will_be_downloaded, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Records the item as purchased, then updates the UI. "all" only hides the buy-all link, while
	 * a pack id refreshes the grid.
	 */
	private void completePurchase(String itemId) {
		if (Pack.isAll(itemId)) {
			showCompleteMsg();
			D.getPurchaseDatabase().updatePurchaseSuccess("all");
			D.getNavigator().hidePurchaseAllLinkIfNotNull();
		} else {
			Pack purchasedPack = D.getAppState().getPackage(itemId);
			// The id is recorded even when app state knows no pack with that id; the toast and
			// grid refresh then don't happen.
			D.getPurchaseDatabase().updatePurchaseSuccess(itemId);
			if (purchasedPack != null) {
				showCompleteMsg();
				// Buying a multi-pack records each subpack, adds each one to app state as its own
				// pack, and removes the multi-pack itself.
				if (purchasedPack.isMultiPack()) {
					for (Pack p : purchasedPack.getSubpacks()) {
						D.getPurchaseDatabase().updatePurchaseSuccess(p.getId());
						D.getAppState().addPack(p);
					}
					D.getAppState().removePack(purchasedPack);
				}
				else {
					D.getPurchaseDatabase().updatePurchaseSuccess(purchasedPack.getId());
				}
				D.getNavigator().refreshPackSelectorGridIfNotNull();
			}
		}
	}
}
