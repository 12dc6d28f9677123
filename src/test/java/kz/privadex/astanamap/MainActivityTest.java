/*
 * Checks which screen MainActivity opens first and how that choice is stored. A fresh database
 * starts on the events screen, and picking a spinner entry on the settings screen changes what the
 * next activity opens. Each menu index opens its matching screen class, and an older database
 * gains the Preferences row on upgrade.
 */
package kz.privadex.astanamap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnEventsThenOnTheScreenChosenInSettings() {
        MainActivity activity = AppDriver.start();
        assertTrue(AppDriver.screen(activity) instanceof ScreenEvents);

        AppDriver.openMenu(activity, 3);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerActivity);
        // Index 1, the events screen, is the stored default, and selecting 0 stores the places
        // screen.
        assertEquals(1, spinner.getSelectedItemPosition());
        spinner.setSelection(0);
        AppDriver.settle();

        // The second activity is built on the same database, so only the stored value can carry
        // the choice over.
        MainActivity restarted = AppDriver.start();
        assertTrue(AppDriver.screen(restarted) instanceof ScreenMarkers);
        AppDriver.openMenu(restarted, 3);
        assertEquals(0, ((Spinner) restarted.findViewById(R.id.spinnerActivity)).getSelectedItemPosition());
    }

    @Test
    public void choiceIsStoredWhenTheSettingsRowIsMissing() {
        MainActivity activity = AppDriver.start();
        SQLiteDatabase db = new DBHelper(activity).getWritableDatabase();
        db.delete("Preferences", null, null);
        db.close();

        AppDriver.openMenu(activity, 3);
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerActivity)).getSelectedItemPosition());

        // MainActivity.onCreate reads the first_screen row. ScreenMarkers opening here shows that
        // the settings screen wrote the row back, with index 0, after it was deleted.
        assertTrue(AppDriver.screen(AppDriver.start()) instanceof ScreenMarkers);
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainActivity activity = AppDriver.start();
        Class<?>[] screens = {ScreenMarkers.class, ScreenEvents.class, BaseUpdate.class, Preferences.class};
        for (int i = 0; i < screens.length; i++) {
            AppDriver.openMenu(activity, i);
            assertEquals(screens[i], AppDriver.screen(activity).getClass());
        }
    }

    @Test
    public void versionOneDatabaseGainsPreferences() {
        // Creates the database file as version 1 with no Preferences table, so DBHelper must
        // upgrade it on first open.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("MarkersAndEvents"), null);
        old.execSQL("create table AstanaEvents (id integer primary key, Date numeric, Title text, Datelong text)");
        old.execSQL("create table AstanaMarkers (id integer primary key, Name text, Category text)");
        old.setVersion(1);
        old.close();

        MainActivity activity = AppDriver.start();

        assertTrue(AppDriver.screen(activity) instanceof ScreenEvents);
        SQLiteDatabase db = new DBHelper(activity).getReadableDatabase();
        Cursor c = db.rawQuery("select Value from Preferences where Name = ?", new String[]{"first_screen"});
        assertTrue(c.moveToFirst());
        // The upgrade stores first_screen as 1, the events screen, matching the fresh-start
        // default.
        assertEquals("1", c.getString(0));
        c.close();
    }
}
