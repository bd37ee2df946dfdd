/*
 * Holds one card's record: the card id, learn status, importance and last-reviewed session number.
 * All four are Strings, so callers must parse any numbers themselves. The fields are
 * package-private, and the accessors read and write them without checks.
 */
package mobi.selvito.parsemodel;

public class CardsInside {
	String card_id;
	String learnStatus;
	String importance;
	String lastReviewedInSessionNo;

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getLearnStatus() {
		return learnStatus;
	}

	public void setLearnStatus(String learnStatus) {
		this.learnStatus = learnStatus;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getLastReviewedInSessionNo() {
		return lastReviewedInSessionNo;
	}

	public void setLastReviewedInSessionNo(String lastReviewedInSessionNo) {
		this.lastReviewedInSessionNo = lastReviewedInSessionNo;
	}

}
