/*
 * Buys packs through IabHelper's test hooks: recordOwnedForTest makes the shop report a product as
 * owned, so that buying it succeeds, and without it a purchase ends in an error dialog. Purchases
 * land in the purchase database, which decides which packs are active: free ones, bought ones, or
 * every pack once the all-packs product is bought. The tests cover the locked-pack popup, the
 * buy-all row, purchases the shop reports at start, multi-pack products and a purchase without a
 * network.
 */
package mobi.selvito;

import static mobi.selvito.App.clickPack;
import static mobi.selvito.App.packs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.PackViewerActivity;
import mobi.selvito.billingv3.IabHelper;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.PurchaseType;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * Forgets owned products after each test, so that one marked owned cannot make a purchase
	 * succeed in a later test.
	 */
	@After
	public void forgetOwned() {
		IabHelper.clearOwnedForTest();
	}

	/**
	 * The dialog shown last, whether a purchase popup or the result message that follows it.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Presses a button of the latest dialog and lets the work it queued run.
	 */
	private static void press(int button) {
		dialog().getButton(button).performClick();
		App.idle();
	}

	private static String text(AlertDialog popup, int id) {
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	/**
	 * True once the purchase database holds a successful purchase for the id.
	 */
	private static boolean purchased(String id) {
		return D.getPurchaseDatabase().isPurchasedSuccesfully(id);
	}

	@Test
	public void lockedPackStaysLockedUnpaidAndOpensOncePurchased() {
		PackSelectorActivity selector = App.start();
		clickPack(selector, "TRAVEL locked");
		AlertDialog popup = dialog();
		assertEquals("Unlock TRAVEL", shadowOf(popup).getTitle().toString());
		assertEquals("Do you want to buy the pack TRAVEL?", text(popup, R.id.purchasepopup_text_pack));
		assertEquals("$1.99", text(popup, R.id.purchasepopup_text_pack_price));
		assertEquals("$4.99", text(popup, R.id.purchasepopup_text_all_price));
		assertEquals("Buy this pack", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Nothing owned, so the purchase ends in an error message dialog.
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Error: Error purchasing"));

		clickPack(selector, "TRAVEL locked");
		assertEquals("Buy all packs", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Error: Error purchasing"));
		// After both failures nothing is recorded, the pack is still listed as locked and no
		// screen was started.
		assertFalse(purchased("travel") || purchased(Pack.ALL));
		assertTrue(packs(selector).contains("TRAVEL locked"));
		assertNull(shadowOf(selector).getNextStartedActivity());

		IabHelper.recordOwnedForTest("travel");
		clickPack(selector, "TRAVEL locked");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(purchased("travel"));
		// A successful purchase shows a toast about downloading the pack resources.
		assertEquals("The pack resources will be downloaded", ShadowToast.getTextOfLatestToast());
		// The bought pack is listed without the " locked" suffix and opens in the viewer.
		clickPack(selector, "TRAVEL");
		assertTrue(App.follow(selector) instanceof PackViewerActivity);
		assertEquals("travel", D.getAppState().getCurrentPack().getId());
	}

	@Test
	public void buyAllRowUnlocksEveryPackAndHides() {
		PackSelectorActivity selector = App.start();
		View row = selector.findViewById(R.id.all_packs_row);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals("Unlock all packs for $4.99", ((TextView) selector.findViewById(R.id.all_packs_text)).getText().toString());

		IabHelper.recordOwnedForTest(Pack.ALL);
		row.performClick();
		App.idle();
		assertEquals("Unlock all packs", shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(purchased(Pack.ALL));
		assertFalse(purchased("travel"));
		assertTrue(packs(selector).contains("TRAVEL"));
		assertEquals(View.GONE, row.getVisibility());
	}

	@Test
	public void purchaseTheShopReportsAtStartIsRecordedAndKeptAcrossRestarts() {
		IabHelper.recordOwnedForTest("travel");
		PackSelectorActivity selector = App.start();
		assertTrue(purchased("travel"));
		assertTrue(packs(selector).contains("TRAVEL"));
		// nothing is left to purchase
		assertEquals(View.GONE, selector.findViewById(R.id.all_packs_row).getVisibility());

		// Even with the shop's record cleared, a new launch lists TRAVEL unlocked, since the
		// purchase now comes from the database.
		IabHelper.clearOwnedForTest();
		PackSelectorActivity again = App.follow(App.launch());
		assertTrue(packs(again).contains("TRAVEL"));
	}

	@Test
	public void packIsActiveWhenFreeOrPurchasedOrAllPurchased() {
		App.start();
		Pack free = new Pack("free", PurchaseType.FREE, null);
		Pack paid = new Pack("paid", PurchaseType.IAP, null);
		Pack other = new Pack("other", PurchaseType.IAP, null);
		assertTrue(free.isActive());
		assertFalse(paid.isActive() || other.isActive());
		D.getPurchaseDatabase().updatePurchaseSuccess("paid");
		assertTrue(paid.isActive());
		assertFalse(other.isActive());
		D.getPurchaseDatabase().updatePurchaseSuccess(Pack.ALL);
		assertTrue(other.isActive());
	}

	@Test
	public void multiPackPurchaseAddsItsSubpacks() {
		App.start();
		Pack bundle = new Pack("bundle", PurchaseType.IAP, null);
		bundle.addSubPack(new Pack("bundle_a", PurchaseType.IAP, null));
		bundle.addSubPack(new Pack("bundle_b", PurchaseType.IAP, null));
		D.getAppState().addPack(bundle);
		IabHelper.recordOwnedForTest("bundle");
		D.getBilling().purhase("bundle");
		App.idle();
		assertNull(D.getAppState().getPackage("bundle"));
		assertTrue(D.getAppState().getPackage("bundle_a").isActive());
		assertTrue(purchased("bundle_a") && purchased("bundle_b"));
	}

	@Test
	public void withoutInternetAPurchaseOnlyWarns() {
		PackSelectorActivity selector = App.start();
		// A null active network means no connection for the app.
		shadowOf((ConnectivityManager) selector.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickPack(selector, "TRAVEL locked");
		AlertDialog warning = dialog();
		assertEquals("No internet connection", shadowOf(warning).getTitle().toString());
		selector.findViewById(R.id.all_packs_row).performClick();
		App.idle();
		// The buy-all row shows a fresh warning dialog of its own, not the one from the pack tap.
		assertNotSame(warning, dialog());
		assertEquals("No internet connection", shadowOf(dialog()).getTitle().toString());
	}
}
