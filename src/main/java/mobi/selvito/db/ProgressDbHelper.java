/*
 * Opens the PL.db SQLite database through ORMLite, with table mappings read from the
 * ormlite_config raw resource. It hands out DAOs for the activity records. onCreate builds tables
 * for the three activity types and the two config types; onUpgrade drops the activity tables and
 * rebuilds through onCreate. Each DAO getter creates its DAO on first use and caches it in a
 * field.
 */
package mobi.selvito.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import mobi.selvito.R;

public class ProgressDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes Android call onUpgrade when it opens a database that was created
     * with an older version.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "PL.db";
	private Dao<CardActivity, Integer> cardActivityDao;
	private Dao<PackActivity, Integer> packActivityDao;
	private Dao<PackConfig, Integer> packConfigDao;
    private Dao<PlActivity, Integer> plActivityDao;

	/**
	 * Creates and caches the DAO on first call; on SQLException it prints the trace and returns
	 * null without caching, so the next call tries again.
	 */
	public Dao<PlActivity, Integer> getPlActivityDao() {
		if (plActivityDao == null) {
			try {
				plActivityDao = getDao(PlActivity.class);
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
		return plActivityDao;
	}


	/**
	 * Same lazy, retry-on-failure pattern as getPlActivityDao, for card activity records.
	 */
	public Dao<CardActivity, Integer> getCardActivityDao() {
		if (cardActivityDao == null) {
			try {
				cardActivityDao = getDao(CardActivity.class);
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
		return cardActivityDao;
	}

	/**
	 * Same lazy, retry-on-failure pattern, for pack activity records.
	 */
	public Dao<PackActivity, Integer> getPackActivityDao() {
		if (packActivityDao == null) {
			try {
				packActivityDao = getDao(PackActivity.class);
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
		return packActivityDao;
	}

	public ProgressDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}


	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, CardActivity.class);
			TableUtils.createTable(connectionSource, PlActivity.class);
			TableUtils.createTable(connectionSource, PackActivity.class);

			TableUtils.createTable(connectionSource, PackConfig.class);
			TableUtils.createTable(connectionSource, CardConfig.class);

		} catch (SQLException e) {
			// Errors are only logged: a failing createTable skips the tables after it, but the
			// helper still finishes opening.
			Log.e(ProgressDbHelper.class.getName(), "Unable to create datbases", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			//TODO-N upgrade
			TableUtils.dropTable(connectionSource, CardActivity.class, true);
			TableUtils.dropTable(connectionSource, PlActivity.class, true);
			TableUtils.dropTable(connectionSource, PackActivity.class, true);

			onCreate(sqliteDatabase, connectionSource);
		} catch (SQLException e) {
			Log.e(ProgressDbHelper.class.getName(), "Unable to upgrade database from version " + oldVer + " to new "
					+ newVer, e);
		}
	}

}
