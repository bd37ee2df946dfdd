/*
 * Holds one letter, or the leading article, of the word being spelled: its slot in the target row,
 * its random start coordinates and the drag view that shows it. The game model asks each letter
 * whether it sits at its target to decide when the word is complete. Membership in the high and
 * wide letter sets is also exposed.
 */
package mobi.selvito.aphabet;

import java.util.Arrays;
import java.util.Collection;

public class AlphaLetterModel {


  /**
   * Both sets are tested against the lower-cased letter, so upper-case forms match too.
   */
  Collection<String> highLetter = Arrays.asList("i", "j");
  Collection<String> wideLetter = Arrays.asList("m", "w", "n", "o", "a");

  int position;

  String letter;

  DragView dragView;
  int left;

  int top;

  private boolean isArticle;

  public DragView getDragView() {
    return dragView;
  }

  public void setDragView(DragView dragView) {
    this.dragView = dragView;
  }

  public int getLeft() {
    return left;
  }

  public void setLeft(int left) {
    this.left = left;
  }

  public int getTop() {
    return top;
  }

  public void setTop(int top) {
    this.top = top;
  }

  /**
   * position is the target slot index; isArticle marks an article kept as one unit.
   */
  public AlphaLetterModel(int position, String letter, boolean isArticle) {
    super();
    this.position = position;
    this.letter = letter;
    this.isArticle = isArticle;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public String getLetter() {
    return letter;
  }

  public void setLetter(String letter) {
    this.letter = letter;
  }

  public boolean isAtTarget() {
    // A space counts as placed without being dragged. Because && binds before ||, a space never
    // consults the drag view. Any other letter needs a drag view that reports itself at its
    // target.
    return isSpaceLetter() || dragView != null && dragView.isAtTarget();
  }

  public boolean isSpaceLetter() {
    return getLetter().equals(" ");
  }

  @Override
  public String toString() {
    return "AlphaLetterModel [position=" + position + ", letter=" + letter + ", left=" + left + ", top=" + top + "]";
  }

  public boolean isHighLetter() {
    return highLetter.contains(getLetter().toLowerCase());
  }

  public boolean isWideLetter() {
    return wideLetter.contains(getLetter().toLowerCase());
  }

  public boolean isArticle() {
    return isArticle;
  }

}
