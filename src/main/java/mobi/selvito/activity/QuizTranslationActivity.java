/*
 * Runs the translation quiz screen on its own quizz_translation layout and reports
 * TRANSLATION_QUIZ as its quiz mode. Every card plays with its second-language sound. When the
 * model lays cards out in one row, grid images take the one-row dimension instead of the base
 * size.
 */
package mobi.selvito.activity;

import android.os.Bundle;

import mobi.selvito.R;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.quizz.QuizCardModel;
import mobi.selvito.ui.MyDrawerMenu;
import mobi.selvito.util.LayoutUtils;

public class QuizTranslationActivity extends QuizBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizz_translation);

		setupFirstLanguageReplayImage(R.id.quizz_translation_replay);
		setupflags(R.id.quizz_translation_flag1, R.id.quizz_translation_flag2, R.id.quizz_translation_label, R.id.quizz_translation_bottom_flags, R.id.quizz_translation_label_romanised);

		mDrawer = new MyDrawerMenu(R.id.quizz_translation_context, this, refreshCallback());
		setupLeftMenu(R.id.viewer_menu_quizz_translation, R.id.audio_slowdown_quizz_translation);

		setupDimensions();
		// Here the loading image is hidden after setupDimensions; the other quiz screens hide it
		// before setting up flags.
		LayoutUtils.hide(getMe(), R.id.quizz_translation_loading_img);
	}	


	@Override
	public void playCardSounds(QuizCardModel card) {
		audioFlagsHelper.playCardSoundWithSecondLanguageWithTextRefresh(card._card);
	}
	
	@Override
	public int getGridId()
	{
		return R.id.quizz_translation_picsGripd;
	}

	@Override
	public int getLoadingImageId() {
		return R.id.quizz_translation_loading_img;
	}

	@Override
	public int getTopBannerId() {
		return R.id.quizz_translation_topbanner;
	}
	
	@Override
	public int getGridImageDimen() {
		int dimen;
		// With one row the size is getOneRowDimension truncated to int, so 120.9 gives 120. Any
		// other row count uses the base grid size.
		if(getModel().getRows()==1){
			dimen = (int) getOneRowDimension();
		}else{
			dimen=super.getGridImageDimen();
		}
		return dimen;
	}

	@Override
	protected QuizMode getMyQuizMode() {
		return QuizMode.TRANSLATION_QUIZ;
	}

	@Override
	protected int getIMageOverlay() {
		return R.id.quizz_translation_overlay;
	}
}
