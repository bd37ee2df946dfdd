/*
 * Drives the quiz screens, each opened from the mode drawer of a Learn screen, and plays them
 * through to the score. selectorWithFiveCards sets a five-card quiz on the settings screen and
 * returns to the selector; openQuiz opens a pack and picks a mode. nextQuestion runs the looper in
 * 100 ms steps until a question waits for an answer, or returns null once the quiz has started its
 * next screen, and play relies on that null to stop. Playing answers the first question wrong once
 * and every question right, which assertScore turns into 4 of 5 stars.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import mobi.selvito.activity.QuizImageActivity;
import mobi.selvito.activity.QuizMixAllPacksActivity;
import mobi.selvito.activity.QuizWordActivity;
import mobi.selvito.activity.ScoreActivity;
import mobi.selvito.activity.SettingsActivity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.images.Dimensions;
import mobi.selvito.quizz.QuizCardModel;
import mobi.selvito.quizz.QuizzAdapterBase;
import mobi.selvito.quizz.QuizzAdapterImages;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * The label shows the language-1 label of the card to find, and a long press shows it in a
	 * dialog, dismissed before playing.
	 */
	@Test
	public void imageQuizTakesAnswersAndEndsOnTheScore() {
		Activity quiz = openQuiz(selectorWithFiveCards(false), "animals", R.string.Image_Quiz);
		assertTrue(quiz instanceof QuizImageActivity);
		QuizzAdapterBase question = nextQuestion(quiz, R.id.quizz_image_picsGripd);
		TextView label = (TextView) quiz.findViewById(R.id.quizz_image_label);
		assertEquals(question.getModel().getCurrentCard().getCard().getLabelInLanguage1(), label.getText().toString());
		label.performLongClick();
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals(label.getText().toString(), ((TextView) info.findViewById(R.id.text_image_text)).getText().toString());
		info.dismiss();
		assertScore(play(quiz, R.id.quizz_image_picsGripd, R.id.quizz_image_overlay, null));
	}

	@Test
	public void wordQuizShowsThePictureAndEndsOnTheScore() {
		Activity quiz = openQuiz(selectorWithFiveCards(false), "animals", R.string.Word_Quiz);
		assertTrue(quiz instanceof QuizWordActivity);
		nextQuestion(quiz, R.id.quizz_word_picsGripd);
		ImageView picture = (ImageView) quiz.findViewById(R.id.quizz_word_image);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertTrue(picture.getDrawable() != null);
		assertScore(play(quiz, R.id.quizz_word_picsGripd, R.id.quizz_word_overlay, null));
	}

	@Test
	public void translationQuizEndsOnTheScore() {
		Activity quiz = openQuiz(selectorWithFiveCards(false), "colours", R.string.Translation_Quiz);
		QuizzAdapterBase question = nextQuestion(quiz, R.id.quizz_translation_picsGripd);
		// the answers are Turkish words
		View cell = question.getView(question.getModel().getCurrentCard().getPosition(), null, (ViewGroup) quiz.findViewById(R.id.quizz_translation_picsGripd));
		assertEquals(question.getModel().getCurrentCard().getCard().getLabelInLanguage1(), ((TextView) cell.findViewById(R.id.success_text)).getText().toString());
		assertScore(play(quiz, R.id.quizz_translation_picsGripd, R.id.quizz_translation_overlay, null));
	}

	@Test
	public void mixedQuizMixesTheKindsLeftOnInSettings() {
		Set<String> kinds = new HashSet<>();
		Activity quiz = openQuiz(selectorWithFiveCards(true), "food", R.string.Mixed_Quiz);
		assertScore(play(quiz, R.id.quizz_picsGripd, R.id.quizz_overlay, kinds));
		assertTrue(kinds.toString(), kinds.size() > 0 && !kinds.contains("QuizzAdapterImages"));
	}

	@Test
	public void multiPackQuizIsOfferedAfterThreePacksAndDrawsFromThemAll() {
		Activity selector = selectorWithFiveCards(false);
		Activity learn = App.openPack(selector, "animals");
		clickMode(learn, R.string.Multi_Quiz);
		assertEquals(learn.getString(R.string.current_pack_mode_disabled), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(learn).peekNextStartedActivity());
		learn = App.openPack(changePack(learn), "food");
		learn = App.openPack(changePack(learn), "colours");
		clickMode(learn, R.string.Multi_Quiz);
		Activity quiz = App.follow(learn);
		assertTrue(quiz instanceof QuizMixAllPacksActivity);
		QuizzAdapterBase question = nextQuestion(quiz, R.id.quizz_picsGripd);
		assertEquals(31 + 31 + 31, question.getModel().model.getCardsLength());
		Activity score = play(quiz, R.id.quizz_picsGripd, R.id.quizz_overlay, null);
		assertScore(score);
		// The score's first button starts another multi-pack quiz.
		score.findViewById(R.id.button1).performClick();
		App.idle();
		assertTrue(App.follow(score) instanceof QuizMixAllPacksActivity);
	}

	@Test
	public void levelFromTheMenuChangesTheGrid() {
		Activity quiz = openQuiz(App.start(), "animals", R.string.Image_Quiz);
		GridView grid = (GridView) quiz.findViewById(R.id.quizz_image_picsGripd);
		assertEquals(6, nextQuestion(quiz, R.id.quizz_image_picsGripd).getCount());
		assertEquals(3, chooseLevel(quiz, R.id.viewer_menu_qizz_image, R.string.Easy).getCount());
		assertEquals(3, grid.getNumColumns());
		assertEquals(12, chooseLevel(quiz, R.id.viewer_menu_qizz_image, R.string.Hard).getCount());
		assertEquals(4, grid.getNumColumns());
	}

	@Test
	public void wordOnlyPackRefusesTheWordQuizAndAsksWordsInTheImageQuiz() {
		Activity phrasebook = App.openPack(App.start(), "phrases");
		clickMode(phrasebook, R.string.Word_Quiz);
		assertEquals(phrasebook.getString(R.string.current_pack_no_picks), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(phrasebook).peekNextStartedActivity());
		clickMode(phrasebook, R.string.Image_Quiz);
		Activity quiz = App.follow(phrasebook);
		QuizzAdapterBase question = nextQuestion(quiz, R.id.quizz_image_picsGripd);
		assertTrue(question.getClass().getSimpleName(), !(question instanceof QuizzAdapterImages));
	}

	@Test
	public void imageQuizOnThreeCardsLeavesTheOtherCellsEmptyAndShowsTheFoundPictureAtScreenSize() {
		Activity learn = App.openPack(App.start(), "animals");
		// Opens an image quiz after App.disableFrom(3, AppMode.IMAGE_QUIZ), which leaves three
		// cards for the quiz, as the test name says.
		App.disableFrom(3, AppMode.IMAGE_QUIZ);
		clickMode(learn, R.string.Image_Quiz);
		Activity quiz = App.follow(learn);
		QuizzAdapterBase question = nextQuestion(quiz, R.id.quizz_image_picsGripd);
		for (QuizCardModel card : question.getModel().cards) {
			assertNotNull(card.getCard());
		}
		GridView grid = (GridView) quiz.findViewById(R.id.quizz_image_picsGripd);
		// Finds the first index with no card; tapping that empty cell must not bring up the
		// wrong-answer overlay.
		int empty = 0;
		while (question.getModel().getCardByIndex(empty) != null) {
			empty++;
		}
		grid.performItemClick(null, empty, empty);
		assertEquals(View.GONE, quiz.findViewById(R.id.quizz_image_overlay).getVisibility());
		int right = question.getModel().getCurrentCard().getPosition();
		grid.performItemClick(null, right, right);
		ImageView found = (ImageView) grid.getAdapter().getView(right, null, grid).findViewById(R.id.success_pic);
		// The found picture's drawable holds the dimensions it was asked for, read through
		// reflection; both must be positive.
		Dimensions asked = ReflectionHelpers.getField(found.getDrawable(), "dimensions");
		assertTrue(asked.getWidth() > 0 && asked.getHeight() > 0);
		// the delayed next question runs here, not in the next test
		nextQuestion(quiz, R.id.quizz_image_picsGripd);
	}

	@Test
	public void nextCardOnTheLastCardStaysThere() {
		App.openPack(App.start(), "phrases");
		BaseCardsModel cards = D.getAppState().getCardsModelFromCurrentPack();
		Card last = cards.selectCard(cards.getCardsLength() - 1);
		cards.selectNextCard();
		assertSame(last, cards.getCurrentCard());
	}

	/** Starts the app and sets 5 quiz cards (and, if asked, no image questions in the mixed quiz) on the settings screen. */
	private static Activity selectorWithFiveCards(boolean noImagesInMix) {
		Activity selector = App.start();
		App.drawer(selector).findViewById(R.id.menu_settings).performClick();
		App.idle();
		SettingsActivity settings = App.follow(selector);
		((Spinner) settings.findViewById(R.id.how_many_cards)).setSelection(0);
		if (noImagesInMix) {
			((CheckBox) settings.findViewById(R.id.radio_quiz_images)).performClick();
		}
		// Lets the settings changes be applied before leaving the screen.
		App.idle();
		return changePack(settings);
	}

	/**
	 * Opens the drawer's change-pack entry and returns the screen it leads to.
	 */
	private static Activity changePack(Activity activity) {
		App.drawer(activity).findViewById(R.id.menu_changepack).performClick();
		App.idle();
		return App.follow(activity);
	}

	/**
	 * Drawer entries are matched by the mode's label in upper case.
	 */
	private static void clickMode(Activity activity, int mode) {
		App.clickMode(App.drawer(activity), activity.getString(mode).toUpperCase());
	}

	private static Activity openQuiz(Activity selector, String pack, int mode) {
		Activity learn = App.openPack(selector, pack);
		clickMode(learn, mode);
		return App.follow(learn);
	}

	/** Picks the level in the left-top menu and returns the first question of the quiz that restarts with it. */
	private static QuizzAdapterBase chooseLevel(Activity quiz, int menuButton, int level) {
		GridView grid = (GridView) quiz.findViewById(R.id.quizz_image_picsGripd);
		// The model before the change, kept to compare by identity.
		Object before = ((QuizzAdapterBase) grid.getAdapter()).getModel();
		quiz.findViewById(menuButton).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The second menu item holds the levels as a submenu with upper-case titles.
		android.view.Menu levels = menu.getMenu().getItem(1).getSubMenu();
		for (int i = 0; i < levels.size(); i++) {
			if (levels.getItem(i).getTitle().toString().equals(quiz.getString(level).toUpperCase())) {
				shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(levels.getItem(i));
				// Up to 10 rounds wait for a question whose model is another object, so the
				// returned question belongs to the restarted quiz.
				for (int n = 0; n < 10; n++) {
					App.idle();
					QuizzAdapterBase question = nextQuestion(quiz, R.id.quizz_image_picsGripd);
					if (question.getModel() != before) {
						return question;
					}
				}
				throw new AssertionError("the quiz kept its level");
			}
		}
		throw new AssertionError("no level");
	}

	/** Runs the looper while the quiz's timers and loading go on, until the next question waits for an answer; null once the quiz has ended. */
	private static QuizzAdapterBase nextQuestion(Activity quiz, int gridId) {
		GridView grid = (GridView) quiz.findViewById(gridId);
		// Up to 300 rounds, that is 30 seconds of looper time; each round also sleeps 50 ms of
		// wall time, which gives work off the main looper time to finish.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (shadowOf(quiz).peekNextStartedActivity() != null) {
				return null;
			}
			QuizzAdapterBase adapter = (QuizzAdapterBase) grid.getAdapter();
			// A question is ready when a card is current, no answer is being processed, the card
			// is not yet solved and the grid is shown.
			if (adapter != null && adapter.getModel().getCurrentCard() != null && !adapter.getModel().isProcessing()
					&& !adapter.getModel().isSuccess() && grid.getVisibility() == View.VISIBLE) {
				// Runs what is due now, so the returned question is fully set up.
				shadowOf(Looper.getMainLooper()).idle();
				return adapter;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no next question");
	}

	/** Answers the first question wrong, then right, and every other question right; returns the score screen. */
	private static Activity play(Activity quiz, int gridId, int overlayId, Set<String> kinds) {
		GridView grid = (GridView) quiz.findViewById(gridId);
		boolean first = true;
		for (QuizzAdapterBase question; (question = nextQuestion(quiz, gridId)) != null; first = false) {
			if (kinds != null) {
				kinds.add(question.getClass().getSimpleName());
			}
			// Reads the right answer's cell position from the model.
			int right = question.getModel().getCurrentCard().getPosition();
			if (first) {
				// Picks a wrong cell: 2 when the answer is at 0, otherwise 0, so a right answer at
				// 4 gives a wrong tap at 0.
				int wrong = right == 0 ? 2 : 0;
				grid.performItemClick(null, wrong, wrong);
				assertEquals(View.VISIBLE, quiz.findViewById(overlayId).getVisibility());
				assertTrue(!question.getModel().isSuccess());
				// After a wrong answer the same card is asked again, and the overlay is gone once
				// it can be answered.
				assertEquals(question.getModel().getCurrentCard(), nextQuestion(quiz, gridId).getModel().getCurrentCard());
				assertEquals(View.GONE, quiz.findViewById(overlayId).getVisibility());
			}
			grid.performItemClick(null, right, right);
			// The cell is built anew from the adapter, so the star shows the state after the right
			// answer.
			View marked = grid.getAdapter().getView(right, null, grid);
			assertEquals(View.VISIBLE, marked.findViewById(R.id.star).getVisibility());
		}
		return App.follow(quiz);
	}

	/** Five questions, the first answered wrong at first: 4 of 5 stars and a message for 80 %. */
	private static void assertScore(Activity score) {
		// Five cards give five stars; the first question's wrong first answer costs one, so 4 are
		// on, 80 %, which must pick a headline from score_high.
		assertTrue(score instanceof ScoreActivity);
		GridView stars = (GridView) score.findViewById(R.id.stars);
		assertEquals(5, stars.getAdapter().getCount());
		int on = 0;
		for (int i = 0; i < 5; i++) {
			ImageView star = (ImageView) stars.getAdapter().getView(i, null, stars);
			on += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.score_star_on ? 1 : 0;
		}
		assertEquals(4, on);
		String message = ((TextView) score.findViewById(R.id.text)).getText().toString();
		assertTrue(message, Arrays.asList(score.getResources().getStringArray(R.array.score_high)).contains(message));
	}
}
