/*
 * Holds one pack's record: its user and session links, ids, parent, learn status, importance,
 * locality, cards, two counts, three dates and the total time. Fields are package-private, so code
 * in this package can skip the accessors. Every setter stores its argument unchecked, and the
 * accessors hold no logic.
 */
package mobi.selvito.parsemodel;

import java.util.Date;

public class Pack {

	/**
	 * User and Sessions references start null and are only linked through the setters.
	 */
	User user;
	Sessions session;
	String pack_id;
	String parent;
	String learnStatus;
	String importance;
	String locality;
	/**
	 * The cards are one String, not a collection, so any splitting into single cards is left to
	 * callers.
	 */
	String cards;
	int cardCount; // how many cards in pack
	/**
	 * Nothing here keeps this count at or below cardCount, and both counts start at zero and
	 * accept negative values.
	 */
	int ignoredCardCount; // how many should be ignored for review
	/**
	 * The three dates start null until a setter fills them, so readers must handle a pack that has
	 * none.
	 */
	Date startedLearningDate;
	Date lastReviewDate;
	Date lastAccessDate;
	/**
	 * The total time is text, so sums or comparisons need parsing by the caller.
	 */
	String totalTimeSpendOnPack;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Sessions getSession() {
		return session;
	}

	public void setSession(Sessions session) {
		this.session = session;
	}

	public String getPack_id() {
		return pack_id;
	}

	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public int getCardCount() {
		return cardCount;
	}

	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}

	public int getIgnoredCardCount() {
		return ignoredCardCount;
	}

	public void setIgnoredCardCount(int ignoredCardCount) {
		this.ignoredCardCount = ignoredCardCount;
	}

	public Date getStartedLearningDate() {
		return startedLearningDate;
	}

	public void setStartedLearningDate(Date startedLearningDate) {
		this.startedLearningDate = startedLearningDate;
	}

	public Date getLastReviewDate() {
		return lastReviewDate;
	}

	public void setLastReviewDate(Date lastReviewDate) {
		this.lastReviewDate = lastReviewDate;
	}

	public Date getLastAccessDate() {
		return lastAccessDate;
	}

	public void setLastAccessDate(Date lastAccessDate) {
		this.lastAccessDate = lastAccessDate;
	}

	public String getTotalTimeSpendOnPack() {
		return totalTimeSpendOnPack;
	}

	public void setTotalTimeSpendOnPack(String totalTimeSpendOnPack) {
		this.totalTimeSpendOnPack = totalTimeSpendOnPack;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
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

	public String getCards() {
		return cards;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

}
