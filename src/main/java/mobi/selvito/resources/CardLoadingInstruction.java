/*
 * Describes one card to load and whether to limit loading to the image, the audio or the first
 * language. Equality and hash use only the card, so two instructions for the same card with
 * different flags count as equal; a HashSet keeps only the first added.
 */
package mobi.selvito.resources;

import mobi.selvito.domain.Card;

public class CardLoadingInstruction {
	Card card;
	boolean imageOnly;
	boolean audioOnly;
	boolean firstLanguageOnly;
	
	@Override
	public String toString() {
		// audioOnly is left out of this text.
		return "CardLoadingInstruction [card=" + this.card + ", imageOnly="
				+ this.imageOnly + ", firstLanguageOnly=" + this.firstLanguageOnly + "]";
	}

	public boolean isAudioOnly() {
		return this.audioOnly;
	}

	public void setAudioOnly(boolean audioOnly) {
		this.audioOnly = audioOnly;
	}

	public Card getCard() {
		return this.card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public boolean isImageOnly() {
		return this.imageOnly;
	}

	public void setImageOnly(boolean imageOnly) {
		this.imageOnly = imageOnly;
	}

	/**
	 * Defaults to full loading for the first language only; audioOnly starts false.
	 */
	public CardLoadingInstruction(Card card) {
		this(card,false,true);
	}

	public CardLoadingInstruction(Card card, boolean imageOnly,
			boolean firstLanguageOnly) {
		this.card = card;
		this.imageOnly = imageOnly;
		this.firstLanguageOnly = firstLanguageOnly;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null card hashes to 31 (31 × 1 + 0).
		result = prime * result
				+ ((this.card == null) ? 0 : this.card.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CardLoadingInstruction other = (CardLoadingInstruction) obj;
		if (this.card == null) {
			if (other.card != null)
				return false;
		} else if (!this.card.equals(other.card))
			return false;
		return true;
	}

	public boolean isFirstLanguageOnly() {
		return this.firstLanguageOnly;
	}

	public void setFirstLanguageOnly(boolean firstLanguageOnly) {
		this.firstLanguageOnly = firstLanguageOnly;
	}
}
