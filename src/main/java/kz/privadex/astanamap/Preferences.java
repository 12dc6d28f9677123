/*
 * Keeps the index of the app's first screen in the SQLite table Preferences, in the row whose Name
 * is "first_screen". onCreate reads that row into valueScreen, and onCreateView shows it as the
 * spinner's selected position. Each spinner selection writes the new position back by updating the
 * row, or inserting it if the update changed nothing. Fragment lifecycle runs onCreate before
 * onCreateView, so the stored value is loaded before the spinner is set.
 */
package kz.privadex.astanamap;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

public class Preferences extends Fragment {
    final String LOG_TAG = "myLogs";
    /**
     * The spinner entries; the stored preference is a position in this array, so 0 means the first
     * entry and 1 the second.
     */
    String[] dataActivity = {"Организации", "События"};

    /**
     * Stays 0 (the first spinner entry) when the table has no rows, because onCreate only assigns
     * it inside the count check.
     */
    int valueScreen;
    private DBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Counts rows first so that an empty table skips the lookup and leaves valueScreen at its
        // default.
        String count = "SELECT count(*) FROM Preferences";
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();
        if (icount > 0) {
            String[] selection = {"first_screen"};

            Cursor c = db.query("Preferences", null, "Name = ?", selection, null, null, null);

            c.moveToFirst();
            // getColumnIndexOrThrow throws rather than returning -1 if the table has no Value
            // column.
            int valueIndex = c.getColumnIndexOrThrow("Value");

            valueScreen = c.getInt(valueIndex);
            c.close();
            Toast.makeText(getActivity(), valueScreen+"", Toast.LENGTH_SHORT).show();
        }
        db.close();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preferences, container, false);

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, dataActivity);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinnerForActivitySelect = ((Spinner) view.findViewById(R.id.spinnerActivity));
        spinnerForActivitySelect.setAdapter(adapter);
        spinnerForActivitySelect.setPrompt("Title");
        // Restores the position loaded in onCreate, which must stay within the two entries of
        // dataActivity.
        spinnerForActivitySelect.setSelection(valueScreen);
        spinnerForActivitySelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                Toast.makeText(getActivity(), "Position = " + selectedItemPosition, Toast.LENGTH_SHORT).show();

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                Log.d(LOG_TAG, "--- Update Preferences tabe: ---");


                // SQLite column names are case-insensitive, so "value" here is the same column
                // that onCreate reads as "Value".
                cv.put("value", selectedItemPosition);
                int updCount;
                String[] selection = {"first_screen"};
                // When there is no "first_screen" row to update, updCount is 0 and the row is
                // inserted.
                updCount = db.update("Preferences", cv, "Name = ?", selection);
                if (updCount == 0) {
                    // Name is added only for the insert, so the update above changes only the
                    // value and keeps matching the row by its name.
                    cv.put("Name", "first_screen");
                    db.insert("Preferences", null, cv);
                }

                Log.d(LOG_TAG, "updated rows count = " + updCount);
                db.close();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        return view;
    }

}
