package c2dv005.radiopaca;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * SQLiteDatabaseAdater for favourites.
 * 
 */

public class FavouriteDBA
{

	/**
	 * Database name.
	 */
	public static final String DATABASE_NAME = "RadioPacaDB";

	/**
	 * Database version.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Favourite table name.
	 */
	public static final String DATABASE_TABLE = "favourites";

	/**
	 * Table attribute names.
	 */
	public static final String ATTRIBUTES[] = new String[]
	{
	"_id",
	"id",
	"name",
	"br",
	"genre",
	};

	/**
	 * Table attribute types.
	 */
	public static final String TYPES[] = new String[]
	{
	"INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT",
	"TEXT NOT NULL UNIQUE",
	"TEXT NOT NULL",
	"TEXT NOT NULL",
	"TEXT NOT NULL",
	};

	/**
	 * SQLiteDatabaseOpenHelper.
	 * 
	 */
	private static class DatabaseHelper
			extends SQLiteOpenHelper
	{

		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			StringBuilder sql = new StringBuilder();

			sql.append("CREATE TABLE ")
					.append(DATABASE_TABLE)
					.append(" ( ");

			for (int i = 0; i < ATTRIBUTES.length; i++)
			{
				sql.append(ATTRIBUTES[i])
						.append(" ")
						.append(TYPES[i])
						.append(", ");
			}

			sql.deleteCharAt(sql.length() - 2);
			sql.append(" );");

			db.execSQL(sql.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);

			onCreate(db);
		}
	}

	private DatabaseHelper dbHelper;

	private SQLiteDatabase db;

	public FavouriteDBA(Context context)
	{
		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Close database.
	 */
	public void close()
	{
		db.close();
	}

	/**
	 * Inserts station attribute map into database.
	 * 
	 * @param attrs
	 * @return Row ID for new entry
	 */
	public long insert(Map<String, String> attrs)
	{
		ContentValues values = new ContentValues();

		for (String attr : ATTRIBUTES)
		{
			values.put(attr, attrs.get(attr));
		}

		return db.insertOrThrow(DATABASE_TABLE, null, values);
	}

	/**
	 * Returns a map of all available attributes from one station.
	 * 
	 * @param id
	 * @return Attribute map
	 */
	public Map<String, String> fetchOne(String id)
	{
		Map<String, String> attrs = new HashMap<String, String>();
		Cursor cursor = db.query(
				DATABASE_TABLE,
				ATTRIBUTES,
				ATTRIBUTES[1] + " LIKE ?",
				new String[]
				{
				id
				},
				null,
				null,
				null);

		if (!cursor.moveToFirst())
		{
			cursor.close();
			throw new RuntimeException("Failed to fetch station.");
		}

		for (int i = 0; i < ATTRIBUTES.length; i++)
		{
			attrs.put(ATTRIBUTES[i], cursor.getString(i));
		}

		cursor.close();

		return attrs;
	}


	/**
	 * Returns a cursor to all stations with all attributes.
	 * 
	 * @return Cursor to all stations
	 */
	public Cursor fetchAll()
	{
		return db.query(DATABASE_TABLE, ATTRIBUTES, null, null, null, null, null);
	}

	/**
	 * Deletes a station.
	 * 
	 * @param id
	 *            Station's ID to delete
	 * @return Number of affected rows
	 */
	public int delete(String id)
	{
		return db.delete(DATABASE_TABLE, ATTRIBUTES[1] + " = ?", new String[]
				{
				id
				});
	}
}
