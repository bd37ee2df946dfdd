/*
 * ORMLite entity mapped to the progress_item table, with no fields.
 */
package mobi.selvito.db;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "progress_item")
public class ProgressItem {

}
