/*
 * Tests the update screen end to end. Each test starts MainActivity, opens the screen from the
 * menu, ticks the places box, the events box or both, and presses the update button. It then
 * checks the recorded status texts, the row counts in AstanaMarkers and AstanaEvents, and the
 * screens that show the data. Feeds come from AppDriver.Feed, and tests run without one to cover
 * the error and offline paths. openUpdate must run before update, because update clears and waits
 * on the status list that openUpdate returns.
 */
package kz.privadex.astanamap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseUpdateTest {

    static long count(String table) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        long rows = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return rows;
    }

    /** Opens Обновление and records every status the screen shows. */
    static List<String> openUpdate(MainActivity activity) {
        AppDriver.openMenu(activity, 2);
        final List<String> statuses = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tvStatus)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                statuses.add(s.toString());
            }
        });
        return statuses;
    }

    /** Ticks the given boxes, presses Обновить and waits until the status clears. */
    static void update(MainActivity activity, List<String> statuses, int... boxes) throws Exception {
        // performClick toggles each box, so a box ticked in an earlier call stays ticked when it
        // is not passed again.
        for (int box : boxes) {
            activity.findViewById(box).performClick();
        }
        // Emptied before the press so the list holds only this run's statuses.
        statuses.clear();
        activity.findViewById(R.id.btnUpdate).performClick();
        // The wait ends once at least two statuses are recorded and the latest is empty. A lone
        // empty entry does not end it.
        AppDriver.waitFor(() -> statuses.size() > 1 && statuses.get(statuses.size() - 1).isEmpty(), 15000);
    }

    /**
     * Builds the expected statuses for a feed with this many new rows: three connection lines,
     * then one progress line per row counting from 0 up to records minus 1. progress(2) gives five
     * lines, ending with "Загрузка. Загруженно 1 из 2 записей".
     */
    static List<String> progress(int records) {
        List<String> expected = new ArrayList<>(Arrays.asList("Подключение к серверу", "Подключен",
                "Началозагрузки " + records + " записей"));
        for (int i = 0; i < records; i++) {
            expected.add("Загрузка. Загруженно " + i + " из " + records + " записей");
        }
        return expected;
    }

    @Test
    public void placesAreDownloadedAndShowUnderTheirTabs() throws Exception {
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            MainActivity activity = AppDriver.start();
            List<String> statuses = openUpdate(activity);
            update(activity, statuses, R.id.checkBox1);

            List<String> expected = progress(6);
            expected.addAll(Arrays.asList("Загрузка завершена!", ""));
            assertEquals(expected, statuses);
            assertEquals(6, count("AstanaMarkers"));
            assertEquals(0, count("AstanaEvents"));
            AppDriver.openMenu(activity, 0);
            // Six places are stored, but the map opened first shows only these two.
            assertEquals(Arrays.asList("Helios", "Sinooil"), MarkersInsertTest.markers(activity));
        }
    }

    @Test
    public void eventsAreDownloadedAndListed() throws Exception {
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            MainActivity activity = AppDriver.start();
            update(activity, openUpdate(activity), R.id.checkBox2);

            assertEquals(3, count("AstanaEvents"));
            assertEquals(0, count("AstanaMarkers"));
            AppDriver.openMenu(activity, 1);
            assertEquals(3, ScreenEventsTest.list(activity).getAdapter().getCount());
        }
    }

    @Test
    public void bothFeedsGiveOneFinishedMessageAtTheEnd() throws Exception {
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            MainActivity activity = AppDriver.start();
            List<String> statuses = openUpdate(activity);
            update(activity, statuses, R.id.checkBox1, R.id.checkBox2);

            // Both feeds report progress in turn, places first, and the finished message and empty
            // status come once, at the very end.
            List<String> expected = progress(6);
            expected.addAll(progress(3));
            expected.addAll(Arrays.asList("Загрузка завершена!", ""));
            assertEquals(expected, statuses);
            assertEquals(6, count("AstanaMarkers"));
            assertEquals(3, count("AstanaEvents"));
        }
    }

    @Test
    public void storedEventsAreNotInsertedOrCountedAgain() throws Exception {
        // Event 1 is already stored, so only two of the feed's three events count as new, and the
        // table ends with three rows.
        ScreenEventsTest.putEvent(1, "20261220", "Концерт", "20 декабря", "");
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            MainActivity activity = AppDriver.start();
            List<String> statuses = openUpdate(activity);
            update(activity, statuses, R.id.checkBox2);

            List<String> expected = progress(2);
            expected.addAll(Arrays.asList("Загрузка завершена!", ""));
            assertEquals(expected, statuses);
            assertEquals(3, count("AstanaEvents"));
        }
    }

    @Test
    public void secondUpdateFindsNothingNew() throws Exception {
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            MainActivity activity = AppDriver.start();
            List<String> statuses = openUpdate(activity);
            update(activity, statuses, R.id.checkBox1);
            // No boxes are passed. checkBox1 is still ticked from the first update, so the places
            // feed is fetched again and reports nothing new.
            update(activity, statuses);

            assertEquals(Arrays.asList("Подключение к серверу", "Подключен",
                    "Нет новых данных. База данных актуальна", ""), statuses);
            assertEquals(6, count("AstanaMarkers"));
        }
    }

    @Test
    public void withoutConnectionNothingIsWritten() throws Exception {
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            MainActivity activity = AppDriver.start();
            // The shadowed ConnectivityManager now reports no active network.
            ScreenEventsTest.disconnect(activity);
            openUpdate(activity);
            // Clicked directly rather than through update, because this path is checked by its
            // toast, not by the status list.
            activity.findViewById(R.id.checkBox1).performClick();
            activity.findViewById(R.id.btnUpdate).performClick();

            AppDriver.waitFor(() -> "Отсутствует интернет".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // Lets background tasks finish before counting, so a late write would still show up.
            AppDriver.settle();
            assertEquals(0, count("AstanaMarkers"));
        }
    }

    @Test
    public void unreachableFeedShowsAnErrorAndTheAppGoesOn() throws Exception {
        // No AppDriver.Feed runs yet, so nothing answers on the feed hosts.
        MainActivity activity = AppDriver.start();
        openUpdate(activity);
        activity.findViewById(R.id.checkBox1).performClick();
        activity.findViewById(R.id.checkBox2).performClick();
        activity.findViewById(R.id.btnUpdate).performClick();
        // With both boxes ticked, the test waits for two toasts, and the latest must carry the
        // error text.
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() == 2, 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка: "));

        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            // Both boxes are still ticked, so one press fetches both feeds now that the server is
            // up.
            activity.findViewById(R.id.btnUpdate).performClick();
            AppDriver.waitFor(() -> count("AstanaMarkers") == 6 && count("AstanaEvents") == 3, 15000);
        }
        AppDriver.openMenu(activity, 0);
        assertEquals(Arrays.asList("Helios", "Sinooil"), MarkersInsertTest.markers(activity));
    }

    @Test
    public void backKeyReturnsToTheTabs() {
        MainActivity activity = AppDriver.start();
        AppDriver.openMenu(activity, 2);
        // Back is sent to the fragment's root view, which tests the update screen's own key
        // handling.
        AppDriver.screen(activity).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle();
        assertTrue(AppDriver.screen(activity) instanceof ScreenMarkers);
    }
}
