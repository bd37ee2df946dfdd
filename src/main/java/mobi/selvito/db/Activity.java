/*
 * Base ORMLite mapping of the columns a progress row has: a generated id, event name, languages,
 * mode, time and a counter. Subclasses carry the @DatabaseTable and add their own columns.
 */
package mobi.selvito.db;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Columns shared by the progress tables; counter counts the merged events of a row
 */
public abstract class Activity {

	/**
	 * The activity column is a plain string, and setActivity accepts any text rather than this
	 * enum.
	 */
	public enum ActivityType {
		START_APP, START_PACK, FINISH_PACK, VISIT_CARD, LOAD_CARD_AUDIO, LOAD_CARD_IMAGE, LOAD_PACK_FINISHED
	}

	/**
	 * Assigned by the database on insert; it is an Integer so that it stays null until then.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField(canBeNull = true)
	private String activity;
	@DatabaseField(canBeNull = true)
	private String language;
	@DatabaseField(canBeNull = true)
	private String secondlanguage;
	@DatabaseField
	private boolean secondlanguageOn;
	@DatabaseField(canBeNull = true)
	private String mode;
	@DatabaseField
	private Date datetime;
	/**
	 * A new row starts at 1 so that it counts its own event.
	 */
	@DatabaseField
	private int counter = 1;

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setSecondlanguage(String secondlanguage) {
		this.secondlanguage = secondlanguage;
	}

	public void setSecondlanguageOn(boolean secondlanguageOn) {
		this.secondlanguageOn = secondlanguageOn;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

	public void bumpCounter() {
		// Changes only the object in memory; the row changes only when it is written back.
		counter++;
	}
}
