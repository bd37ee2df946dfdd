/*
 * Robolectric tests for the games: Bingo, Word Bubbles, Memory and Shuffled ABC. Each game is
 * reached by starting the app, opening a pack and picking the mode in that screen's drawer. Sound
 * is checked through App.played, the ordered list of audio sources played, whose last entry is
 * compared with the audio path of a card. Waits are bounded loops of App.idle or main looper
 * idling. Letter drags are built from a touch-down on the letter followed by drag events sent
 * through the window's decor view.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import mobi.selvito.activity.AlphabetActivity;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.BingoActivity;
import mobi.selvito.activity.MemoryGameActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.ScoreActivity;
import mobi.selvito.activity.WordBubblesActivity;
import mobi.selvito.aphabet.AlphaGameLevel;
import mobi.selvito.aphabet.AlphabetModel;
import mobi.selvito.aphabet.DragTargetCell;
import mobi.selvito.aphabet.DragView;
import mobi.selvito.aphabet.ShuffledLettersWidget;
import mobi.selvito.bingo.BingoViewHolder;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Card;
import mobi.selvito.memory.MemoryViewHolder;
import mobi.selvito.resources.DeviceResourceOperator;
import mobi.selvito.ui.TextImageWidget;
import mobi.selvito.ui.TextImageWidgetNoRomanised;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/** The audio files the app has played, in order. */
	private final List<DataSource> played = App.played;

	@Test
	public void bingoStarsTheCardWhoseWordPlaysAndItsLevelPickerResizesTheGrid() {
		BingoActivity bingo = open("colours", AppMode.BINGO);
		GridView grid = (GridView) bingo.findViewById(R.id.bingoGripd);
		assertEquals(12, grid.getAdapter().getCount());
		// The cell after the playing one, wrapped with % 12, always differs from it: playing cell
		// 11 gives a wrong tap on cell 0.
		int wrong = (playingBingoCell(grid) + 1) % 12;
		int heard = played.size();
		tapAndWaitForWord(grid, wrong);
		assertFalse(hasDrawable(((TextImageWidget) grid.getChildAt(wrong)).getImage(), R.drawable.star));
		// The game's SoundPool is reached by reflection, and its shadow reports whether the
		// wrong-answer resource was played.
		assertTrue(shadowOf(soundPool(bingo)).wasResourcePlayed(R.raw.wronganswer));
		// A wrong tap still leads to more audio afterwards, seen as growth of played past the
		// count taken before the tap.
		assertTrue(played.size() > heard);
		int right = playingBingoCell(grid);
		tapAndWaitForWord(grid, right);
		assertTrue(hasDrawable(((TextImageWidget) grid.getChildAt(right)).getImage(), R.drawable.star));
		// Passing child 0 as convertView checks recycling: the reused view must be bound to the
		// card at position 1, compared through the holder's card.
		View recycled = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		assertSame(((BingoViewHolder) grid.getChildAt(1).getTag()).getCard(), ((BingoViewHolder) recycled.getTag()).getCard());

		bingo.findViewById(R.id.bingo_level).performClick();
		ListPopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
		assertEquals(4, picker.getListView().getAdapter().getCount());
		// Item 3 of the 4 levels is stored as VERY_HARD under BINGOLEVEL, and the grid is rebuilt
		// with 30 cells.
		picker.getListView().performItemClick(null, 3, 3);
		App.idle();
		assertEquals("VERY_HARD", D.getSettingsStorage().getStringProperty("BINGOLEVEL", null));
		// The grid is looked up again because the level change rebuilds it; the old reference
		// would still show 12 cells.
		grid = (GridView) bingo.findViewById(R.id.bingoGripd);
		assertEquals(30, grid.getAdapter().getCount());
		// Each round taps whichever cell matches the word just played; after all 30, the score
		// screen says "Bingo!".
		for (int i = 0; i < 30; i++) {
			tapAndWaitForWord(grid, playingBingoCell(grid));
		}
		App.idle();
		assertEquals("Bingo!", text(App.follow(bingo), R.id.text));
	}

	@Test
	public void wordBubblesPlaysEachTappedCardAndShowsTheScoreOnceAllArePlayed() {
		WordBubblesActivity bubbles = open("colours", AppMode.WORDBUBBLE);
		GridView grid = (GridView) bubbles.findViewById(R.id.review_grid);
		assertEquals(31, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		App.idle();
		// Tapping cell 0 plays the audio of the card at position 0 of the current pack's model.
		assertEquals(audio(D.getAppState().getCardsModelFromCurrentPack().getCardAtPosition(0)), played.get(played.size() - 1));
		// Constant states are compared by identity to tell the visited border from the unvisited
		// one.
		assertSame(drawable(R.drawable.visited_border), grid.getChildAt(0).getBackground().getConstantState());
		assertSame(drawable(R.drawable.light_border), grid.getChildAt(1).getBackground().getConstantState());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		App.idle();
		// Tapping an already visited card again ends nothing and starts no activity.
		assertNull(shadowOf(bubbles).getNextStartedActivity());
		// Cells 1 to 30 complete all 31, after which the score screen says "All words found!".
		for (int i = 1; i < 31; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		App.idle();
		assertEquals("All words found!", text(App.follow(bubbles), R.id.text));
	}

	@Test
	public void memoryKeepsAPairOpenTurnsTwoOthersBackAndItsMenuLevelResizesTheGrid() {
		MemoryGameActivity memory = open("colours", AppMode.MEMORY);
		GridView grid = (GridView) memory.findViewById(R.id.memoryGripd);
		assertEquals(12, grid.getAdapter().getCount());
		// The second tap must not be cell 0's pair: cell 1 is used unless it is the pair, in which
		// case cell 2 is used.
		int other = pairOf(grid, 0) == 1 ? 2 : 1;
		tapMemory(grid, 0);
		tapMemory(grid, other);
		assertFalse(isClosed(grid, 0));
		assertFalse(isClosed(grid, other));
		// A mismatched pair stays open for a while; waitUntil gives the game up to 10 idles to
		// turn both cards back.
		waitUntil(() -> isClosed(grid, 0));
		assertTrue(isClosed(grid, 0));
		assertTrue(isClosed(grid, other));
		tapMemory(grid, 0);
		tapMemory(grid, pairOf(grid, 0));
		// Two idles follow the matching pair before both are checked to stay open.
		App.idle();
		App.idle();
		assertFalse(isClosed(grid, 0));
		assertFalse(isClosed(grid, pairOf(grid, 0)));
		View recycled = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		assertSame(holder(grid, 1).getCard(), ((MemoryViewHolder) recycled.getTag()).getCard());

		memory.findViewById(R.id.viewer_menu_memory).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Menu item 1 holds the level submenu; its item 3 is "Size 6 x 5", which gives the 30-card
		// grid checked below.
		SubMenu levels = menu.getMenu().getItem(1).getSubMenu();
		assertEquals("SIZE 6 X 5", levels.getItem(3).getTitle().toString().toUpperCase());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(levels.getItem(3));
		App.idle();
		GridView large = (GridView) memory.findViewById(R.id.memoryGripd);
		assertEquals(30, large.getAdapter().getCount());
		// Every still-closed card is opened together with its pair. Cards already matched are
		// skipped, so 30 cards give 15 pairs and the SCORE extra "15".
		for (int i = 0; i < 30; i++) {
			if (isClosed(large, i)) {
				tapMemory(large, i);
				tapMemory(large, pairOf(large, i));
				App.idle();
				App.idle();
			}
		}
		App.idle();
		ScoreActivity score = App.follow(memory);
		assertEquals("All pairs found!", text(score, R.id.text));
		assertEquals("15", score.getIntent().getStringExtra("SCORE"));
		assertNotNull(score.getIntent().getStringExtra("TIME"));
	}

	@Test
	public void memoryRestartedByALevelChangeKeepsOneClockRunning() {
		Activity viewer = App.openPack(App.start(), "colours");
		// The thread snapshot is taken before Memory opens, so clocks counts only timers the game
		// starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		MemoryGameActivity memory = App.follow(pickMode(viewer, AppMode.MEMORY));
		memory.findViewById(R.id.viewer_menu_memory).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1).getSubMenu().getItem(3));
		// Changing the level restarts the game; waiting for both 30 cells and exactly one ticking
		// clock checks that the old clock did not keep running beside the new one.
		waitUntil(() -> ((GridView) memory.findViewById(R.id.memoryGripd)).getAdapter().getCount() == 30 && clocks(before) == 1);
		assertEquals(30, ((GridView) memory.findViewById(R.id.memoryGripd)).getAdapter().getCount());
		assertEquals(1, clocks(before));
	}

	/** Timer threads started since the given ones that wait for a task due again: the game clock's ticking. */
	private static int clocks(Set<Thread> before) {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" plus a number by default, and a thread
			// waiting for a scheduled task shows TIMED_WAITING.
			if (!before.contains(thread) && thread.getName().startsWith("Timer-") && thread.getState() == Thread.State.TIMED_WAITING) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void memoryLeavesOutTheCardsThatTheirDataTakesOutOfIt() {
		Activity viewer = App.openPack(App.start(), "colours");
		// The assertions below expect each of the 12 tiles to come from the first seven cards of
		// the returned list, so the cards disabled for MEMORY never appear.
		List<Card> cards = App.disableFrom(7, AppMode.MEMORY);
		GridView grid = (GridView) App.follow(pickMode(viewer, AppMode.MEMORY)).findViewById(R.id.memoryGripd);
		assertEquals(12, grid.getChildCount());
		for (int i = 0; i < 12; i++) {
			// The holder's card wraps a domain Card, hence getCard().getCard() to compare with the
			// list.
			assertTrue(cards.subList(0, 7).contains(holder(grid, i).getCard().getCard()));
		}
	}

	@Test
	public void shuffledAbcSpellsTheNumberOfWordsSetInSettingsAndMarksAWrongDrop() {
		PackSelectorActivity selector = App.start();
		Activity viewer = App.openPack(selector, "colours");
		// The drawer is opened through the screen's own drawer image id, and Settings is chosen
		// from it.
		viewer.findViewById(((BaseActivity) viewer).getDrawerImageId()).performClick();
		viewer.findViewById(R.id.menu_settings).performClick();
		App.idle();
		Activity settings = App.follow(viewer);
		((Spinner) settings.findViewById(R.id.how_many_cards_letters)).setSelection(0);
		App.idle();
		AlphabetActivity alpha = App.follow(pickMode(settings, AppMode.ALPHA));
		TextImageWidgetNoRomanised picture = (TextImageWidgetNoRomanised) alpha.findViewById(R.id.alpha_mainImage);
		assertEquals(View.VISIBLE, picture.getImage().getVisibility());
		assertNotNull(picture.getImage().getDrawable());

		GridView targets = (GridView) alpha.findViewById(R.id.alpha_grid);
		DragTargetCell first = (DragTargetCell) targets.getChildAt(0);
		// Any target cell waiting for a different letter serves as the wrong drop.
		DragTargetCell wrongCell = cellNotFor(targets, first.getTargetModel().getLetter());
		DragView letter = letterFor(alpha, first.getTargetModel().getLetter());
		drag(alpha, letter, wrongCell);
		// A wrong drop still moves the letter into that cell, but it does not count as at target,
		// and the cell shows the incorrect shape.
		assertSame(wrongCell, letter.getParent());
		assertFalse(letter.isAtTarget());
		assertSame(drawable(R.drawable.shape_droptarget_incorrect), wrongCell.getBackground().getConstantState());
		// Dragging the same letter on to its right cell then places it.
		drag(alpha, letter, first);
		assertTrue(letter.isAtTarget());
		for (int word = 0; word < 5; word++) {
			// No activity starts before each of the five words is spelled; the score screen comes
			// only after the fifth.
			assertNull(shadowOf(alpha).getNextStartedActivity());
			spell(alpha);
		}
		App.idle();
		ScoreActivity score = App.follow(alpha);
		assertEquals("All words spelled!", text(score, R.id.text));
		assertEquals("5", score.getIntent().getStringExtra("SCORE"));
		// After the score screen was taken, nothing else is queued, so it started only once.
		assertNull(shadowOf(alpha).getNextStartedActivity());
	}

	@Test
	public void shuffledAbcHardLevelFromTheMenuShowsNoDropHints() {
		AlphabetActivity alpha = open("colours", AppMode.ALPHA);
		alpha.findViewById(R.id.viewer_menu_alpha).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		SubMenu levels = menu.getMenu().getItem(1).getSubMenu();
		// Level item 2 is HARD; at this level a wrong drop leaves the cell with the neutral shape,
		// giving no hint.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(levels.getItem(2));
		App.idle();
		assertEquals(AlphaGameLevel.HARD, D.getSettings().getAlphaGameLevel());
		GridView targets = (GridView) alpha.findViewById(R.id.alpha_grid);
		DragTargetCell first = (DragTargetCell) targets.getChildAt(0);
		DragTargetCell wrongCell = cellNotFor(targets, first.getTargetModel().getLetter());
		drag(alpha, letterFor(alpha, first.getTargetModel().getLetter()), wrongCell);
		assertSame(drawable(R.drawable.shape_droptarget_neutral), wrongCell.getBackground().getConstantState());
	}

	@Test
	public void shuffledAbcGoesBackToItsFirstWord() {
		AlphabetActivity alpha = openOnShortWords();
		// The activity's getModel is called through ReflectionHelpers to step the words directly.
		AlphabetModel model = ReflectionHelpers.callInstanceMethod(alpha, "getModel");
		String first = word(alpha);
		model.goNextCard();
		App.idle();
		// Moving to the next card must change the word, or the check after going back would prove
		// nothing.
		assertNotEquals(first, word(alpha));
		model.goPreviousCard();
		App.idle();
		assertEquals(first, word(alpha));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void shuffledAbcLettersAreNoLargerThanTheirSetSizeOnADenseScreen() {
		AlphabetActivity alpha = openOnShortWords();
		float largest = 0;
		for (DragView letter : ((ShuffledLettersWidget) alpha.findViewById(R.id.alpha_alphabetcanvas)).getChildren()) {
			largest = Math.max(largest, ((TextView) letter).getTextSize());
		}
		// getDimension returns pixels scaled by density, and getTextSize is also in pixels, so
		// both sides use the same unit.
		assertTrue(largest + " px", largest <= alpha.getResources().getDimension(R.dimen.alpha_letter_size));
	}

	@Test
	public void phrasesPackLeavesShuffledAbcOut() {
		Activity viewer = App.openPack(App.start(), "phrases");
		pickMode(viewer, AppMode.ALPHA);
		// The phrases pack disables Shuffled ABC, so picking it only shows a toast and starts
		// nothing.
		assertEquals(viewer.getString(R.string.current_pack_mode_disabled), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	// ---- navigation

	private static <T extends Activity> T open(String pack, AppMode mode) {
		return App.follow(pickMode(App.openPack(App.start(), pack), mode));
	}

	/** Opens the drawer of the screen and clicks the mode in its mode list. */
	private static Activity pickMode(Activity screen, AppMode mode) {
		// The label is looked up from the mode for this screen, so the drawer is matched by the
		// same text it shows.
		App.clickMode(App.drawer(screen), mode.getLabel(screen));
		return screen;
	}

	private static String text(Object screen, int id) {
		// Accepts either an Activity or a View, so score screens and dialogs' views can share it.
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static Object drawable(int id) {
		// Drawables loaded from one resource share a ConstantState, so comparing states by
		// identity tells which resource a view shows.
		return RuntimeEnvironment.getApplication().getResources().getDrawable(id).getConstantState();
	}

	private static boolean hasDrawable(android.widget.ImageView image, int id) {
		return image.getDrawable() != null && image.getDrawable().getConstantState() == drawable(id);
	}

	private static DataSource audio(Card card) {
		// Built the same way as the played entries: the resource files path, a slash, and the
		// card's audio path in the target locality, so equals can match them.
		return DataSource.toDataSource(DeviceResourceOperator.getResourcesFilesPath() + "/"
				+ card.getAudioPath(D.getSettings().getTargetLocality()));
	}

	// ---- bingo

	private int playingBingoCell(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Finds the cell whose card audio equals the last played source; the grid has no other
			// link to the word being played.
			if (audio(((BingoViewHolder) grid.getChildAt(i).getTag()).getCard().getCard()).equals(played.get(played.size() - 1))) {
				return i;
			}
		}
		throw new AssertionError("no card on the grid has the word played last");
	}

	/** Taps a card, then waits while the game plays its next word (1.5 s later) or shows the score. */
	private void tapAndWaitForWord(GridView grid, int position) {
		int heard = played.size();
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The wait also stops when an activity is queued, since after the last card a score screen
		// follows instead of a word. peekNextStartedActivity leaves it queued for App.follow.
		waitUntil(() -> played.size() > heard || shadowOf((Activity) grid.getContext()).peekNextStartedActivity() != null);
	}

	private static void waitUntil(BooleanSupplier condition) {
		// At most 10 idles, and the method returns quietly even if the condition never holds, so
		// callers assert the result afterwards.
		for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
			App.idle();
		}
	}

	private static SoundPool soundPool(Activity game) {
		// Reflection goes through _player, then player, then soundPool.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(game, "_player"), "player"), "soundPool");
	}

	// ---- memory

	private static MemoryViewHolder holder(GridView grid, int position) {
		return (MemoryViewHolder) grid.getChildAt(position).getTag();
	}

	private static boolean isClosed(GridView grid, int position) {
		android.widget.ImageView image = holder(grid, position).getImg();
		// A card counts as closed only when its image is visible and shows the memory_card back.
		return image.getVisibility() == View.VISIBLE && hasDrawable(image, R.drawable.memory_card);
	}

	private static int pairOf(GridView grid, int position) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Pairs are matched by reference, comparing the holder's card with the pair object of
			// the given position's card.
			if (holder(grid, i).getCard() == holder(grid, position).getCard().getPair()) {
				return i;
			}
		}
		throw new AssertionError("no pair");
	}

	private static void tapMemory(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The main looper is idled after each tap, so the tap's posted work runs before the next
		// tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- shuffled ABC

	private static DragTargetCell cellNotFor(GridView targets, String letter) {
		for (int i = 0; i < targets.getChildCount(); i++) {
			DragTargetCell cell = (DragTargetCell) targets.getChildAt(i);
			// Cells without a target model are skipped, so a blank place is never picked as the
			// wrong cell.
			if (cell.getTargetModel() != null && !cell.getTargetModel().getLetter().equals(letter)) {
				return cell;
			}
		}
		throw new AssertionError("word has one letter only");
	}

	private static DragView letterFor(AlphabetActivity alpha, String letter) {
		for (DragView view : ((ShuffledLettersWidget) alpha.findViewById(R.id.alpha_alphabetcanvas)).getChildren()) {
			// Letters already at a target are skipped, so a repeated letter yields an unplaced
			// copy.
			if (!view.isAtTarget() && view.getModel().getLetter().equals(letter)) {
				return view;
			}
		}
		throw new AssertionError("no letter " + letter);
	}

	/** Opens Shuffled ABC on the colours of three letters (gri, mor, bej): each fits any screen. */
	private static AlphabetActivity openOnShortWords() {
		Activity viewer = App.openPack(App.start(), "colours");
		for (Card card : D.getAppState().getCardsModelFromCurrentPack().getPack().cardsList) {
			// Every card whose language 1 label is longer than three characters has ALPHA
			// disabled, leaving only the three-letter words in the game.
			if (card.getLabelInLanguage1().length() > 3) {
				card.addDisabledModes(AppMode.ALPHA);
			}
		}
		return App.follow(pickMode(viewer, AppMode.ALPHA));
	}

	/** The word the target cells wait for. */
	private static String word(AlphabetActivity alpha) {
		GridView targets = (GridView) alpha.findViewById(R.id.alpha_grid);
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < targets.getChildCount(); i++) {
			DragTargetCell cell = (DragTargetCell) targets.getChildAt(i);
			// A cell with no target model adds a space, so the string keeps one character per
			// cell.
			word.append(cell.getTargetModel() == null ? " " : cell.getTargetModel().getLetter());
		}
		return word.toString();
	}

	/** Drags every letter of the current word onto its place. */
	private static void spell(AlphabetActivity alpha) {
		GridView targets = (GridView) alpha.findViewById(R.id.alpha_grid);
		// The cells are gathered before any drag, so the loop goes over this word's cells as they
		// were when it started.
		DragTargetCell[] cells = new DragTargetCell[targets.getChildCount()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = (DragTargetCell) targets.getChildAt(i);
		}
		for (DragTargetCell cell : cells) {
			// Cells already filled, such as the one placed earlier in the test, are skipped.
			if (cell.getTargetModel() != null && !cell.isAtTarget()) {
				drag(alpha, letterFor(alpha, cell.getTargetModel().getLetter()), cell);
			}
		}
	}

	/** Touches the letter and drops it on the cell, the drag events going through the window as Android sends them. */
	private static void drag(Activity screen, DragView letter, View cell) {
		View decor = screen.getWindow().getDecorView();
		int[] to = new int[2];
		cell.getLocationInWindow(to);
		// The drop point is the cell's centre in window coordinates: its window location plus half
		// its width and height, with integer halving.
		float x = to[0] + cell.getWidth() / 2;
		float y = to[1] + cell.getHeight() / 2;
		long now = SystemClock.uptimeMillis();
		((View) letter).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED }) {
			// Started, location, drop and ended are sent in that order at one point, each with the
			// letter as local state, so the view under that point receives the drop.
			decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(letter).setResult(true).build());
		}
		// The main looper is idled for 100 ms of clock time, so work the drop delays by up to that
		// long runs before the test checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
