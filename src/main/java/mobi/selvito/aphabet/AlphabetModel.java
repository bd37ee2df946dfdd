/*
 * Runs the word-spelling game. Each round picks a card whose label fits the level and the screen,
 * splits the label into letter models in target order, scatters them at random start points, and
 * hands copies to the activity and the shuffled-letters widget on the UI thread. Played cards are
 * tracked by index, which also drives going back, and a round counter ends the game after the
 * configured number of cards or at the last card. onDragEnded advances only once every letter sits
 * at its target.
 */
package mobi.selvito.aphabet;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.AlphabetActivity;
import mobi.selvito.db.Activity;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.ScreenSize;
import mobi.selvito.resources.CardLoadingInstruction;
import mobi.selvito.ui.TextImageWidgetNoRomanised;
import mobi.selvito.util.LayoutUtils;

public class AlphabetModel extends AbstractGameModel<AlphabetActivity> {

  /**
   * Fraction of each cell's share of the width kept for the cell itself, and of the row width used
   * when working out how many letters fit.
   */
  private static final double CELL_SPACING = 0.9;
  /**
   * letters on target grid
   */
  private int letterCount;

  /**
   * Rounds set up since reset. It is compared with the settings' letters card count to end the
   * game, and it is not reduced by going back.
   */
  private int playedCardCount;
  protected boolean processing = false;
  private Random random = new Random();
  protected List<AlphaLetterModel> letters = new ArrayList<AlphaLetterModel>();
  /**
   * Indices into cardsModel in play order; the last entry is the card currently shown.
   */
  private List<Integer> playedCards = new ArrayList<Integer>();
  private BaseCardsModel cardsModel;
  private ShuffledLettersWidget alphaWidget;
  private TextImageWidgetNoRomanised mainImage;

  public List<AlphaLetterModel> getLetters() {
    return letters;
  }

  public AlphabetModel(AlphabetActivity activity, BaseCardsModel model, ShuffledLettersWidget alphaWidget,
      TextImageWidgetNoRomanised mainImage) {
    this.activity = activity;
    this.cardsModel = model;
    this.alphaWidget = alphaWidget;
    this.mainImage = mainImage;
    // Rewinds the card model without reshuffling; reset does the same again on each startGame.
    model.resetNoReshuffle();


  }

  @Override
  public void startGame() {
    reset();
    // selectNextCard is what records cards, so a rejected starting card is skipped there, while an
    // acceptable starting card has to be recorded here.
    if (!isAcceptableCard(cardsModel.getCurrentCard())) {
      selectNextCard();

    } else {
      playedCards.add(cardsModel.getCurrentIndex());
    }

    resumeGame();
  }

  @Override
  public void resumeGame() {
    playCard();
  }

  @Override
  public void upMoves() {
    moveCount++;
  }

  @Override
  public int getMoveCount() {
    return moveCount;
  }

  @Override
  public void reset() {
    // Captured so hasChangedLanguages can later compare the stored locality with the setting.
    gameLocality = D.getSettings().getTargetLocality();
    moveCount = 0;
    clearOldLetters();
    playedCards.clear();
    playedCardCount = 0;
    letters.clear();
    letterCount = 0;
    cardsModel.resetNoReshuffle();
  }

  public void playCard() {
    // Checked before setup, so a finished game never starts another round.
    if (isFinished()) {
      activity.finishGame();
    } else {
      setupCard();
    }
  }

  public void goNextCard() {
    selectNextCard();
    playCard();
  }

  public void goPreviousCard() {
    if (canSelectPrevious()) {
      selectPreviousCard();
      setupCard();
    }
  }

  private void selectPreviousCard() {
    // Drops the current card's entry and reselects the one before it. setupCard is called directly
    // so no new entry is added, but playedCardCount still rises.
    playedCards.remove(playedCards.size() - 1);
    cardsModel.selectCardWithIndex(playedCards.get(playedCards.size() - 1));
  }

  private boolean canSelectPrevious() {
    // the current card is dropped first, so a previous one must remain
    return playedCards.size() > 1;
  }

  private boolean isFinished() {
    // Example: with a letters card count of 10, the tenth setupCard raises playedCardCount to 10,
    // so the next playCard ends the game.
    return cardsModel.isLastCard() || playedCardCount >= D.getSettings().getLettersCardCount();
  }

  private void selectNextCard() {
    boolean done = false;
    // Keeps advancing past rejected cards. If the deck or the round limit runs out, it stops
    // without adding an entry, and playCard then finishes the game.
    while (!done) {
      if (isFinished()) {
        done = true;
        break;
      }
      cardsModel.selectNextCard();
      if (isAcceptableCard(cardsModel.getCurrentCard())) {
        done = true;
        playedCards.add(cardsModel.getCurrentIndex());
      }
    }
  }

  private Collection<CardLoadingInstruction> getFirstNCardNames(int howmany) {
    List<CardLoadingInstruction> result = new ArrayList<CardLoadingInstruction>();
    boolean done = false;
    int i = 0;
    // Scans the deck from the start and stops after howmany acceptable cards or at the end of the
    // deck, so it can return fewer.
    while (!done && i < cardsModel.getCardsLength()) {
      if (isAcceptableCard(cardsModel.getCardByIndex(i))) {
        result.add(new CardLoadingInstruction(cardsModel.getCardByIndex(i)));
        if (result.size() >= howmany) {
          done = true;
        }
      }
      i++;
    }
    return result;
  }

  @Override
  public Function<Void, Collection<CardLoadingInstruction>> getCardsToLoad() {
    return new Function<Void, Collection<CardLoadingInstruction>>() {
      @Override
      public Collection<CardLoadingInstruction> apply(Void input) {
        // Only the first two playable cards are listed for loading.
        return getFirstNCardNames(2);
      }
    };
  }

  private void setupCard() {
    // Counted before the letters are built, so going back also uses up a round.
    playedCardCount++;

    letters.clear();
    clearOldLetters();
    // Arabic labels take the right-to-left slot order; every other language uses left-to-right.
    if (D.getSettings().getTargetLocality().getLanguage().equals("ar")) {
      setupLettersArabic();
    } else {
      setupLetters();
    }

    reDrawMainImage();
    playCardSounds();
    getActivity().getProgressManager().addCardEvent(cardsModel.getCurrentCard(), Activity.ActivityType.VISIT_CARD);
    // On levels that preview the word, the hint grid shows first, and a one-off Timer brings in
    // the drop targets and shuffled letters two seconds later. The timer thread only posts work to
    // the UI thread through the helpers below.
    if (getLevel().isShowWordAtStart()) {
      setUpGridWithHintWord();
      final Timer timer = new Timer();
      timer.schedule(new TimerTask() {

        @Override
        public void run() {
          setUpGridWithDropTargets();
          showShuffledLetters();
          timer.cancel();
        }
      }, 2000);
    } else {
      setUpGridWithDropTargets();
      showShuffledLetters();
    }
  }

  private void setUpGridWithHintWord() {
    // Each helper posts a fresh copy of letters, so later clear() calls on the list do not change
    // what the view receives.
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        activity.setUpGridWithHintWord(getCopyOfLetters());
      }
    });
  }

  private void setUpGridWithDropTargets() {
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        activity.setUpGridWithDropTargets(getCopyOfLetters());
      }
    });
  }

  private void showShuffledLetters() {
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        alphaWidget.reDrawView(getCopyOfLetters(), getTargetCellWidth(), getTargetCellHeightWithOverlap(), activity);

      }
    });
  }

  private void reDrawMainImage() {
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // Word-only cards show text instead of an image: the second-language label when the app
        // has two languages, otherwise the first.
        if (cardsModel.getCurrentCard().isWordOnly()) {
          String labelInLanguage2;

          if (D.getAppDefinition().has2Languages()) {
            labelInLanguage2 = cardsModel.getCurrentCard().getLabelInLanguage2Formatted();
          } else {
            labelInLanguage2 = cardsModel.getCurrentCard().getLabelInLanguage1Formatted();
          }
          mainImage.showText();

          LayoutUtils.drawMiddleImageAsWord(activity, mainImage.getText(), labelInLanguage2);
        } else {
          BitmapDrawable image = cardsModel.getCurrentCard().getImage(LayoutUtils.getDeviceWidth(activity),
              getActivity().getMainImageHeight());


          mainImage.setImageDrawable(image);
          mainImage.showImage();
        }
      }
    });

  }

  private void setupLettersArabic() {
    String labelInLanguage1 = cardsModel.getCurrentCard().getLabelInLanguage1Formatted();
    MyLetters myWord = new MyLetters(labelInLanguage1);
    if (shouldBeSplitByWord(myWord)) {
      myWord = new MyLetters(labelInLanguage1, true);
    }
    // Example: a three-letter word with an article gives letterCount 4. The article takes slot 3,
    // and the letters are added last to first, each using its own index as its slot (2, 1, 0).
    letterCount = myWord.length() + (myWord.hasArticle() ? 1 : 0);
    int location = letterCount - 1;

    if (myWord.hasArticle()) {
      letters.add(new AlphaLetterModel(location, myWord.getArticle(), true));
      location--;
    }

    // the others are reversed
    for (int i = location; i >= 0; i--) {
      String letter = myWord.charAt(i);

      letters.add(new AlphaLetterModel(location, letter, false));
      location--;
    }

    for (AlphaLetterModel letter : getCopyOfLetters() ) {
      calculatePosition(letter);
    }
  }

  private void setupLetters() {
    String labelInLanguage1 = cardsModel.getCurrentCard().getLabelInLanguage1Formatted();
    MyLetters myWord = new MyLetters(labelInLanguage1);
    if (shouldBeSplitByWord(myWord)) {
      myWord = new MyLetters(labelInLanguage1, true);
    }
    letterCount = myWord.length();
    // Left to right: with an article, the article takes slot 0 and letter i takes slot i+1;
    // without one, letter i takes slot i.
    int location = 0;

    if (myWord.hasArticle()) {
      letters.add(new AlphaLetterModel(location, myWord.getArticle(), true));
      letterCount += 1;
      location += 1;
    }

    for (int i = 0; i < myWord.length(); i++) {
      String letter = myWord.charAt(i);
      letters.add(new AlphaLetterModel(location, letter, false));
      location++;
    }

    for (AlphaLetterModel letter : getCopyOfLetters() ) {
      calculatePosition(letter);
    }
  }

  private boolean shouldBeSplitByWord(MyLetters myWord) {
    // Labels of more than two words that are longer than the device threshold are rebuilt with
    // MyLetters(label, true).
    return myWord.wordCount() > 2 && myWord.length() > getWordSplitThresholdForDevice();
  }

  /**
   * Example: with 1000 px of letter space and a cell height of 600, this gives 0.9*1000 /
   * (0.45*600) = 900/270 = 3.33, truncated to 3 letters.
   */
  private int getWordSplitThresholdForDevice() {
    final double TOOSMALLCELLTHRESHOLD = .45;
    double spaceForLetters = CELL_SPACING * getAvailableSpaceForTargetLetters();
    double minCellHeight = (TOOSMALLCELLTHRESHOLD) * getTargetCellHeightWithOverlap();
    double thresholdNUmber = (spaceForLetters / minCellHeight);
    return (int) thresholdNUmber;
  }

  private int getCellWidth(int availableSpace, int count) {
    // Integer division comes before scaling. For example, 1000 px over 7 letters gives 142, times
    // 0.9 gives 127, which is then capped at a quarter of the device width.
    int r = (int) ((availableSpace / count) * CELL_SPACING);
    return Math.min(r, getMaxCellWidth());
  }

  private boolean isUnderMaxWordLenghtForDevice(int length) {
    int th = getWordSplitThresholdForDevice();
    return length <= th;
  }

  private boolean isAcceptableCard(Card card) {
    boolean result = true;
    // A label repeating one already played is rejected. A label that will be split by word is
    // accepted at any length; otherwise it must fit both the level limit and the device threshold.
    if (hasTranslationBeenPlayedAlready(card)) {
      result = false;
    } else {
      String labelInLanguage1 = card.getLabelInLanguage1();
      MyLetters myWord = new MyLetters(labelInLanguage1);
      if (shouldBeSplitByWord(myWord)) {
        result = true;
      } else {
        result = isUnderLevelMaxWordLength(myWord.length()) && isUnderMaxWordLenghtForDevice(myWord.length());
      }
    }

    return result;
  }

  private boolean hasTranslationBeenPlayedAlready(Card card) {
    for (int c : playedCards) {
      if (cardsModel.getCardByIndex(c).getLabelInLanguage1().equals(card.getLabelInLanguage1())) {
        return true;
      }
    }

    return false;
  }

  private boolean isUnderLevelMaxWordLength(int length) {
    return length <= getLevel().getMaxWordLength();
  }

  public int getTargetCellHeightWithOverlap() {
    // 30% of the device height; also used as the minimum spacing between scattered letters.
    return (int) (LayoutUtils.getDeviceHeight(activity) * 0.3);
  }

  public int getTargetCellWidth() {
    int availableSpace = getAvailableSpaceForTargetLetters();
    // letterCount is 0 before any word is set up, so the maximum width is used instead of dividing
    // by zero.
    return (letterCount == 0) ? getMaxCellWidth() : getCellWidth(availableSpace, letterCount);
  }

  private int getAvailableSpaceForTargetLetters() {
    float dimension = activity.getResources().getDimension(R.dimen.alpha_grid_margin);
    return (int) (LayoutUtils.getDeviceWidth(activity) - dimension);
  }

  private void clearOldLetters() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        alphaWidget.removeAllViews();
        alphaWidget.invalidate();
      }
    });
  }

  private void playCardSounds() {
    activity.playCardSounds();
  }

  private List<AlphaLetterModel> getCopyOfLetters() {
    List<AlphaLetterModel> destination = new ArrayList<AlphaLetterModel>();
    destination.addAll(getLetters());
    return destination;
  }

  public AlphaLetterModel getLetter(int index) {
    return null;
  }

  public int getLetterCount() {
    return letterCount;
  }

  public void onDragEnded() {
    // The round ends only when every letter is placed: on the UI thread, a move is counted, the
    // correct sound plays and the next card is set up.
    if (hasFinished()) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          playCorrect();
        }
      });
    }
  }

  private void playCorrect() {
    showSuccess();
  }

  @Override
  public AlphaGameLevel getLevel() {
    // Read from the settings on every call, so a level change applies at the next check.
    return D.getSettings().getAlphaGameLevel();
  }

  public void goForward() {
    selectNextCard();
    playCard();
  }

  private void showSuccess() {
    upMoves();
    activity.playCorrectAnswerSound();
    goForward();
  }

  private void playCorrectSound() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        activity.playCorrectAnswerSound();
      }
    });
  }

  private boolean hasFinished() {
    for (AlphaLetterModel model : letters) {
      if (!model.isAtTarget()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isMiddleOfGame() {
    for (AlphaLetterModel model : letters) {
      if (model.isAtTarget()) {
        return true;
      }
    }
    return false;
  }

  private void calculatePosition(AlphaLetterModel alphaLetterModel) {
    int left = 0;
    int top = 0;
    boolean positionOk = false;
    int maxtries = 20;
    int counter = 0;

    // Random.nextInt throws if either bound is zero or negative. Up to 22 spots are drawn, and
    // each spot is tested against every letter, including unplaced ones that still sit at 0,0. The
    // counter is checked after drawing, so the 22nd spot is kept without being tested.
    while (!positionOk) {
      left = random.nextInt(getMaxRightPositionForLetter());
      top = random.nextInt(getMaxTopPositionForLetter());
      if (counter > maxtries) {
        break;
      }
      if (isOk(left, top)) {
        positionOk = true;
      }
      counter++;
    }
    alphaLetterModel.setTop(top);
    alphaLetterModel.setLeft(left);

    Log.d(Constants.TAG, "Adding " + alphaLetterModel);

  }

  private boolean isOk(int left, int top) {
    for (AlphaLetterModel letter : getCopyOfLetters()) {
      // A spot fails if it is within the threshold of any letter on both axes, or if it lies in
      // the centre band.
      if (isTooClose(left, top, letter) || isTooMuchInMiddle(left, top)) {

        return false;
      }
    }
    return true;
  }

  private boolean isTooClose(int left, int top, AlphaLetterModel letter) {
    return isWithin(letter.getLeft(), left, getWithinthreshold()) && isWithin(letter.getTop(), top, getWithinthreshold());
  }

  private boolean isWithin(int top, int top2, int threashold) {
    return Math.abs(top - top2) < threashold;
  }

  private int getWithinthreshold() {
    return getTargetCellHeightWithOverlap();
  }

  private boolean isTooMuchInMiddle(int left, int top) {
    // Example: with a 1000 px width, the band is 300 < left < 700. The vertical half-width of 50%
    // covers every top above 0, so in effect only the column matters.
    return isWithInFromCenter(left, .2, LayoutUtils.getDeviceWidth(activity)) && isWithInFromCenter(top, .5, getMaxTopPositionForLetter());
  }

  private boolean isWithInFromCenter(int value, double d, int size) {
    int howmuch = (int) (size * d);
    int topBoundary = (size / 2) + (howmuch);
    int bottomBoundary = (size / 2) - (howmuch);
    return value < topBoundary && value > bottomBoundary;
  }

  public int getMaxTopPositionForLetter() {
    int bottom = (int) activity.getResources().getDimension(R.dimen.alpha_targetgrid_height);
    double padding = bottom * .1;
    // Leaves room for the target grid plus a tenth of its height as padding, or a full extra grid
    // height on extra-large screens; the result bounds the random tops.
    if (ScreenSize.isXLarge(activity)) {
      padding = bottom;
    }

    return alphaWidget.getLayoutParams().height - bottom - (int) padding;
  }

  public int getMaxRightPositionForLetter() {
    int boundRight = LayoutUtils.getDeviceWidth(activity);
    // Keeps a whole cell on screen at the right edge.
    return boundRight - getTargetCellWidth();
  }

  public int getMaxCellWidth() {
    return (int) (LayoutUtils.getDeviceWidth(activity) * 0.25);
  }

  public int getTotalPlayedCardCount() {
    // Unlike playedCardCount, this shrinks when going back.
    return playedCards.size();
  }




}
