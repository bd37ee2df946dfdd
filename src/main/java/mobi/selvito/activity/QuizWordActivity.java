/*
 * Runs the word quiz screen on the quizz_word layout with the WORD_QUIZ mode. It differs from the
 * base quiz mainly in redrawing the word picture, shown in the quizz_word_image view, after every
 * base redraw.
 */
package mobi.selvito.activity;

import android.os.Bundle;

import mobi.selvito.R;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.ui.MyDrawerMenu;
import mobi.selvito.util.LayoutUtils;

public class QuizWordActivity extends QuizBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizz_word);
		setupFirstLanguageReplayImage(R.id.quizz_word_replay);
		LayoutUtils.hide(getMe(), R.id.quizz_word_loading_img);
		setupflags(R.id.quizz_word_flag1, R.id.quizz_word_flag2, R.id.quizz_word_label, R.id.quizz_word_bottom_flags, R.id.quizz_word_label_romanised);

		mDrawer = new MyDrawerMenu(R.id.quizz_word_context, this, refreshCallback());
		setupLeftMenu(R.id.viewer_menu_quizz_word, R.id.audio_slowdown_quizz_word);

		setupDimensions();
	}	

	@Override
	public void reDraw() {
		super.reDraw();
		// The picture is drawn on every redraw, whereas the mixed quiz draws it only in word
		// rounds.
		drawWordQuizPic();
	}

	@Override
	public int getGridId()
	{
		return R.id.quizz_word_picsGripd;
	}
	

	@Override
	public int getLoadingImageId() {
		return R.id.quizz_word_loading_img;
	}
	
	@Override
	public int getTopBannerId() {
		return R.id.quizz_word_topbanner;
	}

	@Override
	protected QuizMode getMyQuizMode() {
		return QuizMode.WORD_QUIZ;
	}

	@Override
	protected int getIMageOverlay() {
		return R.id.quizz_word_overlay;
	}

	@Override
	public int getWordQuizImageImageId() {
		return R.id.quizz_word_image;
	}

}
