/*
 * ORMLite entity for the pack_iconfig table holding per-pack ignore and favorite flags and user
 * and locality strings, keyed by an indexed, non-null pack id.
 */
package mobi.selvito.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pack_iconfig")
public class PackConfig {

	@DatabaseField(canBeNull = false, index = true)
	private String pack_id;
	@DatabaseField(canBeNull=true)
	private boolean ignore;
	@DatabaseField(canBeNull=true)
	private boolean favorite;
	@DatabaseField(canBeNull = true)
	private String user;
	@DatabaseField(canBeNull = true)
	private String locality;
}
