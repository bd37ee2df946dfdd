package mobi.selvito.resources;

import mobi.selvito.domain.Card;

public class CardLoadingInstruction {
	Card cardname;
	boolean imageOnly;
	boolean audioOnly;
	boolean firstLanguageOnly;
	
	@Override
	public String toString() {
		return "CardLoadingInstruction [cardname=" + this.cardname + ", imageOnly="
				+ this.imageOnly + ", firstLanguageOnly=" + this.firstLanguageOnly + "]";
	}

	public boolean isAudioOnly() {
		return this.audioOnly;
	}

	public void setAudioOnly(boolean audioOnly) {
		this.audioOnly = audioOnly;
	}

	public Card getCardname() {
		return this.cardname;
	}

	public void setCardname(Card cardname) {
		this.cardname = cardname;
	}

	public boolean isImageOnly() {
		return this.imageOnly;
	}

	public void setImageOnly(boolean imageOnly) {
		this.imageOnly = imageOnly;
	}

	public CardLoadingInstruction(Card cardIDs) {
		this(cardIDs,false,true);
	}

	public CardLoadingInstruction(Card card, boolean imageOnly,
			boolean firstLanguageOnly) {
		this.cardname = card;
		this.imageOnly = imageOnly;
		this.firstLanguageOnly = firstLanguageOnly;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.cardname == null) ? 0 : this.cardname.hashCode());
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
		if (this.cardname == null) {
			if (other.cardname != null)
				return false;
		} else if (!this.cardname.equals(other.cardname))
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
