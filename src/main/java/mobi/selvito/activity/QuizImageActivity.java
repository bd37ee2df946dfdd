/*
 * Image quiz screen: gives QuizBaseActivity the image-quiz mode and its layout's view ids, wires
 * flags, replay button, drawer and left menu in onCreate, and changes audio and cell sizing for
 * word-only packs.
 */
package mobi.selvito.activity;

import android.os.Bundle;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.quizz.QuizCardModel;
import mobi.selvito.ui.MyDrawerMenu;
import mobi.selvito.util.HelperUtil;
import mobi.selvito.util.LayoutUtils;

public class QuizImageActivity extends QuizBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the following calls look up its views by id.
        setContentView(R.layout.quizz_image);
        setupflags(R.id.quizz_image_flag1, R.id.quizz_image_flag2, R.id.quizz_image_label, R.id.quizz_image_bottom_flags, R.id.quizz_image_label_romanised);
        setupFirstLanguageReplayImage(R.id.quizz_image_replay);
        mDrawer = new MyDrawerMenu(R.id.quizz_image_context, this, refreshCallback());
        setupDimensions();
        LayoutUtils.hide(getMe(), R.id.quizz_image_loading_img);
        HelperUtil.setupTextHelper(getMe(), R.id.quizz_image_label);
         setupLeftMenu(R.id.viewer_menu_qizz_image, R.id.audio_slowdown_qizz_image);
    }

    /**
     * Word-only packs play the current card's first-language sound directly; other packs take the
     * base path with its checks and text refresh.
     */
    @Override
    protected void onFirstFlagClicked() {
      if(D.getAppState().getCurrentPack().isWordOnly()){
                audioFlagsHelper.playCardSoundWithFirstLanguage(getCurrentPackCardsModel().getCurrentCard());
      }else{
        super.onFirstFlagClicked() ;
      }
    }

   /**
    * For word-only packs the sound plays and the labels are cleared rather than refreshed.
    */
   @Override
    public void playCardSounds(QuizCardModel card) {
       if(isWordOnlyPack()){
           audioFlagsHelper.playCardSoundWithFirstLanguage(card._card);
           audioFlagsHelper.clearLabels();
       }
       else
        super.playCardSounds(card);
    }

    /**
     * A single-row grid on a word-only pack uses the scaled row size, 70% of the available
     * dimension, e.g. 350 for 500.
     */
    @Override
    public int getGridImageDimen() {
        if(getModel().getRows() == 1 && D.getAppState().getCurrentPack().isWordOnly()) {
            return (int) getOneRowDimension();
        }
        return super.getGridImageDimen();
    }

    private boolean isWordOnlyPack() {
        return D.getAppState().getCurrentPack().isWordOnly();
    }

    @Override
    public int getGridId() {
        return R.id.quizz_image_picsGripd;
    }

    @Override
    public int getLoadingImageId() {
        return R.id.quizz_image_loading_img;
    }

    @Override
    public int getTopBannerId() {
        return R.id.quizz_image_topbanner;
    }

    @Override
    protected QuizMode getMyQuizMode() {
        return QuizMode.IMAGE_QUIZ;
    }

    @Override
    protected int getIMageOverlay() {
        return R.id.quizz_image_overlay;
    }

    public MyDrawerMenu getMyDrawer() {
        return mDrawer;
    }

}
