/*
 * Runs the Learn, Review and Phrasebook screens and the score screen under Robolectric, each test
 * starting at the pack selector, and checks labels, audio and database rows against the bundled
 * Turkish pack JSON read from the source tree. The words helper turns a pack file into the
 * expected Turkish-to-{id, English} table, so every label seen on screen can be looked up there.
 * finishLearn reaches the score screen the way a user would, by dragging past the last card, while
 * score builds that screen straight from intent extras. Sound checks go through the shared played
 * list: assertPlays clears it, clicks a flag and then looks for the expected wav data source.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import mobi.selvito.activity.PackReviewActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.PackViewerActivity;
import mobi.selvito.activity.PhrasebookActivity;
import mobi.selvito.activity.QuizImageActivity;
import mobi.selvito.activity.ScoreActivity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.resources.DeviceResourceOperator;
import mobi.selvito.ui.MyViewPager;
import mobi.selvito.ui.TextImageWidget;

/** Learn, Review, Phrasebook and the score screen, run from the pack selector on the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class LearnReviewScoreTest {

	/**
	 * Alias of the app-wide list of played data sources; each check clears it before its click, so
	 * a sound from an earlier step can never satisfy the assertion that follows.
	 */
	private final List<DataSource> played = App.played;

	/**
	 * Shows every COLOURS card once and compares it with the JSON. The pager has 31 pages, and the
	 * words map leaves out note cards, so the closing set comparison means that every word card
	 * was shown and no page carried an unknown word.
	 */
	@Test
	public void learnPagesThroughThePackToTheScoreWhoseNextStepOpensReview() throws Exception {
		PackViewerActivity viewer = App.openPack(App.start(), "COLOURS");
		Map<String, String[]> words = words("colours.json");
		MyViewPager pager = viewer.getMainImage();
		assertEquals(31, pager.getAdapter().getCount());
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 31; i++) {
			pager.setCurrentItem(i);
			App.idle();
			String word = text(viewer, R.id.viewer_label);
			String[] card = words.get(word);
			assertNotNull(word, card);
			assertEquals(card[1], text(viewer, R.id.viewer_label_native));
			// This pack has no romanised text, so the field must be present but empty.
			assertEquals("", text(viewer, R.id.viewer_label_romanised));
			seen.add(word);
			// Checks the flags on one page only: the first flag must play the Turkish file and the
			// second the English file, both named by the card id.
			if (i == 5) {
				assertPlays(viewer.findViewById(R.id.viewer_flag1), "tr/colours/" + card[0]);
				assertPlays(viewer.findViewById(R.id.viewer_flag2), "en/colours/" + card[0]);
			}
		}
		assertEquals(words.keySet(), seen);
		// Only the pages the pager has laid out around the current item are children, so just
		// those cards are checked for a loaded picture.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextImageWidget card = (TextImageWidget) pager.getChildAt(i).findViewById(R.id.pack_viewer_card);
			assertNotNull(card.getImage().getDrawable());
		}

		// A Learn run ends with no stars and offers Review, which must switch the app mode and
		// show all 31 cards in the review grid.
		ScoreActivity score = finishLearn(viewer);
		assertEquals("You have seen every card!", text(score, R.id.text));
		assertEquals(View.GONE, score.findViewById(R.id.stars).getVisibility());
		assertEquals("Next: Review", text(score, R.id.button2));
		score.findViewById(R.id.button2).performClick();
		App.idle();
		PackReviewActivity review = App.follow(score);
		assertEquals(AppMode.REVIEW, D.getAppState().getMode());
		assertEquals(31, ((GridView) review.findViewById(R.id.review_grid)).getAdapter().getCount());
	}

	/**
	 * Covers the autoplay and slow-audio buttons and the left-top menu of the Learn screen.
	 */
	@Test
	public void learnButtonsAndLeftTopMenu() throws Exception {
		PackViewerActivity viewer = App.openPack(App.start(), "COLOURS");
		ImageView autoplay = (ImageView) viewer.findViewById(R.id.viewer_autoplay_packviewer);
		autoplay.performClick();
		App.idle();
		assertTrue(D.getSettings().isAutoPlay());
		assertEquals(R.drawable.pause, shadowOf(autoplay.getDrawable()).getCreatedFromResId());
		// Autoplay moves one page as soon as the click settles, from 0 to 1, and then one more
		// page within the next 6 seconds of looper time.
		assertEquals(1, viewer.getMainImage().getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(2, viewer.getMainImage().getCurrentItem());
		autoplay.performClick();
		App.idle();
		assertEquals(false, D.getSettings().isAutoPlay());
		assertEquals(R.drawable.autoplay_new, shadowOf(autoplay.getDrawable()).getCreatedFromResId());
		// played, paused and played again within one step: one step follows, not two
		autoplay.performClick();
		App.drain();
		autoplay.performClick();
		App.drain();
		autoplay.performClick();
		App.drain();
		// After three clicks (on, off, on) autoplay is on; exactly one step in 6 seconds shows
		// that the paused run left no extra step queued.
		int playedAt = viewer.getMainImage().getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(playedAt + 1, viewer.getMainImage().getCurrentItem());
		// A fourth click turns autoplay off again, so nothing keeps paging during the rest of the
		// test.
		autoplay.performClick();
		App.idle();
		// the flags' sounds go through the player that the screen releases
		assertSame(ReflectionHelpers.getField(viewer, "_player"),
				ReflectionHelpers.getField(ReflectionHelpers.getField(viewer, "audioFlagsHelper"), "_player"));

		ImageView slow = (ImageView) viewer.findViewById(R.id.audio_slowdown_packviewer);
		slow.performClick();
		App.idle();
		assertTrue(D.getSettings().isAudioSlowDown());
		assertEquals(R.drawable.snail_selected, shadowOf(slow.getDrawable()).getCreatedFromResId());
		slow.performClick();
		App.idle();
		assertEquals(false, D.getSettings().isAudioSlowDown());

		// The menu holds four entries in this order; its listener is called directly on the
		// shadow, since a shadow popup shows nothing that can be tapped.
		PopupMenu menu = menu(viewer);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.getMenu().size(); i++) {
			titles.add(menu.getMenu().getItem(i).getTitle().toString());
		}
		assertEquals(Arrays.asList("Slow audio", "Autoplay", "Jump to quiz", "Report a word"), titles);
		// Slow audio was turned off by the button just before, so the menu entry must turn it back
		// on.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.audioslowdown_menu));
		App.idle();
		assertTrue(D.getSettings().isAudioSlowDown());

		menu = menu(viewer);
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report_menu));
		App.idle();
		// The report dialog is the latest dialog and must name the word on the current page.
		AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(viewer, R.id.viewer_label), ((TextView) report.findViewById(R.id.txt_selected_translation_word)).getText().toString());

		menu = menu(viewer);
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.jumptoquiz_menu));
		App.idle();
		assertEquals(QuizImageActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reaches Review on FOOD through the score of a finished Learn run, then checks the grid, the
	 * sound of a tapped card and the buttons of the Review score.
	 */
	@Test
	public void reviewPlaysTappedCardsAndItsFinishLeadsToTheScore() throws Exception {
		ScoreActivity learnt = finishLearn(App.openPack(App.start(), "FOOD"));
		learnt.findViewById(R.id.button2).performClick();
		App.idle();
		PackReviewActivity review = App.follow(learnt);
		Map<String, String[]> words = words("food.json");
		GridView grid = (GridView) review.findViewById(R.id.review_grid);
		assertEquals(31, grid.getAdapter().getCount());
		// getView builds a fresh cell for position 3 to read its label and badge; the click below
		// uses the laid-out child at index 3, which is the same position while the grid shows its
		// first row on top.
		View item = grid.getAdapter().getView(3, null, grid);
		String word = text(item, R.id.pack_review_label);
		assertNotNull(word, words.get(word));
		assertTrue(item.findViewById(R.id.review_badge) instanceof TextImageWidget);
		assertNotNull(((TextImageWidget) item.findViewById(R.id.review_badge)).getImage().getDrawable());
		played.clear();
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		App.idle();
		// A tapped card plays its Turkish file, named by the card id from the JSON.
		assertTrue(played.contains(audio("tr/food/" + words.get(word)[0])));

		// Tapping the title ends Review and opens its score, which offers the Image Quiz next.
		review.findViewById(R.id.pack_review_app_title).performClick();
		ScoreActivity score = App.follow(review);
		assertEquals("Review finished!", text(score, R.id.text));
		assertEquals("Next: Image Quiz", text(score, R.id.button2));
		// Button 1 repeats Review; button 3 goes to the selector and keeps the REVIEW mode, while
		// button 4 goes to the selector and sets LEARN.
		score.findViewById(R.id.button1).performClick();
		App.idle();
		assertEquals(PackReviewActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
		score.findViewById(R.id.button3).performClick();
		App.idle();
		assertEquals(PackSelectorActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppMode.REVIEW, D.getAppState().getMode());
		score.findViewById(R.id.button4).performClick();
		App.idle();
		assertEquals(PackSelectorActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppMode.LEARN, D.getAppState().getMode());
	}

	/**
	 * Opens PHRASES, picks the first entry of the mode list in the context drawer and checks the
	 * phrasebook list, its flag sounds and its Complete button.
	 */
	@Test
	public void phrasebookListsThePhrasesAndCompleteLeadsToTheScore() throws Exception {
		PackViewerActivity viewer = App.openPack(App.start(), "PHRASES");
		viewer.findViewById(R.id.viewer_context).performClick();
		LinearLayout modes = (LinearLayout) viewer.getMyDrawer().getDrawer().getInflate().findViewById(R.id.mode_items);
		modes.getChildAt(0).performClick();
		App.idle();
		PhrasebookActivity phrasebook = App.follow(viewer);
		Map<String, String[]> words = words("phrases.json");
		ListView list = (ListView) phrasebook.findViewById(R.id.phrase_list);
		// The list has 31 rows while the Learn pager on the same pack has 32 pages, the note page
		// among them.
		assertEquals(31, list.getAdapter().getCount());
		// A positive height shows that the list was given an explicit height rather than a wrap or
		// match value.
		assertTrue(list.getLayoutParams().height > 0);
		View item = list.getAdapter().getView(2, null, list);
		String phrase = text(item, R.id.phrase_target_label);
		assertEquals(words.get(phrase)[1], text(item, R.id.phrase_native_label));
		assertPlays(item.findViewById(R.id.flag1), "tr/phrases/" + words.get(phrase)[0]);
		assertPlays(item.findViewById(R.id.flag2), "en/phrases/" + words.get(phrase)[0]);

		// Complete leads to the "seen every card" score, whose second button offers Learn and
		// opens the pack viewer.
		phrasebook.findViewById(R.id.btn_complete).performClick();
		App.idle();
		ScoreActivity score = App.follow(phrasebook);
		assertEquals("You have seen every card!", text(score, R.id.text));
		assertEquals("Learn", text(score, R.id.button2));
		score.findViewById(R.id.button2).performClick();
		App.idle();
		assertEquals(PackViewerActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Checks the progress database that the app writes: visited cards while paging in Learn, and
	 * one finished-pack row once the run ends.
	 */
	@Test
	public void learnRecordsVisitedCardsAndTheFinishedPackInTheProgressDatabase() throws Exception {
		PackViewerActivity viewer = App.openPack(App.start(), "ANIMALS");
		Map<String, String[]> words = words("animals.json");
		Set<String> visited = new HashSet<>();
		// Visits pages 1 and 2; card rows are stored as the pack id, an underscore and the card
		// id, such as animals_ followed by the JSON id.
		for (int i = 1; i <= 2; i++) {
			viewer.getMainImage().setCurrentItem(i);
			App.idle();
			visited.add("animals_" + words.get(text(viewer, R.id.viewer_label))[0]);
		}
		// Opens the app's PL.db file directly; flag 0 is SQLiteDatabase.OPEN_READWRITE.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("PL.db").getPath(), null, 0);
		// The rows must equal exactly the two visited cards, so the card shown when the pack
		// opened must not appear as a LEARN visit.
		assertEquals(visited, rows(db, "select card from cardactivity where activity = 'VISIT_CARD' and mode = 'LEARN'"));
		// No pack counts as finished before the last card has been dragged past.
		assertEquals(new HashSet<>(), rows(db, "select pack from packactivity where activity = 'FINISH_PACK'"));
		finishLearn(viewer);
		assertEquals(new HashSet<>(Arrays.asList("animals")), rows(db, "select pack from packactivity where activity = 'FINISH_PACK' and mode = 'LEARN'"));
	}

	/**
	 * Finds the note page among the 32 PHRASES pages and then checks the number layout of the
	 * NUMBERS pack in the MORE WORDS group.
	 */
	@Test
	public void noteAndNumberCardsShowTheirOwnLayouts() throws Exception {
		PackViewerActivity viewer = App.openPack(App.start(), "PHRASES");
		MyViewPager pager = viewer.getMainImage();
		assertEquals(32, pager.getAdapter().getCount());
		TextView note = null;
		// Stops paging at the first step whose laid-out pages include a full-note view, and reads
		// that note's title.
		for (int i = 0; i < 32 && note == null; i++) {
			pager.setCurrentItem(i);
			App.idle();
			for (int c = 0; c < pager.getChildCount(); c++) {
				if (pager.getChildAt(c).findViewById(R.id.pack_viewer_fullnote) != null) {
					note = (TextView) pager.getChildAt(c).findViewById(R.id.pack_viewer_note_title);
				}
			}
		}
		assertEquals("A note on politeness", note.getText().toString());

		// The score's third button returns to the root selector, and from there the child level
		// leads to NUMBERS.
		ScoreActivity score = finishLearn(viewer);
		score.findViewById(R.id.button3).performClick();
		App.idle();
		PackSelectorActivity root = App.follow(score);
		viewer = App.openPack(App.follow(App.clickPack(root, "MORE WORDS")), "NUMBERS");
		Set<String> numbers = new HashSet<>();
		// Every laid-out number page must show its alpha picture and text; "bir" must be among the
		// texts read.
		for (int c = 0; c < viewer.getMainImage().getChildCount(); c++) {
			View page = viewer.getMainImage().getChildAt(c);
			assertNotNull(((ImageView) page.findViewById(R.id.pack_viewer_alpha_image)).getDrawable());
			numbers.add(text(page, R.id.pack_viewer_alpha_text));
		}
		assertTrue(numbers.toString(), numbers.contains("bir"));
	}

	/**
	 * Feeds scores out of 10 to an image-quiz score screen: 4 and 5 must pick a headline from
	 * score_low, 7 from score_med, 8 from score_high and 10 from score_perfect.
	 */
	@Test
	public void scoreHeadlineForAQuizFollowsThePercentage() throws Exception {
		App.openPack(App.start(), "ANIMALS");
		String[][] cases = {{"4", "score_low"}, {"5", "score_low"}, {"7", "score_med"}, {"8", "score_high"}, {"10", "score_perfect"}};
		for (String[] c : cases) {
			ScoreActivity score = score(c[0]);
			// Reads the R.array field by its name through reflection, so each case can name its
			// array as a string.
			int array = R.array.class.getField(c[1]).getInt(null);
			assertTrue(c[0], Arrays.asList(score.getResources().getStringArray(array)).contains(text(score, R.id.text)));
			GridView stars = (GridView) score.findViewById(R.id.stars);
			assertEquals(10, stars.getAdapter().getCount());
			// The star at index score minus one must be on; for "8" that is star 7 of 10.
			assertEquals(R.drawable.score_star_on, shadowOf(((ImageView) stars.getAdapter().getView(Integer.parseInt(c[0]) - 1, null, stars)).getDrawable()).getCreatedFromResId());
		}
		// Without SCORE and MAXSCORE the screen hides the stars and shows the Learn message.
		ScoreActivity noScore = score(null);
		assertEquals(View.GONE, noScore.findViewById(R.id.stars).getVisibility());
		assertEquals("You have seen every card!", text(noScore, R.id.text));
	}

	/**
	 * Next steps depend on the current pack: with PHRASES the image quiz goes on to the
	 * translation quiz and the mixed quiz to memory, while with animals they lead to the word quiz
	 * and Shuffled ABC, so PHRASES skips those two.
	 */
	@Test
	public void nextGameStepSkipsModesTheCurrentPackDisables() throws Exception {
		App.openPack(App.start(), "PHRASES");
		assertEquals(AppMode.LEARN, AppMode.PHRASEBOOK.getNextGameStep());
		assertEquals(AppMode.TRANSLATION_QUIZ, AppMode.IMAGE_QUIZ.getNextGameStep());
		assertEquals(AppMode.MEMORY, AppMode.MIXED_QUIZ.getNextGameStep());
		assertNull(AppMode.MEMORY.getNextGameStep());
		D.getAppState().setCurrentPackageId("animals");
		assertEquals(AppMode.WORD_QUIZ, AppMode.IMAGE_QUIZ.getNextGameStep());
		assertEquals(AppMode.ALPHA, AppMode.MIXED_QUIZ.getNextGameStep());
	}

	/** Pages to the last card and drags on: the score screen opens. */
	private static ScoreActivity finishLearn(PackViewerActivity viewer) {
		MyViewPager pager = viewer.getMainImage();
		// Jumps to the last page first, so the short drag below goes past the end.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		App.idle();
		pager.beginFakeDrag();
		// A negative offset drags the content left, toward a page after the last one.
		pager.fakeDragBy(-50);
		pager.endFakeDrag();
		App.idle();
		return App.follow(viewer);
	}

	/**
	 * Builds the score screen as if an image quiz had ended; a null result leaves out both score
	 * extras. Score and maximum are passed as strings, and setup runs the activity up to the
	 * resumed state.
	 */
	private ScoreActivity score(String result) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class);
		i.putExtra("SOURCE", "IMAGE_QUIZ");
		if (result != null) {
			i.putExtra("SCORE", result);
			i.putExtra("MAXSCORE", "10");
		}
		return Robolectric.buildActivity(ScoreActivity.class, i).setup().get();
	}

	/**
	 * Taps the menu button and returns the popup it opened, the latest one the shadow recorded.
	 */
	private static PopupMenu menu(PackViewerActivity viewer) {
		viewer.findViewById(R.id.viewer_menu_packviewer).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	/**
	 * Clears the played list, taps the flag and checks for the expected wav; the list is read
	 * while holding its lock.
	 */
	private void assertPlays(View flag, String file) {
		played.clear();
		flag.performClick();
		App.idle();
		synchronized (played) {
			assertTrue(file, played.contains(audio(file)));
		}
	}

	/**
	 * Builds the data source the player is expected to receive: the device resource path, then
	 * "/audio/", the given file and ".wav".
	 */
	private static DataSource audio(String file) {
		return DataSource.toDataSource(DeviceResourceOperator.getResourcesFilesPath() + "/audio/" + file + ".wav");
	}

	/**
	 * Reads a TextView's text from either a view or an activity; any other argument fails the
	 * cast.
	 */
	private static String text(Object from, int id) {
		View view = from instanceof View ? ((View) from).findViewById(id) : ((android.app.Activity) from).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Turkish word to {card id, English translation}, from the bundled pack. */
	private static Map<String, String[]> words(String pack) throws Exception {
		// Reads the pack from src/main/data/products/tr/packs relative to the working directory;
		// the first translation is the map key and the second the value's English entry.
		JSONArray cards = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/data/products/tr/packs", pack)),
				StandardCharsets.UTF_8)).getJSONArray("cards");
		Map<String, String[]> words = new HashMap<>();
		for (int i = 0; i < cards.length(); i++) {
			JSONArray tr = cards.getJSONObject(i).getJSONArray("translations");
			// Cards with cfg-note_char are note cards and are left out; a Turkish word that occurs
			// twice keeps its last card.
			if (!cards.getJSONObject(i).has("cfg-note_char")) {
				words.put(tr.getJSONObject(0).getJSONObject("translation").getString("translation"),
						new String[] {cards.getJSONObject(i).getString("id"), tr.getJSONObject(1).getJSONObject("translation").getString("translation")});
			}
		}
		return words;
	}

	/**
	 * Collects the first column of every result row into a set, so duplicate rows count once, and
	 * closes the cursor.
	 */
	private static Set<String> rows(SQLiteDatabase db, String query) {
		Set<String> rows = new HashSet<>();
		Cursor c = db.rawQuery(query, null);
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		return rows;
	}
}
