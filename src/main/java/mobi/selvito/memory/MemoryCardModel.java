/*
 * Wraps one Card with memory-game state. Each model links to its twin and knows whether it is the
 * second of the pair. It also keeps the view holders currently showing it, so opening or closing
 * the model flips every attached view. The adapter attaches views, and showCardInCurrentState
 * re-applies the open or closed state to them.
 */
package mobi.selvito.memory;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.D;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameCardModel;
import mobi.selvito.domain.Locality;

public class MemoryCardModel extends GameCardModel{
	MemoryCardModel pair;
	List<MemoryViewHolder> myViews = new ArrayList<MemoryViewHolder>();
	boolean _label;
	private boolean secondCard;

	public MemoryCardModel(Card card) {
		super(card);
		_card=card;
	}

	public MemoryCardModel getPair() {
		return pair;
	}

	public void setPair(MemoryCardModel memoryCardModel) {
		pair = memoryCardModel;
	}

	public boolean isPairOf(MemoryCardModel card) {
		return pair==card;
	}

	public void openCard() {
		super.setOpen(true);
		for (MemoryViewHolder viewHolder : myViews) {
			viewHolder.openCard();
		}
	}

	public void closeCard() {
		super.setOpen(false);
		for (MemoryViewHolder viewHolder : myViews) {
			viewHolder.closeCard();
		}
	}

	public String toString() {
		return "MemoryCardModel [_card=" + _card + ", _isOpen=" + _isOpen
				+ "]";
	}

	public void addView(MemoryViewHolder memoryViewHolder) {
		myViews.add(memoryViewHolder);

	}

	public void showCardInCurrentState() {
		if(isClosed())
			closeCard();
		else
			openCard();
	}
	public boolean hasPair() {
		return pair!=null;
	}

	public boolean isSecondCard() {
		return secondCard;
	}

	public void setSecondCard(boolean secondCard) {
		this.secondCard=secondCard;
	}

    public boolean isFirstCard() {
        return !isSecondCard();
    }

	/**
	 * Second cards return true in every case. A first card is silent if it is a single character
	 * from an alphabet pack. Otherwise it plays only when the image-only memory game setting is
	 * on.
	 */
	public boolean shouldPlayAudio(boolean imageOnlyMode) {
		boolean ret=true;
		if(isSecondCard()){
			if(_card.isSingleCharacterInOneOfAlphabetPacks() && D.getSettings().isLocalityRomanisedOn()){
			}
		}else{
			if(_card.isSingleCharacterInOneOfAlphabetPacks()){
				ret=false;
			}else
				if(!D.getSettings().isImageOnlyMemoryGame()){
					ret=false;
				}

		}
		return ret;
	}

	public Locality getPlayAudioLocality() {
		return D.getSettings().getTargetLocality();
	}

}
