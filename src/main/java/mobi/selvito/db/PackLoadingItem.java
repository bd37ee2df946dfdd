/*
 * ORMLite entity for the pack_item table holding ignore and favorite flags and a locality string
 * for a required pack id.
 */
package mobi.selvito.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pack_item")
public class PackLoadingItem {
	
	@DatabaseField(canBeNull = false)
	private String pack_id;
	@DatabaseField(canBeNull=true)
	private boolean ignore;
	@DatabaseField(canBeNull=true)
	private boolean favorite;
	@DatabaseField(canBeNull = true)
	private String locality;

}
