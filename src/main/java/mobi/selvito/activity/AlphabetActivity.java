/*
 * Alphabet game screen where a word's letters are dragged from a shuffled-letters canvas onto a
 * grid of target slots. onCreate sets the layout, left menu and view sizes, then attaches drag
 * listeners to the banner, main image and main area, and the letters canvas gets one when first
 * fetched. The AlphabetModel is built over either the multi-pack or the current pack's cards; the
 * grid setup methods choose between hint-word and drop-target adapters, and finishGame shows the
 * score.
 */
package mobi.selvito.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.aphabet.AlphaGameLevel;
import mobi.selvito.aphabet.AlphaLetterModel;
import mobi.selvito.aphabet.AlphabetModel;
import mobi.selvito.aphabet.AlphabetTargetAdapter;
import mobi.selvito.aphabet.MyDragListener;
import mobi.selvito.aphabet.ShuffledLettersWidget;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.GameActivity;
import mobi.selvito.ui.TextImageWidgetNoRomanised;
import mobi.selvito.util.LayoutUtils;

public class AlphabetActivity
			extends	 AbstractGameActivity<AlphaGameLevel, AlphabetActivity,  AlphabetModel>
			implements GameActivity {

	/**
	 * Game name used for the level setting, for registering the model in the app state and as the
	 * score screen's source.
	 */
	public static final String ALPHABET = "alphabet";

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private ShuffledLettersWidget alphabets;

	@Override
	public void showScore() {
		super.showScore();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alphabet);
		setupLeftMenu(R.id.viewer_menu_alpha, R.id.audio_slowdown_alpha);
		setupDimensions();

		// getModelFunction looks the model up at each drop, so these listeners keep working after
		// a level change replaces the model.
		findViewById(R.id.alpha_topbanner).setOnDragListener(new MyDragListener(this, getModelFunction()));
		findViewById(R.id.alpha_mainImage).setOnDragListener(new MyDragListener(this, getModelFunction()));
		findViewById(R.id.alpha_main).setOnDragListener(new MyDragListener(this, getModelFunction()));
		setupFirstLanguageReplayImage(R.id.alpha_flag1);
		initDrawer();
		findViewById(R.id.alpha_refresh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getModel().goForward();

			}
		});

	}
	/**
	 * Found and given its drag listener only on first use; the model and every grid adapter share
	 * this same widget.
	 */
	private ShuffledLettersWidget getShuffledLetters() {
		if (alphabets == null) {
			alphabets = (ShuffledLettersWidget) findViewById(R.id.alpha_alphabetcanvas);
			alphabets.setOnDragListener(new MyDragListener(this, getModelFunction()));
		}
		return alphabets;
	}

	/**
	 * Also re-run in startPack and resumeGame; it puts the canvas and main image below the banner,
	 * stretches them to device width and sets both to the height from getMainImageHeight.
	 */
	private void setupDimensions() {
		TextImageWidgetNoRomanised wrapper = (TextImageWidgetNoRomanised) findViewById(R.id.alpha_mainImage);
		setTopBannerHeight(R.id.alpha_topbanner);
		LayoutUtils.setWidthTodevicewidth(this, R.id.alpha_alphabetcanvas);
		LayoutUtils.setWidthTodevicewidth(this, R.id.alpha_grid);
		LayoutUtils.seTopMarginToHeightOf(this, R.id.alpha_alphabetcanvas, R.id.alpha_topbanner);
		LayoutUtils.seTopMarginToHeightOf(this, R.id.alpha_mainImage, R.id.alpha_topbanner);

		int dimen = getMainImageHeight();
		LayoutUtils.setWidthTodevicewidth(this, wrapper.getImage());
		LayoutUtils.setWidthTodevicewidth(this, wrapper.getText());
		LayoutUtils.setHeightTo(this, wrapper.getImage(), dimen);
		LayoutUtils.setHeightTo(this, R.id.alpha_alphabetcanvas, dimen);

	}

	/**
	 * Height left below the banner minus the target grid's dimen height and the grid's top and
	 * bottom margins; for example 1000 px available, a 200 px grid and margins of 10 and 10 give
	 * 780 px. The grid must sit in a FrameLayout, as its layout params are cast to that type.
	 */
	public int getMainImageHeight() {

		int availableHeight = LayoutUtils.getAvailableHeight(this,
				R.id.alpha_topbanner)
				- (int) getResources().getDimension(R.dimen.alpha_targetgrid_height);
		GridView picsGripd = (GridView) findViewById(R.id.alpha_grid);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) picsGripd.getLayoutParams();
		return availableHeight - (layoutParams.bottomMargin + layoutParams.topMargin);

	}

	private TextImageWidgetNoRomanised getMainImage() {
		return (TextImageWidgetNoRomanised) findViewById(R.id.alpha_mainImage);

	}

	@Override
	public void startPack() {
		setupDimensions();
		super.startPack();
	}

	@Override
	public void resumeGame() {
		setupDimensions();
		super.resumeGame();
	}

	@Override
	protected AppMode getMyMode() {
		return AppMode.ALPHA;
	}

	public void finishGame() {

		showScore();

	}

	private GridView getGrid(List<AlphaLetterModel> letters) {
		GridView picsGripd = (GridView) findViewById(R.id.alpha_grid);
		picsGripd.setSelector(R.color.empty_selector);

		// One column per letter keeps the word on a single row; a five-letter word gets five
		// columns.
		picsGripd.setNumColumns(letters.size());

		picsGripd.setBackgroundColor(Color.TRANSPARENT);

		return picsGripd;
	}

	public void setUpGridWithHintWord(List<AlphaLetterModel> letters) {

		setupGrid(letters, true);
	}

	/**
	 * A new adapter is set on each call, built over the current model and the shared letters
	 * canvas; hintWords picks hint mode over plain drop targets.
	 */
	private void setupGrid(List<AlphaLetterModel> letters, boolean hintWords) {
		GridView picsGripd = getGrid(letters);

		picsGripd.setAdapter(new AlphabetTargetAdapter(getModel(), this,
				hintWords, getShuffledLetters()));
	}

	public void setUpGridWithDropTargets(List<AlphaLetterModel> letters) {
		setupGrid(letters, false);
	}

	@Override
	protected String getGameName() {

		return ALPHABET;
	}

	/**
	 * Turns a horizontal fling into card navigation: vertical drift over 250 px is ignored, and a
	 * horizontal move over 120 px at more than 200 px/s goes to the next card right to left or the
	 * previous card left to right.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		AlphabetActivity activity;

		public MyGestureDetector(AlphabetActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// For example a fling from x=400 to x=200 at 300 px/s with 50 px of vertical drift
			// goes to the next card. Any exception is swallowed and false is returned in every
			// case, so the fling is not consumed.
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					getModel().goNextCard();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					getModel().goPreviousCard();
				}
			} catch (Exception e) {
			}
			return false;
		}

	}

	/**
	 * All-packs mode builds the game over the multi-card model, otherwise over the current pack's
	 * cards.
	 */
	protected  AlphabetModel createModel() {
		BaseCardsModel model;
		if (D.getAppState().isAllPacksMode())
			model = getMultiCardModel();
		else
			model = getCurrentPackCardsModel();
		return new AlphabetModel(this, model,getShuffledLetters(), getMainImage());
	}
	@Override
	public int getDrawerImageId() {
		return R.id.alpha_context;
	}
	public void playCardSounds() {
		audioFlagsHelper.playCardSoundWithFirstLanguage(getCurrentCard());

	}



}
