/*
 * Same game-menu behaviour as its parent, but inflated from the memory_menu resource.
 */
package mobi.selvito.activity;

import mobi.selvito.R;

class LeftTopMenuQuiz extends LeftTopMenuGame {

	public LeftTopMenuQuiz(AbstractGameActivity activity, int menu_link,
			int audioslowdownimg) {
		super(activity, menu_link, audioslowdownimg);
	}

	@Override
	public int getMenuXml() {
		return R.menu.memory_menu;
	}

}
