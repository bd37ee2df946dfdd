/*
 * Popup menu for game screens. preMenu fills the submenu of the second item with one entry per
 * game level, tinting the disabled ones. handleClick handles the slow-down and report ids and
 * treats any other item as a level, identified by its title. preMenu creates the helper, so it
 * must run before a level click reaches handleClick.
 */
package mobi.selvito.activity;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.PopupMenu;

import mobi.selvito.R;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.ui.LevelChangeWidgetHelper;

public class LeftTopMenuGame extends AbstractLeftTopMenu {

	/**
	 * Null until preMenu runs; handleClick uses it for level clicks.
	 */
	private LevelChangeWidgetHelper helper;

	public LeftTopMenuGame(AbstractGameActivity activity, int menu_link,
			int audioslowdownimg) {
		super(menu_link, activity, audioslowdownimg);

	}
	
	public void hideMenu() {
		
	}

	@Override
	public boolean handleClick(final MenuItem item) {
		final AbstractGameActivity gameActivity = (AbstractGameActivity) activity;
		if (item.getItemId() == R.id.audioslowdown_gamemenu) {
			handleAudioSlowDownClick();
		} else if (item.getItemId() == R.id.report_gamemenu) {
			handleReport();
		} else {
			// The level is chosen by the item's displayed label text.
			this.helper.changeLevel(item.getTitle().toString(),
					gameActivity.getAfterLevelChange());
		}
		return false;
	}

	public void preMenu(PopupMenu popupMenu) {
		super.preMenu(popupMenu);
		MenuItem slowdown = popupMenu.getMenu().getItem(1);
		SubMenu subMenu = slowdown.getSubMenu();
		// Drops the item with id test, so the submenu holds only the level entries appended below.
		subMenu.removeItem(R.id.test);
		AbstractGameActivity gameActivity = (AbstractGameActivity) activity;
		this.helper = new LevelChangeWidgetHelper(activity, gameActivity
				.getAfterLevelChange(), gameActivity.never(), gameActivity.getCurrentLevel());
		GameLevel[] levels = helper.getItems();
		for (GameLevel level : levels) {
			String label = level.getLabel(gameActivity);
			subMenu.add(label);
		}

		// Styling goes by position from 0, which matches each level to its item only if the
		// submenu had no other items left after the removal.
		int i = 0;
		levels = helper.getItems();
		for (GameLevel level : levels) {
			MenuItem item = subMenu.getItem(i++);
			item.setIcon(level.getIcon(activity));
			SpannableString s = new SpannableString(item.getTitle());
			int color = activity.getResources().getColor(R.color.context_item);
			if (!level.isEnabled())
				color = activity.getResources().getColor(
						R.color.context_item_disabled);
			s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
			item.setTitle(s);
		}
	}

	private void handleLevel() {

	}
	
	public int getMenuXml() {
		return R.menu.game_menu;
	}
}
