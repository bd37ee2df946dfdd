/*
 * Defines the three difficulty levels of the alphabet game. Each level fixes whether drop targets
 * are coloured, whether the word is previewed, the longest word allowed, and the resource ids for
 * its label, icon and colour. As a GameLevel, it also reports the settings property that stores
 * the choice and which levels can be selected.
 */
package mobi.selvito.aphabet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.settings.SettingsStorage;

public enum AlphaGameLevel implements GameLevel {

  /**
   * EASY colours the drop targets and previews the word, with words of up to 5 letters. STANDARD
   * keeps the colours but drops the preview, with up to 9 letters. HARD has neither, with a limit
   * of 100.
   */
  EASY(true, true, 5, R.string.Easy, R.drawable.level_easy, Constants.COLOR_EASY), 
  STANDARD(true, false, 9, R.string.Standard,
               R.drawable.level_standard, Constants.COLOR_NORMAL), 
  
  
  HARD(false, false, 100, R.string.Hard, R.drawable.level_hard, Constants.COLOR_HARD);

  boolean showDropTargetColors;

  /**
   * When true, the whole word is shown briefly before the drop targets and shuffled letters appear
   */
  boolean showWordAtStart;

  /**
   * Compared with the letter count of a card's label when the model decides whether a card can be
   * played.
   */
  int maxWordLength;

  int resourceId;
  int iconId;
  int color;

  AlphaGameLevel(boolean showDropTargetColors, boolean showWordAtStart, int maxWordLength, int resourceId, int iconId,
      int color) {
    this.showDropTargetColors = showDropTargetColors;
    this.showWordAtStart = showWordAtStart;
    this.maxWordLength = maxWordLength;
    this.resourceId = resourceId;
    this.iconId = iconId;
    this.color = color;
  }


  public boolean isShowWordAtStart() {
    return showWordAtStart;
  }



  @Override
  public String getLabel(Context activity) {
    // Upper-cases the string resource using the device's default locale.
    return activity.getResources().getString(resourceId).toUpperCase();
  }

  @Override
  public String getColor(Activity activity) {
    // The colour is kept as a string resource and returned as that text, not as a parsed colour
    // int.
    return activity.getResources().getString(color);
  }

  @Override
  public AlphaGameLevel[] getValues() {
    return AlphaGameLevel.values();
  }

  @Override
  public String getPropertyName() {
    return SettingsStorage.ALPHAGAMELEVEL;
  }


  public boolean isShowDropTargetColors() {
    return showDropTargetColors;
  }


  public int getMaxWordLength() {
    return maxWordLength;
  }


  @Override
  public boolean isEnabled() {
    AlphaGameLevel currentLevel = D.getSettings().getAlphaGameLevel();
    // Only levels other than the one saved in the settings report themselves as enabled.
    return !currentLevel.equals(this);
  }


  @Override
  public Drawable getIcon(Context activity) {
    return activity.getResources().getDrawable(this.iconId);
  }


  @Override
  public GameLevel[] getDrawables() {
    // Returns the same array as getValues.
    return AlphaGameLevel.values();
  }

}
