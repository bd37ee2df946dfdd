/*
 * Wraps a Card as one quiz grid cell, adding an optional grid position passed to the parent's
 * setPosition and a hide flag set after a correct answer.
 */
package mobi.selvito.quizz;

import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameCardModel;

public class QuizCardModel extends GameCardModel {

    @Override
    public String toString() {
        return "QuizCardModel [_card=" + _card + "]";
    }

    /**
     * Set to true by the base quiz model on every card other than the answer once the answer is
     * picked.
     */
    boolean hide;

    public QuizCardModel(Card card) {
        super(card);
    }

    public QuizCardModel(Card card, int currentCardLocationInGrid) {
        super(card);
        this.setPosition(currentCardLocationInGrid);
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

}
