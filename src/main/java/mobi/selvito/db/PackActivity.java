/*
 * Maps a pack activity row to the "packactivity" table, adding a nullable pack column to the
 * inherited columns through HasPack.
 */
package mobi.selvito.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "packactivity")
public class PackActivity extends Activity implements HasPack {
	@DatabaseField(canBeNull = true)
	private String pack;

	@Override
	public String getPack() {
		return pack;
	}
	@Override
	public void setPack(String pack) {
		this.pack = pack;
	}
}
