/*
 * Tests the places screen through the views shown under its map. Stored places become marker
 * views, a tab strip filters them by category and tapping a marker opens a details dialog. A
 * search box moves the camera, a toggle switches the map type, and dialogs cover an empty table
 * and missing Play services. Places go in through DBHelper before the activity starts. The first
 * text under the map is a camera line giving position, zoom and map type.
 */
package kz.privadex.astanamap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkersInsertTest {

    /** Puts a place through DBHelper: name, category, latitude, longitude, then the other fields. */
    static void putPlace(int id, String... fields) {
        // Column order matches the fields argument, and any column past the given fields is stored
        // as an empty string. For example, putPlace(1, "Helios", "AZS", "51.1282", "71.4304")
        // leaves Address through hotel_price empty.
        String[] columns = {"Name", "Category", "Latitude", "Longitude", "Address", "Telephone", "Worktime",
                "kuhnya", "schet", "musik", "vhod", "chas_igry", "hotel_price"};
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        for (int i = 0; i < columns.length; i++) {
            cv.put(columns[i], i < fields.length ? fields[i] : "");
        }
        AppDriver.insert("AstanaMarkers", cv);
    }

    static MainActivity openPlaces() {
        MainActivity activity = AppDriver.start();
        AppDriver.openMenu(activity, 0);
        return activity;
    }

    static MapView map(MainActivity activity) {
        return (MapView) activity.findViewById(R.id.mapView);
    }

    /** The titles of the markers on the map, after its camera line. */
    static List<String> markers(MainActivity activity) {
        List<String> titles = AppDriver.texts(map(activity));
        // Drops the camera line. The result is a view over the texts list.
        return titles.subList(1, titles.size());
    }

    static TextView tab(MainActivity activity, String title) {
        // The tabs view's first child holds the tab text views. A title with no matching tab fails
        // the test.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) {
                return (TextView) strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    static int icon(View marker) {
        // Index 0 of getCompoundDrawables is the left drawable, and the shadow gives the resource
        // it was made from.
        return shadowOf(((TextView) marker).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void tappedTabShowsOnlyItsCategory() {
        putPlace(1, "Helios", "AZS", "51.1282", "71.4304");
        putPlace(2, "Дастархан", "Cafe", "51.1655", "71.4272");
        // Шар has two categories, so it must also appear under the Кафе tab.
        putPlace(3, "Шар", "Billiards, Cafe", "51.158", "71.4411");
        MainActivity activity = openPlaces();
        // АЗС is the tab selected on opening, so only the AZS place is shown.
        assertTrue(tab(activity, "АЗС").isSelected());
        assertEquals(Arrays.asList("Helios"), markers(activity));

        tab(activity, "Кафе").performClick();
        AppDriver.settle();

        assertTrue(tab(activity, "Кафе").isSelected());
        assertFalse(tab(activity, "АЗС").isSelected());
        // The tab's category code reaches the MarkersInsert fragment in frgmCont as its edttext
        // argument.
        MarkersInsert shown = (MarkersInsert) activity.getSupportFragmentManager().findFragmentById(R.id.frgmCont);
        assertEquals("Cafe", shown.getArguments().getString("edttext"));
        assertEquals(Arrays.asList("Дастархан", "Шар"), markers(activity));
        // Child 1 is the first marker after the camera line.
        assertEquals(R.drawable.cafe, icon(map(activity).getChildAt(1)));
    }

    @Test
    public void noPlacesOffersTheUpdateScreen() {
        MainActivity activity = openPlaces();
        // With no places stored, opening the screen shows the no-data dialog.
        Dialog noData = ShadowDialog.getLatestDialog();
        assertEquals("Нет данных для отображения", shadowOf(noData).getTitle());
        noData.findViewById(R.id.close).performClick();
        assertFalse(noData.isShowing());

        // Switching tabs shows the dialog again, and its update button leads to the update screen.
        tab(activity, "Отели").performClick();
        AppDriver.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.screen(activity) instanceof BaseUpdate);
    }

    @Test
    public void tappedMarkerShowsOnlyTheFilledFields() {
        // Address and Worktime are filled, Telephone is empty, and the other fields default to
        // empty strings.
        putPlace(1, "Helios", "AZS", "51.1282", "71.4304", "пр. Кабанбай батыра, 10", "", "круглосуточно");
        MainActivity activity = openPlaces();

        map(activity).getChildAt(1).performClick();

        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("пр. Кабанбай батыра, 10", ((TextView) details.findViewById(R.id.TextView07)).getText().toString());
        assertEquals("круглосуточно", ((TextView) details.findViewById(R.id.TextView03)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.Address).getVisibility());
        // Each row with an empty field is GONE, whether the field was passed as an empty string or
        // defaulted.
        for (int row : new int[]{R.id.Phone, R.id.Kuhnya, R.id.Schet, R.id.Music, R.id.Vhod, R.id.ChasIgry, R.id.HotelPrice}) {
            assertEquals(View.GONE, details.findViewById(row).getVisibility());
        }
    }

    @Test
    public void searchMovesTheCameraToTheNamedPlace() {
        putPlace(1, "Helios", "AZS", "51.1282", "71.4304");
        putPlace(2, "Sinooil", "AZS", "51.1701", "71.4205");
        MainActivity activity = openPlaces();
        TextView input = (TextView) activity.findViewById(R.id.et_location);
        View find = activity.findViewById(R.id.btn_find);
        List<String> before = new ArrayList<>(AppDriver.texts(map(activity)));

        input.setText("");
        find.performClick();
        assertEquals(before, AppDriver.texts(map(activity)));
        assertNull(ShadowToast.getLatestToast());

        // Matching ignores case, so hELIOS finds Helios. The camera centres on its coordinates at
        // zoom 15, and one more Helios marker with the azss icon is added as the fourth child.
        input.setText("hELIOS");
        find.performClick();
        assertEquals("51.1282, 71.4304 zoom 15.0 normal", AppDriver.texts(map(activity)).get(0));
        assertEquals(Arrays.asList("Helios", "Sinooil", "Helios"), markers(activity));
        assertEquals(R.drawable.azss, icon(map(activity).getChildAt(3)));

        input.setText("sinooil");
        // The Enter key runs the same search as the find button.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("51.1701, 71.4205 zoom 15.0 normal", AppDriver.texts(map(activity)).get(0));

        input.setText("Нет такой");
        find.performClick();
        // The not-found message shows the query in upper case.
        assertEquals("Не найденно ни одной метки с названием НЕТ ТАКОЙ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleSwitchesHybridAndNormal() {
        MainActivity activity = openPlaces();
        View toggle = activity.findViewById(R.id.toggleButton1);
        toggle.performClick();
        // The camera line ends with the map type, so each click alternates between hybrid and
        // normal.
        assertTrue(AppDriver.texts(map(activity)).get(0).endsWith(" hybrid"));
        toggle.performClick();
        assertTrue(AppDriver.texts(map(activity)).get(0).endsWith(" normal"));
    }

    @Test
    public void missingPlayServicesOffersTheStorePage() {
        putPlace(1, "Helios", "AZS", "51.1282", "71.4304");
        MainActivity activity = openPlaces();
        // The test package manager has no com.google.android.gms installed, so opening the map
        // with a stored place brings up the Play services dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Неактуальные сервисы GooglePlay", shadowOf(dialog).getTitle());

        dialog.findViewById(R.id.button_update_googleplay).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
    }

    @Test
    public void installedPlayServicesShowNoDialog() {
        putPlace(1, "Helios", "AZS", "51.1282", "71.4304");
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Registering the package lets the check pass, and with a place stored the no-data dialog
        // does not appear either.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        openPlaces();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
