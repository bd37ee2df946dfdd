/*
 * Memory game difficulty levels given as grid sizes, each with a label, icon and color resource.
 * The card count is columns times rows, and half that many distinct cards are drawn, each shown
 * twice. For example, HARD has 5 x 4 = 20 cells and uses 10 cards.
 */
package mobi.selvito.memory;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.settings.SettingsStorage;

public enum MemoryGameLevel implements GameLevel{

	EASY(3,2,"3 x 2",R.drawable.memory_level_easy,Constants.COLOR_EASY),
	STANDARD(4, 3,"4 x 3", R.drawable.memory_level_medium,Constants.COLOR_NORMAL),
	HARD(5, 4,"5 x 4", R.drawable.memory_level_hard, Constants.COLOR_HARD),
	VERY_HARD(6,5,"6 x 5", R.drawable.memory_level_very_hard, Constants.COLOR_VERY_HARD)
	;


	String label;
	int w;
	int h;
	int iconId;
	int color;

	private MemoryGameLevel(int w,int h,String label,int drawable,int color){
		this.w=w;
		this.h=h;
		this.label=label;
		this.iconId=drawable;
		this.color=color;
	}
	/**
	 * Integer halving. All four grids have an even cell count (6, 12, 20 and 30), so every cell
	 * gets a partner.
	 */
	public int getSingleCardAmount() {
		return getCardCount()/2;
	}
	public int getColumns() {
		return w;
	}
	public int getRows() {
		return h;
	}
	@Override
	public String getLabel(Context context) {
		return context.getString(R.string.Size)+" "+label.toUpperCase();
	}
	@Override
	public String getColor(Activity context) {
		return context.getResources().getString(color);
	}
	public int getCardCount() {
		return getRows()*getColumns();
	}
	@Override
	public GameLevel[] getValues() {
		return values();
	}
	@Override
	public String getPropertyName() {
		return SettingsStorage.MEMORYGAMELEVEL;
	}
	/**
	 * Returns false only for the level currently stored in settings, and true for every other
	 * level.
	 */
	@Override
	public boolean isEnabled() {
		return !D.getSettings().getMemoryGameLevel().equals(this);
	}
	@Override
	public GameLevel[] getDrawables() {
		return values();
	}
	@Override
	public Drawable getIcon(Context context) {
        return context.getResources().getDrawable(iconId);
	}
}
