package mobi.selvito.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * App-wide activity such as START_APP
 *
 */
@DatabaseTable(tableName = "plactivity")
public class PlActivity extends Activity {
}
