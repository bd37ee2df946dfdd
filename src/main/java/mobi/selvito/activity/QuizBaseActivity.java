/*
 * Base screen for quiz games: a subclass names its quiz mode and the view ids for the grid, top
 * banner, loading image and overlay, and this class builds the quiz model, grid, flags and sizes
 * around them. createModel wraps a combined multi-pack model or the current pack's cards model in
 * a quiz model made by the quiz mode, getAdapter asks the same mode for the grid adapter, and the
 * quiz model receives grid taps. Flag taps and quiz callbacks play card audio through
 * audioFlagsHelper. The redraw, show, hide, clear and draw methods post their view work to the UI
 * thread so they can be called from other threads.
 */
package mobi.selvito.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameActivity;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.quizz.QuizCardModel;
import mobi.selvito.quizz.QuizGameModelBase;
import mobi.selvito.quizz.QuizLevel;
import mobi.selvito.quizz.QuizzAdapterBase;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.TextUtils;

public abstract class QuizBaseActivity extends AbstractGameActivity<QuizLevel, QuizBaseActivity,QuizGameModelBase> implements GameActivity {


     @Override
    protected AppMode getMyMode() {
        return this.getMyQuizMode().getMode();
    }

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
     }

    public void setupLeftMenu(int viewer_menu, int audioslowdown) {
        leftTopMenuGame = new LeftTopMenuQuiz(this, viewer_menu, audioslowdown);
    }

    /**
     * Scales the available cell size to 80%, or 70% for word-only packs; an available 500 px gives
     * 400 or 350.
     */
    protected double getOneRowDimension() {
        int availableImageDimension = LayoutUtils.getAvailableImageDimension(this, getModel().getRows(), getModel().getColumns(),getGridId());
        double v = availableImageDimension * 0.8;
        if(D.getAppState().getCurrentPack().isWordOnly()) {
            v =  availableImageDimension*0.7;
        }
        return v;
    }


   @Override
    protected String getGameName() {
        return this.getMyQuizMode().toString();
    }

    public QuizzAdapterBase getAdapter(QuizGameModelBase model) {
        return getMyQuizMode().getAdapter(model,this);
    }

    /**
     * The quiz model is sized by the current level and the quiz card count setting.
     */
    @Override
    protected QuizGameModelBase createModel() {
        BaseCardsModel model;
        if (D.getAppState().isAllPacksMode()) {
            model = getMultiCardModel();
        }
        else
           model = getCurrentPackCardsModel();
        return getMyQuizMode().createModel(getCurrentLevel(),getSettings().getQuizCardCount(),this,model);
    }

    /**
     * Bottom flags are always set up; click handlers for both flags are added only when the app
     * has two languages, and the second flag plays only when the model allows second-language flag
     * sounds, refreshing the label text.
     */
    protected void setupflags(int flag1Id, int flag2Id, int labelId, int bottomFlagsId, int romanisedlabelId) {
        audioFlagsHelper.setupBottomFlags(flag1Id, flag2Id, labelId, bottomFlagsId, refreshCallback(),romanisedlabelId,0);

        if(D.getAppDefinition().has2Languages()) {
            (findViewById(flag2Id)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getModel().canPlayFlagSoundsForSecondLanguage())
                    audioFlagsHelper.playCardSoundWithWithSecondLanguageRefreshText(getCurrentPackCardsModel().getCurrentCard());

                }
            });
            showHideFlag2();
            (findViewById(flag1Id)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFirstFlagClicked();
                }
            });
        }
    }

    /**
     * Does nothing without a current card; an exception while playing is printed and does not
     * propagate out of the click.
     */
    protected void onFirstFlagClicked() {
        Card currentCard = getCurrentPackCardsModel().getCurrentCard();
        if(currentCard != null) {
            try {
                if (getModel().canPlayFlagSoundsForFirstLanguage()) {
                    playSoundOne(currentCard);
                }
                } catch (Exception e) {
                    e.printStackTrace();
            }
        }
    }

    /**
     * The replay image adds a gate: the model must allow flag sounds at all, and
     * onFirstFlagClicked then checks the first-language permission.
     */
    @Override
    protected void setupFirstLanguageReplayImage(int id) {
        (findViewById(id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getModel().canPlayFlagSounds()) {
                    onFirstFlagClicked();
                }
            }
        });
    }

    /**
     * For sound-picture matching packs the sound plays without its text refresh, and the label
     * switches to romanised text only when romanisation is on, the target locale is romanised and
     * the card is a single character from an alphabet pack; other packs play with the text
     * refresh.
     */
    private void playSoundOne(Card card) {
        if(D.getAppState().getCurrentPack().isSoundPicMatchingPack()){
            audioFlagsHelper.playCardSoundWithFirstLanguage(card);
            if(D.getSettings().isLocalityRomanisedOn() && D.getSettings().getTargetLocality().isRomanised() && card.isSingleCharacterInOneOfAlphabetPacks()){
                audioFlagsHelper.refreshTextToRomanisedInFirstLanguage(card);
            }
        }
        else
            audioFlagsHelper.playCardSoundWithFirstLanguageWithTextRefresh(card);
    }

    /**
     * Plays nothing until the cards model is ready, or when no card is given.
     */
    public void playCardSounds(QuizCardModel card) {
        if(getCurrentPackCardsModel().isReady())
        if(card != null)  {
          playSoundOne(card.getCard());
        }
    }

    /**
     * Plays the first-language sound with no label change, once the cards model is ready.
     */
    public void playCardSoundOnly(QuizCardModel card) {
        if(getCurrentPackCardsModel().isReady())
        audioFlagsHelper.playCardSoundWithFirstLanguage(card._card);
    }

    /**
     * Rebuilds the grid on the UI thread: column count from the model, a fresh adapter, then a
     * redraw of the grid.
     */
    public void reDraw() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GridView picsGripd = (GridView) findViewById(getGridId());
                    picsGripd.setNumColumns(getModel().getColumns());
                    QuizGameModelBase model = getModel();
                    setAdapter(model,picsGripd);
                    reDrawGrid(getGridId());
                }
            });
    }

     public void setupGame() {
         setupGrid();
         setupDimensions();
         refreshFlagImages();
     }

    /**
     * Taps on grid cells go to the quiz model; the selection listener only prints.
     */
    private void setupGrid() {
        QuizGameModelBase model = getModel();
        GridView picsGripd = (GridView) findViewById(getGridId());
        setAdapter(model, picsGripd);
        picsGripd.setSelector(R.color.empty_selector);
        picsGripd.setNumColumns(model.getColumns());
        picsGripd.setOnItemClickListener(model);
        picsGripd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("here");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setAdapter(QuizGameModelBase model, GridView picsGripd) {
        QuizzAdapterBase imageAdapter = getAdapter(model);
        picsGripd.setAdapter(imageAdapter);
    }

    /**
     * Both banner heights are set before the grid height is derived from those same two views, so
     * the grid gets the height left by the flag row and top banner; padding is 4% and the top
     * margin equals the banner's height.
     */
    protected void setupDimensions() {

        setTopBannerHeight(getTopBannerId());
        setBottomBannerHeight(audioFlagsHelper.getFlagRowId());
        LayoutUtils.setWidthTodevicewidth(QuizBaseActivity.this, getGridId());
        LayoutUtils.setHeightToRemaining(QuizBaseActivity.this, getGridId(), new int[]{audioFlagsHelper.getFlagRowId(), getTopBannerId()});
        LayoutUtils.setPaddingsToPercentage(QuizBaseActivity.this, getGridId(), 0.04);
        LayoutUtils.seTopMarginToHeightOf(QuizBaseActivity.this, getGridId(), getTopBannerId());
    }

     public int getGridContentHeight() {
         return LayoutUtils.getHeightExcludingPadding(this, getGridId());
     }

    /**
     * The same cell size as getOneRowDimension uses, without its scaling.
     */
    public int getGridImageDimen() {
        return LayoutUtils.getAvailableImageDimension(this, getModel().getRows(), getModel().getColumns(),getGridId());
    }


    protected abstract QuizMode getMyQuizMode();

    public abstract int getTopBannerId();

    public abstract int getLoadingImageId();

    public abstract int getGridId();

    /**
     * Swaps the loading image for the grid; showLoadingScreen does the reverse.
     */
    public void hideLoadingScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutUtils.hide(getMe(), getLoadingImageId());
                LayoutUtils.show(getMe(), getGridId());
            }
        });
    }

    public void showLoadingScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutUtils.show(getMe(), getLoadingImageId());
                LayoutUtils.hide(getMe(), getGridId());
            }
        });
    }

    public void clearLabel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TextUtils.setText(getMe(), audioFlagsHelper.getLabelId(), "");
            }
        });
    }

     @Override
     public int getDrawerImageId() {
         return R.id.quizz_context;
     }

     public void showTryAgain() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutUtils.show(getMe(), getIMageOverlay());
            }
        });
    }

    public void hideTryAgain() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutUtils.hide(getMe(), getIMageOverlay());
            }
        });
    }

    protected abstract int getIMageOverlay();

    public void hideWordQuizImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("hideWordQuizImage");
                LayoutUtils.hide(getMe(), getWordQuizImageImageId());
            }
        });
    }

    /**
     * Returns 0 unless a subclass overrides it with its word-quiz image view.
     */
    public int getWordQuizImageImageId() {
        return 0;
    }

    /**
     * Sizes the middle image to the grid's content height and one cell's available width, loads
     * the current card's image at that size and shows it. The explicit setPadding after the
     * percentage padding sets all four sides: none on top and 7% of the height elsewhere, e.g. 42
     * px for a 600 px height.
     */
    public void drawWordQuizPic() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int imageId = getWordQuizImageImageId();
                int gridId = getGridId();
                ImageView wrapper = (ImageView) findViewById(imageId);
                final int height = getGridContentHeight();
                int width  = LayoutUtils.getAvailableImageWidth(getMe(), getModel().getRows(), getModel().getColumns(), gridId);
                final BitmapDrawable image = getCurrentPackCardsModel().getCurrentCard().getImage(width, height);
                System.out.println("DRAW MIDLE IMAGE "+image+" "+height+" "+width);
                LayoutUtils.setHeightTo(getMe(), imageId, height);
                LayoutUtils.setWidthTo(getMe(), imageId, width);
                LayoutUtils.show(getMe(), imageId);
                LayoutUtils.setPaddingsToPercentage(getMe(), imageId, 0.03);
                int padding = (int) (height * 0.07);
                findViewById(imageId).setPadding(padding,0, padding, padding);
                wrapper.setImageDrawable(image);
            }
        });

    }

    /**
     * Same as playCardSoundOnly: first-language sound only, once the cards model is ready.
     */
    public void playCardSoundOnlyInFirstLanguage(QuizCardModel currentCard) {
        if(getCurrentPackCardsModel().isReady())
            audioFlagsHelper.playCardSoundWithFirstLanguage(currentCard._card);
    }


}
