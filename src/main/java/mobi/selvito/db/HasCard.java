/*
 * Lets ProgressManager set and copy a card id on activity records.
 */
package mobi.selvito.db;

public interface HasCard {
	public String getCard();
	public void setCard(String card);
}
