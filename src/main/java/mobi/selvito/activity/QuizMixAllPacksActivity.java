/*
 * Runs the mixed quiz over cards from all packs. It keeps the parent's mixed model, branching and
 * view ids, reports the MULTI_QUIZ app mode and its own game name, and changes only the card
 * source that createModel sets.
 */
package mobi.selvito.activity;

import android.os.Bundle;

import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.quizz.QuizGameModelBase;
import mobi.selvito.ui.MyDrawerMenu;
import mobi.selvito.util.LayoutUtils;

public class QuizMixAllPacksActivity extends QuizMixActivity {
	public static final String QUIZZ = "quizzmixall";

	@Override
	protected AppMode getMyMode()
	{
		return AppMode.MULTI_QUIZ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate has already run these same layout and menu steps with the same ids, and
		// they run again here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizz);

		setupFirstLanguageReplayImage(R.id.quizz_replay);
		LayoutUtils.hide(getMe(), R.id.quizz_loading_img);
		setupflags(R.id.quizz_flag1, R.id.quizz_flag2, R.id.quizz_label, R.id.quizz_bottom_flags, R.id.quizz_label_romanised);


		mDrawer = new MyDrawerMenu(R.id.quizz_context, this, refreshCallback());
		setupLeftMenu(R.id.viewer_menu_quizz_mix, R.id.audio_slowdown_quizz_mix);

		setupDimensions();
	}	

	@Override
	protected QuizGameModelBase createModel()
	{
		QuizGameModelBase result = super.createModel();

		result.model = getMultiCardModel();

		return result;
	}

	@Override
	protected String getGameName()
	{
		return QUIZZ;
	}

	@Override
	public int getGridId()
	{
		return R.id.quizz_picsGripd;
	}

	@Override
	public int getLoadingImageId() {
		return R.id.quizz_loading_img;
	}

	@Override
	public int getTopBannerId() {
		return R.id.quizz_topbanner;
	}

	@Override
	protected int getIMageOverlay() {
		return R.id.quizz_overlay;
	}
	
	@Override
	public int getWordQuizImageImageId() {
		return R.id.quizz_word_quiz_image;
	}


}
