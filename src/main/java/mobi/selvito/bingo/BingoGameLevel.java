/*
 * Bingo difficulty levels, each a grid of columns by rows with a label and a color resource.
 */
package mobi.selvito.bingo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.settings.SettingsStorage;

public enum BingoGameLevel implements GameLevel {

	EASY(3, 2, "3 x 2", Constants.COLOR_EASY), STANDARD(4, 3, "4 x 3", Constants.COLOR_NORMAL), HARD(5, 4, "5 x 4",
			Constants.COLOR_HARD), VERY_HARD(6, 5, "6 x 5",
			Constants.COLOR_VERY_HARD);

	int w;
	int h;
	String label;
	int color;

	private BingoGameLevel(int w, int h, String label, int color) {
		this.w = w;
		this.h = h;
		this.label = label;
		this.color = color;
	}

	/**
	 * Half the grid, rounded down: EASY 3×2 gives 6/2 = 3, and VERY_HARD 6×5 gives 30/2 = 15.
	 */
	public int getSingleCardAmount() {
		return getCardCount() / 2;
	}

	public int getColumns() {
		return w;
	}

	public int getRows() {
		return h;
	}

	/**
	 * For example, STANDARD gives the Size string followed by " 4 X 3".
	 */
	public String getLabel(Context activity) {
		return activity.getString(R.string.Size) + " " + label.toUpperCase();
	}

	public String getColor(Activity activity) {
		return activity.getResources().getString(color);
	}

	public int getCardCount() {
		return getRows() * getColumns();
	}


	public GameLevel[] getValues() {
		return BingoGameLevel.values();
	}

	@Override
	public String getPropertyName() {
		return SettingsStorage.BINGOLEVEL;
	}

	/**
	 * Every level except the one stored in the settings as the current bingo level counts as
	 * enabled.
	 */
	@Override
	public boolean isEnabled() {
		return !D.getSettings().getBingoLevel().equals(this);
	}

	@Override
	public Drawable getIcon(Context activity) {
		return null;
	}

	@Override
	public GameLevel[] getDrawables() {
		return null;
	}

}
