/*
 * Holds a bingo card's correct flag and every view holder currently showing it; state changes fan
 * out to all of them.
 */
package mobi.selvito.bingo;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameCardModel;

public class BingoCardModel extends GameCardModel {

	boolean correct;

	List<BingoViewHolder> myViews = new ArrayList<BingoViewHolder>();

	public BingoCardModel(Card card) {
		super(card);
		_card = card;
	}

	private void openCardAsOpen() {
		for (BingoViewHolder h : myViews) {
			h.openCardAsOpen();
		}
	}

	private void openCardAsCorrect() {
		for (BingoViewHolder h : myViews) {
			h.openCardAsCorrect();
		}
	}

	@Override
	public String toString() {
		return "BingoCardModel [_card=" + _card + ", correct=" + correct + "]";
	}

	public void addView(BingoViewHolder bingoViewHolder) {
		this.myViews.add(bingoViewHolder);
	}

	/**
	 * Correct cards are drawn as correct; all others are drawn as open.
	 */
	public void showCardInCurrentState() {
		if (isCorrect())
			openCardAsCorrect();
		else
			openCardAsOpen();
	}

	public boolean isCorrect() {
		return correct;
	}

	/**
	 * Sets the flag before repainting, so later redraws keep the correct look.
	 */
	public void markCorrect() {
		correct = true;
		openCardAsCorrect();
	}

}
