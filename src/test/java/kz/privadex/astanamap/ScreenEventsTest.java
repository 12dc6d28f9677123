/*
 * Tests the events screen. It covers stored AstanaEvents rows listed newest first, pull to refresh
 * adding feed events, and the offline and unreachable-feed paths. It also covers the details
 * dialog opened by tapping a row, and the back key. Events go in through DBHelper, with a short
 * text and link built from their id. AppDriver.Feed runs in every test that waits for a picture to
 * load. swipeDown drives the refresh gesture by hand, and the later tests rely on it.
 */
package kz.privadex.astanamap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenEventsTest {

    /**
     * Each event stored by putEvent uses this picture URL.
     */
    static final String IMAGE = "http://citymap.example/images/event.png";

    /**
     * Textshort and Link are built from the id, so event 3's short text is "Кратко 3".
     */
    static void putEvent(int id, String date, String title, String datelong, String textall) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("Date", date);
        cv.put("Title", title);
        cv.put("Datelong", datelong);
        cv.put("Textshort", "Кратко " + id);
        cv.put("Textall", textall);
        cv.put("Image", IMAGE);
        cv.put("Link", "http://citymap.example/events/" + id);
        AppDriver.insert("AstanaEvents", cv);
    }

    static MainActivity openEvents() {
        MainActivity activity = AppDriver.start();
        AppDriver.openMenu(activity, 1);
        return activity;
    }

    static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** The title and date text of each row, in list order. */
    static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        // Only rows laid out as list children are read. Each row's first two texts are its title
        // and its date text.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            List<String> texts = AppDriver.texts(list(activity).getChildAt(i));
            rows.add(texts.get(0) + " / " + texts.get(1));
        }
        return rows;
    }

    static void disconnect(Context context) {
        // A null active network makes ConnectionDetector.isConnectingToInternet return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Drags a finger down the list, as a user pulls it to refresh. */
    static void swipeDown(MainActivity activity) throws Exception {
        View swipe = activity.findViewById(R.id.swipe_view);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Fourteen moves, from y 60 to 450 in steps of 30, carry the finger 400 pixels below where
        // it went down. All the events share one timestamp.
        for (int y = 60; y <= 450; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
        // Nothing draws the window here, so the spinner's move into place is ended as the
        // framework ends a view animation after its last frame; that end starts the refresh.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Child 1 of the swipe view is the refresh spinner.
        animationEnd.invoke(((ViewGroup) swipe).getChildAt(1));
    }

    @Test
    public void storedEventsAreListedNewestFirst() throws Exception {
        MainActivity activity = openEvents();
        assertEquals(0, list(activity).getAdapter().getCount());

        // Inserted as ids 1, 3, 2. Dates are eight-digit year, month and day strings, so 20261231
        // is expected first.
        putEvent(1, "20261220", "Концерт", "20 декабря", "");
        putEvent(3, "20261231", "Ёлка", "31 декабря", "");
        putEvent(2, "20261224", "Выставка", "24 декабря", "");
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            // Opening the menu again builds a fresh screen that reads the new rows.
            AppDriver.openMenu(activity, 1);
            assertEquals(Arrays.asList("Ёлка / 31 декабря", "Выставка / 24 декабря", "Концерт / 20 декабря"), rows(activity));
            assertEquals("Кратко 3", ((TextView) list(activity).getChildAt(0).findViewById(R.id.textshort)).getText().toString());
            ImageView picture = (ImageView) list(activity).getChildAt(0).findViewById(R.id.image);
            // With a connection present, the first row's picture loads in the background, hence
            // the wait.
            AppDriver.waitFor(() -> picture.getDrawable() != null, 5000);
        }
    }

    @Test
    public void swipeDownAddsTheNewEvents() throws Exception {
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            // At first the feed serves only event 2.
            feed.overrides.put("/export_xml/xml/events.xml", "<events><event id=\"2\" category=\"Выставка\""
                    + " date=\"20261224\" title=\"Выставка ремёсел\" textshort=\"\" textall=\"\" datelong=\"24 декабря 2026\""
                    + " link=\"\" image=\"\"/></events>");
            MainActivity activity = openEvents();
            swipeDown(activity);
            AppDriver.waitFor(() -> list(activity).getChildCount() == 1, 10000);

            // Clearing the override serves the stub feed of three events. The list grows to
            // exactly three, and event 2 keeps the title it was first stored with.
            feed.overrides.clear();
            swipeDown(activity);
            AppDriver.waitFor(() -> list(activity).getChildCount() == 3, 10000);
            assertEquals(Arrays.asList("Новогодняя ёлка / 31 декабря 2026", "Выставка ремёсел / 24 декабря 2026",
                    "Концерт органной музыки / 20 декабря 2026"), rows(activity));

            // Offline, the swipe shows the no internet toast and event 4 is not added, so three
            // rows remain after background work settles.
            disconnect(activity);
            feed.overrides.put("/export_xml/xml/events.xml", "<events><event id=\"4\" category=\"\" date=\"20270101\""
                    + " title=\"Не загружено\" textshort=\"\" textall=\"\" datelong=\"\" link=\"\" image=\"\"/></events>");
            swipeDown(activity);
            AppDriver.waitFor(() -> "Отсутствует интернет".equals(ShadowToast.getTextOfLatestToast()), 5000);
            AppDriver.settle();
            assertEquals(3, list(activity).getChildCount());
        }
    }

    @Test
    public void unreachableFeedShowsAnErrorAndTheNextSwipeWorks() throws Exception {
        MainActivity activity = openEvents();
        swipeDown(activity);
        // The null check is needed because no toast may have been shown yet.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Ошибка: "), 5000);

        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            swipeDown(activity);
            AppDriver.waitFor(() -> list(activity).getChildCount() == 3, 10000);
        }
    }

    @Test
    public void tappedEventOpensItsDetails() throws Exception {
        // The Java literal holds a backslash followed by n, which the details dialog shows as a
        // real line break.
        putEvent(1, "20261220", "Концерт", "20 декабря", "Программа:\\nБах");
        try (AppDriver.Feed feed = new AppDriver.Feed()) {
            MainActivity activity = openEvents();
            list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);

            Dialog details = ShadowDialog.getLatestDialog();
            assertEquals("Концерт", shadowOf(details).getTitle());
            assertEquals("20 декабря", ((TextView) details.findViewById(R.id.date_label)).getText().toString());
            assertEquals("Программа:\nБах", ((TextView) details.findViewById(R.id.Textall_label)).getText().toString());
            AppDriver.waitFor(() -> ((ImageView) details.findViewById(R.id.icon)).getDrawable() != null, 5000);

            // The link label opens the event's stored Link with ACTION_VIEW.
            details.findViewById(R.id.link_label).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("http://citymap.example/events/1", link.getDataString());
        }
    }

    @Test
    public void offlineRowsAndDetailsShowTheNoInternetPicture() {
        putEvent(1, "20261220", "Концерт", "20 декабря", "");
        // Disconnecting before the screen opens sends the row down the nointernet branch of
        // ListFragmentAdapter.
        disconnect(RuntimeEnvironment.getApplication());
        MainActivity activity = openEvents();
        ImageView row = (ImageView) list(activity).getChildAt(0).findViewById(R.id.image);
        assertEquals(R.drawable.nointernet, shadowOf(row.getDrawable()).getCreatedFromResId());

        list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
        ImageView icon = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.icon);
        // The details dialog shows the same picture when offline.
        assertEquals(R.drawable.nointernet, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backKeyReturnsToTheTabs() {
        MainActivity activity = openEvents();
        // Back on the events screen also returns to the places screen.
        AppDriver.screen(activity).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle();
        assertTrue(AppDriver.screen(activity) instanceof ScreenMarkers);
    }
}
