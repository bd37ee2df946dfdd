package mobi.selvito.domain;

/**
 * word library entry; location (optional) is where the circle is drawn: "right" or "middle"
 */
public class LibEntry {
	private String key;
	private WordType value;
	private String location;

	public LibEntry(String key, WordType value) {
		this.key = key;
		this.value = value;
	}

	public WordType getValue() {
		return value;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * The comparison is case-sensitive; a null or any other location draws neither.
	 */
	public boolean drawCirleOnRight() {
		return "right".equals(location);
	}

	public boolean drawCirleOnMiddle() {
		return "middle".equals(location);
	}
}
