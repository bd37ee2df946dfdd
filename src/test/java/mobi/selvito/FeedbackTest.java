/*
 * Robolectric tests for the rating popup and the bad-word report, both of which post to a stub
 * FeedbackServer. The server is started before each test and stopped after it. Posts are found by
 * their "type" field through awaitPost, which polls while idling the app. The helpers open the
 * rate popup from the drawer, fill in stars and a comment, and open the report dialog from the
 * Learn screen's popup menu.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.PackViewerActivity;
import mobi.selvito.stubs.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void startFeedbackServer() throws Exception {
		// Started before each test, so a post sent at any point of the test has a server to reach.
		FeedbackServer.start();
	}

	@After
	public void stopFeedbackServer() throws Exception {
		// The app is settled before the server stops, so the stop comes after any remaining work
		// the test started.
		App.settle();
		FeedbackServer.stop();
	}

	/** Waits for the post of the given type to reach the feedback server. */
	private static Map<String, String> awaitPost(String type) {
		// Up to 20 rounds: each round scans every post received so far and returns the first with
		// a matching type, or idles the app once and tries again. For example, a post that lands
		// after the third idle is found by the fourth scan. After 20 misses the error lists all
		// received posts.
		for (int i = 0; i < 20; i++) {
			for (Map<String, String> post : FeedbackServer.received()) {
				if (type.equals(post.get("type"))) {
					return post;
				}
			}
			App.idle();
		}
		throw new AssertionError("no " + type + " post, received " + FeedbackServer.received());
	}

	/** Opens the rate popup from the pack selector's drawer. */
	private static AlertDialog ratePopup(PackSelectorActivity selector) {
		SettingsTest.drawerItem(selector, R.id.menu_feedback);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void rate(AlertDialog popup, int stars, String comment) {
		((RatingBar) popup.findViewById(R.id.rate_stars)).setRating(stars);
		// The neutral button is pressed twice: once after the stars are set and once after the
		// comment. With 0 stars and an empty comment nothing is posted, as
		// theRatePopupPostsOnlyWithStarsOrAComment checks.
		popup.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		((EditText) popup.findViewById(R.id.feedback_text)).setText(comment);
		popup.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		App.idle();
	}

	private static AlertDialog reportFromLearn() {
		PackViewerActivity learn = SettingsTest.learnAnimals(App.start());
		learn.findViewById(R.id.viewer_menu_packviewer).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The report item is chosen by calling the menu's click listener through its shadow, not
		// by clicking a rendered menu row.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report_menu));
		App.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aLowRatingAsksForACommentAndPostsItWithTheDeviceContext() {
		AlertDialog popup = ratePopup(App.start());
		((RatingBar) popup.findViewById(R.id.rate_stars)).setRating(2);
		popup.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// A 2-star rating leads to the comment field on the first neutral press.
		assertTrue(popup.findViewById(R.id.feedback_text).isShown());
		((EditText) popup.findViewById(R.id.feedback_text)).setText("Too few animals");
		popup.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		Map<String, String> post = awaitPost("NEGDEEFBACK");
		// The text is the rating as a float, then a space, then the comment: 2 stars and "Too few
		// animals" give "2.0 Too few animals".
		assertEquals("2.0 Too few animals", post.get("text"));
		assertEquals("mobi.selvito.language.tr", post.get("app"));
		// deviceDetail is one string of "KEY: \t\tvalue\n" lines; here the app locality is en and
		// locality A is tr.
		assertTrue(post.get("deviceDetail").contains("APPLOCALITY: \t\ten\n"));
		assertTrue(post.get("deviceDetail").contains("LOCALITYA: \t\ttr\n"));
		assertFalse(popup.isShowing());
		assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHighRatingAsksToRateOnTheStoreAndSendsTheMarketIntent() {
		PackSelectorActivity selector = App.start();
		AlertDialog popup = ratePopup(selector);
		((RatingBar) popup.findViewById(R.id.rate_stars)).setRating(4);
		popup.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// For 4 stars the first press shows the store question and hides the comment field; the
		// second press opens the store instead of posting.
		assertTrue(popup.findViewById(R.id.feedbackquestion).isShown());
		assertFalse(popup.findViewById(R.id.feedback_text).isShown());
		popup.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		Intent market = shadowOf(selector).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market URI carries the same package name that low-rating posts send as "app".
		assertEquals("market://details?id=mobi.selvito.language.tr", market.getDataString());
		assertFalse(popup.isShowing());
		App.idle();
		// The idle gives any post time to arrive, so an empty server proves the high rating sent
		// nothing.
		assertTrue(FeedbackServer.received().isEmpty());
	}

	@Test
	public void theRatePopupPostsOnlyWithStarsOrAComment() {
		PackSelectorActivity selector = App.start();
		// Zero stars and no comment post nothing, while zero stars with a comment still post "0.0
		// Please add numbers".
		rate(ratePopup(selector), 0, "");
		assertTrue(FeedbackServer.received().isEmpty());
		rate(ratePopup(selector), 0, "Please add numbers");
		assertEquals("0.0 Please add numbers", awaitPost("NEGDEEFBACK").get("text"));
	}

	@Test
	public void aBadWordReportFromLearnsMenuPostsTheCardAndTheComment() {
		AlertDialog report = reportFromLearn();
		String word = ((TextView) report.findViewById(R.id.txt_selected_translation_word)).getText().toString();
		// With the default language selection, the report shows the current card's label in
		// language 1.
		assertEquals(D.getAppState().getCardsModelFromCurrentPack().getCurrentCard().getLabelInLanguage1(), word);
		((EditText) report.findViewById(R.id.edit_comment)).setText("Wrong picture");
		report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		String text = awaitPost("BADWORD").get("text");
		String[] lines = text.split(System.getProperty("line.separator"));
		assertEquals("Language 1: Turkish", lines[0]);
		assertEquals("Language 2: English", lines[1]);
		assertEquals("Label 1: " + word, lines[3]);
		assertEquals("Comment/Corrected Translation: Wrong picture", lines[5]);
	}

	@Test
	public void aReportNeedsACommentAndNamesTheChosenLanguageFirst() {
		AlertDialog report = reportFromLearn();
		View send = report.getButton(AlertDialog.BUTTON_POSITIVE);
		// Send stays disabled until a comment is typed.
		assertFalse(send.isEnabled());
		Spinner language = (Spinner) report.findViewById(R.id.spinner_language);
		assertEquals(2, language.getCount());
		// The spinner holds two languages; picking index 1 swaps their order, so English becomes
		// language 1 and its label is the one reported.
		language.setSelection(1);
		App.idle();
		String english = D.getAppState().getCardsModelFromCurrentPack().getCurrentCard().getLabelInLanguage2();
		assertEquals(english, ((TextView) report.findViewById(R.id.txt_selected_translation_word)).getText().toString());
		((EditText) report.findViewById(R.id.edit_comment)).setText("Typo");
		assertTrue(send.isEnabled());
		send.performClick();

		String text = awaitPost("BADWORD").get("text");
		assertTrue(text, text.startsWith("Language 1: English" + System.getProperty("line.separator") + "Language 2: Turkish"));
		assertTrue(text, text.contains("Label 1: " + english));
	}

	@Test
	public void theTenthStartShowsTheRatePopup() {
		App.start();
		// After the first start the stored counter is forced to 8. The first launch below then
		// shows no dialog and the second shows the rate popup, the start the test name calls the
		// tenth.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("counter", 8).commit();
		// Resetting drops any dialog shown during App.start, so getLatestDialog only reports
		// dialogs from the launches below.
		ShadowDialog.reset();
		App.launch();
		assertNull(ShadowDialog.getLatestDialog());
		App.launch();
		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(popup.findViewById(R.id.rate_stars).isShown());
	}
}
