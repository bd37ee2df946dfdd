/*
 * Holds the state that game models share: the activity being driven, the chosen level, the
 * locality the game started in, a move counter, a bad-answer counter, and a processing flag that
 * blocks clicks while it is set. Subclasses supply startGame, resumeGame and the cards to preload.
 * reset clears the two counters and the flag. The sound helpers play feedback through the activity
 * only when game audio is switched on in the settings.
 */
package mobi.selvito.aphabet;

import com.google.common.base.Function;

import java.util.Collection;

import mobi.selvito.D;
import mobi.selvito.domain.GameActivity;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.domain.Locality;
import mobi.selvito.resources.CardLoadingInstruction;

/**
 * Base class for the game model
 * 
 */
public abstract class AbstractGameModel<S extends GameActivity> {

  public S getActivity() {
    return activity;
  }

  public void setActivity(S activity) {
    this.activity = activity;
  }
  

  /**
   * Must be set, through a subclass constructor or setActivity, before the sound helpers run,
   * because they call it directly.
   */
  protected S activity;
  /**
   * Is animating etc
   */
  protected boolean processing = false;

  /**
   * Read by both getSize and getLevel.
   */
  protected GameLevel size;

  
  protected int moveCount;

  public abstract void startGame();

  protected Locality gameLocality;

  protected int badAnswerCount;

  public abstract void resumeGame();

  public Locality getGameLocality() {
    return gameLocality;
  }

  public void setGameLocality(Locality gameLocality) {
    this.gameLocality = gameLocality;
  }

  public GameLevel getSize() {
    return size;
  }

  public void reset() {
    badAnswerCount = 0;
    moveCount = 0;
    processing = false;
  }
  public GameLevel getLevel() {
    return size;
  }
  public void setSize(GameLevel level) {
    this.size = level;
  }

  /**
   * move counter
   */
  public void upMoves() {
    moveCount++;
  }

  public abstract Function<Void, Collection<CardLoadingInstruction>> getCardsToLoad ();

  /**
   * Clears the flag set by processing(), so isAllowedToClick returns true again.
   */
  public synchronized void readyToProcess() {
    processing = false;
  }

  public void playTryAgainSound() {
    if (D.getSettings().isGameAudio()) {
      activity.playWrongAnswerSound();
    }
  }

  public void playSuccessSound() {
    if (D.getSettings().isGameAudio()) {
      activity.playCorrectAnswerSound();
    }
  }

  protected boolean isAllowedToClick() {
    return !isProcessing();

  }
  // TODO the logic of whether it is processing or not is all over the place
  public void processing() {
    processing = true;
  }


  public boolean hasChangedLanguages() {
    // Compares by reference, so the languages count as changed whenever the target locality in the
    // settings is not the same object that was stored when the game began.
    return D.getSettings().getTargetLocality() != gameLocality;
  }

  public boolean isMiddleOfGame() {
    // True once upMoves has run at least once since the last reset.
    return moveCount > 0;
  }
  public int getMoveCount() {
    return moveCount;
  }

  
  public int getMaxScore() {
    return 0;
  }
  public boolean isProcessing() {
    return processing;
  }

}
