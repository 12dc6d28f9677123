/*
 * Hosts one screen fragment at a time in content_frame. On a fresh start it reads the Value of the
 * Preferences row named first_screen through DBHelper and shows that screen. On recreation it
 * skips this, since the fragment manager restores the shown fragment. Each menu item's id is its
 * title's index, so menu choices and the stored first_screen value share the index mapping in
 * showScreen.
 */
package kz.privadex.astanamap;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Opens the screen stored in the Preferences row first_screen (an index of
 * Preferences.dataActivity) in content_frame; the action bar menu opens the four screens.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The order must match the cases in showScreen, because each title's position becomes its menu
     * item id.
     */
    private final String[] screens = {"Организации", "События", "Обновление", "Настройки"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        if (savedInstanceState == null) {
            SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
            Cursor c = db.query("Preferences", null, "Name = ?", new String[]{"first_screen"}, null, null, null);
            c.moveToFirst();
            int firstScreen = c.getInt(c.getColumnIndexOrThrow("Value"));
            c.close();
            db.close();
            showScreen(firstScreen);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < screens.length; i++) {
            menu.add(Menu.NONE, i, i, screens[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showScreen(item.getItemId());
        return true;
    }

    private void showScreen(int index) {
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = new ScreenMarkers();
                break;
            case 1:
                fragment = new ScreenEvents();
                break;
            case 2:
                fragment = new BaseUpdate();
                break;
            // Any index other than 0, 1 or 2 falls back to Preferences, including 3.
            default:
                fragment = new Preferences();
        }
        // replace drops whatever fragment was in content_frame, so only one screen is attached
        // there at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
