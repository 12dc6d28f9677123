/*
 * Creates and upgrades the SQLite database "MarkersAndEvents" at schema version 2, which holds
 * event, map marker and preference tables. A fresh install runs onCreate, which builds all three
 * tables and seeds Preferences from the two parallel arrays. A version 1 database instead runs
 * onUpgrade, which adds only the Preferences table and the same seed rows.
 */
package kz.privadex.astanamap;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	final String LOG_TAG = "myLogs";

	// таблица 1. Название, значения
	final String[] namePreferences = {"first_screen"};
	/**
	 * Paired by index with namePreferences, so both arrays must keep the same length; the single
	 * seed row first_screen starts with the value "1".
	 */
	final String[] valuePreferences = {"1"};



	public DBHelper(Context context) {
		super(context, "MarkersAndEvents", null, 2); // для создания таблицы с новой строкой Version пишешь 2
		
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// Таблица отвечающая за Events
		Log.d(LOG_TAG, "--- onCreate table AstanaEvents ---");
		// ON CONFLICT IGNORE makes an insert whose id already exists skip silently instead of
		// failing, so a repeated load keeps the first row with that id.
		db.execSQL("create table AstanaEvents ("
				+ "id integer primary key, "
				+ "Date numeric, "
				+ "Title text, "
				+ "Address text, "
				+ "Contacts text, "
				+ "Entry text, "
				+ "Textshort text, "
				+ "Textall text, "
				+ "Category text, "
				+ "Favorites integer,"
				+ "Image text, "
				+ "Reminder integer,"
				+ "Link text,"
				+ "Datelong text, "
				+ "UNIQUE (id) ON CONFLICT IGNORE"
                +")");
		// Таблица отвечабщая за Маркеры
		Log.d(LOG_TAG, "--- onCreate table AstanaMarkers ---");
		db.execSQL(
				"create table AstanaMarkers ("
						+ "id integer primary key, "
						+ "Name text, "
						+ "Address text, "
						+ "Telephone text, "
						+ "Worktime text, "
						+ "Latitude text, "
						+ "Longitude text, "
						+ "Category text, "
						+ "kuhnya text, "
						+ "schet text, "
						+ "musik text, "
						+ "vhod text, "
						+ "chas_igry text, "
						+ "hotel_price text, "
						+ "UNIQUE (id) ON CONFLICT IGNORE"
						+ ")"
		);
		// создаем таблицу с настройками (первый запуск)
		Log.d(LOG_TAG, "--- Preferences table create ---");
		db.execSQL("create table Preferences ("
				+ "id integer primary key,"
				+ "Name text, "
				+ "Value text"
				+")");

		Log.d(LOG_TAG, "--- заполняем Preferences ---");

		ContentValues cv = new ContentValues();

			for (int i = 0; i < namePreferences.length; i++) {
				cv.clear();
				// SQLite matches column names without regard to case, so the key "name" fills the
				// Name column.
				cv.put("name", namePreferences[i]);
				cv.put("Value", valuePreferences[i]);
				db.insert("Preferences", null, cv);
			}
		}




	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from 1 to 2 is handled; any other pair of versions leaves the schema
		// unchanged.
		if(oldVersion == 1 && newVersion ==2){
			Log.d(LOG_TAG, "--- Preferences table create ---");
			db.execSQL("create table Preferences ("
					+ "id integer primary key,"
					+ "Name text, "
					+ "Value text"
					+")");

			Log.d(LOG_TAG, "--- заполняем Preferences ---");

			ContentValues cv = new ContentValues();

			for (int i = 0; i < namePreferences.length; i++) {
				cv.clear();
				cv.put("name", namePreferences[i]);
				cv.put("Value", valuePreferences[i]);
				db.insert("Preferences", null, cv);
			}

		}


	}

}
