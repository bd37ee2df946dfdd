/*
 * Lets ProgressManager set and copy a pack id on activity records.
 */
package mobi.selvito.db;

public interface HasPack {
	public String getPack();
	public void setPack(String pack);
}
