/*
 * Runs the mixed quiz screen, whose game model switches between a translation round and a word
 * round. onCreate inflates the shared quizz layout and sets up the flags, drawer and left menu.
 * createModel then builds a QuizGameModelMixed from settings, the current level and the current
 * pack's cards. The sound, redraw and grid-size overrides ask that model which round is current
 * and branch to translation or word behaviour, so they rely on getModel() holding a mixed model.
 */
package mobi.selvito.activity;

import android.os.Bundle;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.quizz.QuizCardModel;
import mobi.selvito.quizz.QuizGameModelBase;
import mobi.selvito.quizz.QuizGameModelMixed;
import mobi.selvito.quizz.QuizzAdapterBase;
import mobi.selvito.ui.MyDrawerMenu;
import mobi.selvito.util.LayoutUtils;

public class QuizMixActivity extends QuizBaseActivity {
	public static final String QUIZZ = "quizzmix";

	@Override
	protected AppMode getMyMode()
	{
		return AppMode.MIXED_QUIZ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizz);

		setupFirstLanguageReplayImage(R.id.quizz_replay);
		LayoutUtils.hide(getMe(), R.id.quizz_loading_img);
		setupflags(R.id.quizz_flag1, R.id.quizz_flag2, R.id.quizz_label,
				R.id.quizz_bottom_flags, R.id.quizz_label_romanised);


		mDrawer = new MyDrawerMenu(R.id.quizz_context, this, refreshCallback());
		setupLeftMenu(R.id.viewer_menu_quizz_mix, R.id.audio_slowdown_quizz_mix);
		setupDimensions();

	}

	@Override
	public void onchangeLevel() {
		hideWordQuizImage();
		super.onchangeLevel();
	}
	
	@Override
	protected QuizGameModelBase createModel()
	{
		QuizGameModelMixed result = new QuizGameModelMixed();
		result.setActivity(this);
		result.setGameLocality(D.getSettings().getTargetLocality());
		// The grid size follows the current level, and maxcards caps the round at the card count
		// from settings.
		result.setSize(getCurrentLevel());
		result.maxcards = getSettings().getQuizCardCount();

		result.model = getCurrentPackCardsModel();

		return result;
	}

	@Override
	public void playCardSounds(QuizCardModel card) {
		// In a translation round the card plays with its second-language sound and its text
		// refreshes; word rounds fall back to the base sound handling.
		if(getMixModel().isCurrentModeTranslations()){
			audioFlagsHelper.playCardSoundWithSecondLanguageWithTextRefresh(card._card);	
		}else{
			super.playCardSounds(card);
		}

	}

	@Override
	public void reDraw()
	{
		super.reDraw();
		// After the base redraw, a word round draws the word picture and any other round hides it.
		if(getMixModel().isCurrentModeWords()){
			drawWordQuizPic();
		}else{
			hideWordQuizImage();
		}

	}

	private QuizGameModelMixed getMixModel()
	{
		// The cast holds only because createModel, including the all-packs override that calls it,
		// creates a QuizGameModelMixed; any other model type would throw ClassCastException.
		return (QuizGameModelMixed) this.getModel();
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
	public QuizzAdapterBase getAdapter(QuizGameModelBase model) {
		// The adapter comes from the mixed model's current target game rather than from a fixed
		// adapter.
		return ((QuizGameModelMixed) model).getTargetGameAdapter();
	}

	@Override
	protected QuizMode getMyQuizMode() {
		return null;
	}
	
	@Override
	protected int getIMageOverlay() {
		return R.id.quizz_overlay;
	}

	@Override
	public int getWordQuizImageImageId() {
		return R.id.quizz_word_quiz_image;
	}

	@Override
	public int getGridImageDimen() {
		int dimen;
		// A single-row translation round uses getOneRowDimension truncated to int, so 96.8 becomes
		// 96. Multi-row translation rounds and all word rounds use the base size.
		if(getMixModel().isCurrentModeTranslations()){
			if(getModel().getRows()==1){
				dimen = (int) getOneRowDimension();
			}else{
				dimen=super.getGridImageDimen();
			}
		}else{
			dimen=super.getGridImageDimen();
		}
		return dimen;
	}


}
