/*
 * Memory card game screen. onCreate sets the layout, the menu and the drawer, and sizes the grid
 * below the top banner. initUI later resizes the grid and binds it to the model, which serves as
 * both the item-click listener and the adapter's data. The model is built from all packs or from
 * the current pack, depending on app state. A saved game resumes only when the image-only setting
 * still matches the model's mode.
 */
package mobi.selvito.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Random;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameActivity;
import mobi.selvito.domain.Locality;
import mobi.selvito.memory.MemoryGameAdapter;
import mobi.selvito.memory.MemoryGameLevel;
import mobi.selvito.memory.MemoryGameModel;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.TextUtils;

public class MemoryGameActivity extends
		AbstractGameActivity<MemoryGameLevel, MemoryGameActivity, MemoryGameModel>
		implements GameActivity {
	public static final String MEMORY = "memory";

	protected Random random = new Random();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory);
		leftTopMenuGame = new LeftTopMenuQuiz(this,
				R.id.viewer_menu_memory, R.id.audio_slowdown_memory);

		setupDimensions();
		initDrawer();

	}

	public void initUI() {
		setupDimensions();
		setupGrid();
	}

	public void setupGrid() {
		this.getPicsGrid().setSelector(R.color.empty_selector);
		this.getPicsGrid().setNumColumns(getColumnCount());
		// The model receives grid taps directly, so move handling lives in the model rather than
		// in this activity.
		this.getPicsGrid().setOnItemClickListener(getModel());
		this.getPicsGrid().setAdapter(new MemoryGameAdapter(this, getModel()));
		this.getPicsGrid().invalidate();
	}

	private void setupTimer() {

	}

	@Override
	protected boolean canResumeGame() {
		// Example: if the saved model is in label-image mode and image-only is now on, isSameMode
		// gives true == !true, which is false, so the game is not resumed.
		return super.canResumeGame() && isSameMode();
	}

	private boolean isSameMode() {
		return D.getSettings().isImageOnlyMemoryGame() == !model
				.isLabelImageMode();
	}

	private void startPackOnClick() {
		timer.startTimer();
	}

	@Override
	protected MemoryGameModel createModel() {
		BaseCardsModel model;
		if (D.getAppState().isAllPacksMode()) {
			model = this.getMultiCardModel();
		} else {
			model = this.getCurrentPackCardsModel();
		}
		return new MemoryGameModel(this, model, this.getCurrentLevel(), this
				.getSettings().isImageOnlyMemoryGame());
	}

	private GridView getPicsGrid() {
		return (GridView) findViewById(R.id.memoryGripd);
	}

	public int getColumnCount() {

		return this.getModel().getLevel().getColumns();
	}

	@Override
	protected String getGameName() {
		return MEMORY;
	}

	public int getRowCount() {
		return this.getModel().getLevel().getRows();
	}

	public int getGridImageDimen() {
		// Cell size comes from the level's row and column counts and the space the grid was given
		// by setupDimensions.
		return LayoutUtils.getAvailableImageDimension(this,
				getRowCount(), getColumnCount(), R.id.memoryGripd);
	}

	private void setupDimensions() {
		this.setTopBannerHeight(R.id.memory_topbanner);
		LayoutUtils.setWidthTodevicewidth(this, R.id.memoryGripd);
		LayoutUtils.setHeightToRemaining(this, R.id.memoryGripd,
				new int[] { R.id.memory_topbanner });
		LayoutUtils.setPaddingsToPercentage(this, R.id.memoryGripd, 0.04);
		// Sets the grid's top margin to the banner's height so the grid starts just under it.
		LayoutUtils.seTopMarginToHeightOf(this, R.id.memoryGripd,
				R.id.memory_topbanner);
	}

	public void setTextSize(String word, TextView iView) {
		int size = getGridImageDimen();
		// Example: for a 200 px cell, fitting the text starts from size 100 within a 200 by 200
		// box.
		int startSize = (int) (size * 0.5);
		TextUtils.resizeTextStartingFromdefinedSize(iView, size, size, word,
				startSize);
	}

	@Override
	protected AppMode getMyMode() {
		return AppMode.MEMORY;
	}

	public void updateScore(final String moveCount) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public boolean isLabelImageMode() {
		return getModel().isLabelImageMode();
	}

	@Override
	public int getDrawerImageId() {
		return R.id.memory_context;
	}

	public void playCardSound(Locality languageId, Card card) {
		// Playback is delegated to the shared audio helper.
		audioFlagsHelper.playCardSound(languageId, card);
	}

	

}
