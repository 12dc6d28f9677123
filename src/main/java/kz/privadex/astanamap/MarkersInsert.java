/*
 * Shows a map of places from one category, stored in a local SQLite table, and lets the user open
 * details for a marker or search places by name. onCreateView sets up the MapView and reads the
 * category from the fragment arguments. onViewCreated starts InsertMarkersToMap. That task clears
 * shared state on the UI thread, then fills twelve parallel lists from the database on a worker
 * thread. Back on the UI thread it either draws markers or shows a no-data dialog. The marker
 * click listener and the name search both read those same lists by row index, so they only give
 * results after the task has filled them.
 */
package kz.privadex.astanamap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Fragment that owns a MapView and forwards the lifecycle calls MapView needs. Its list fields act
 * as an in-memory copy of the rows that match the selected category.
 */
public class MarkersInsert extends Fragment {
    /**
     * Tag shared by every debug log line in this fragment.
     */
    private final String LOG_TAG = "myLogs";
    private InsertMarkersToMap newInsertMarkersToMap;
    private MapView mapView;
    private GoogleMap map;
    /**
     * Coordinates of the marker being added, overwritten on each pass of the loop in
     * onPostExecute.
     */
    private double MapMarkerLatitudes, MapMarkerLongitudes;
    /**
     * The image name is the category in lower case, set in onPostExecute and reused by the search
     * marker. The posted value is the raw category from the arguments and is used as the SQL LIKE
     * filter.
     */
    private String baseCategorySelectedImage, baseCategorySelectedPosted;
    private final ArrayList<String> id = new ArrayList<String>();
    /**
     * The lists from here to hotel_price are parallel: index i in each one describes the same
     * database row. They are cleared in onPreExecute and appended together in doInBackground.
     */
    private final ArrayList<String> name = new ArrayList<String>();
    /**
     * Upper-cased copy of name used for case-insensitive exact matching in serchMarker.
     */
    private final ArrayList<String> nameSearch = new ArrayList<String>();
    private final ArrayList<String> adress = new ArrayList<String>();
    private final ArrayList<String> phonenumber = new ArrayList<String>();
    private final ArrayList<String> worktime = new ArrayList<String>();
    private final ArrayList<String> latitude = new ArrayList<String>();
    private final ArrayList<String> longitude = new ArrayList<String>();
    private final ArrayList<String> kuhnya = new ArrayList<String>();
    private final ArrayList<String> schet = new ArrayList<String>();
    private final ArrayList<String> musik = new ArrayList<String>();
    private final ArrayList<String> vhod = new ArrayList<String>();
    private final ArrayList<String> chas_igry = new ArrayList<String>();
    private final ArrayList<String> hotel_price = new ArrayList<String>();
    private Button btn_find;
    private AutoCompleteTextView autoCompleteTextViewMarkerSearch;
    private ToggleButton toogleButton;
    private DBHelper dbHelper;
    /**
     * API level, read once so the snippet dialog can decide whether to show its own close button.
     */
    private int sdkVersion;
    /**
     * Last search text in upper case, compared against nameSearch.
     */
    private String location;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflates the layout that holds mapView and toggleButton1, which later lookups depend on.
        View v = inflater.inflate(R.layout.markers_insert, container, false);

        sdkVersion = Build.VERSION.SDK_INT;
        Log.d(LOG_TAG, "Android version" + sdkVersion);
        //MAPS
        //Проверяем наличие актуальной версии GoogleServices
        int googlePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // When Play Services are not current, a dialog offers an update, but setup continues and
        // getMap may still return null.
        if (googlePlayServices != ConnectionResult.SUCCESS) { //Если не актуальный GoogleServices
            Log.d(LOG_TAG, "Не актуальный google play. Version: " + googlePlayServices);
            //Диалоговое отображение для обновления GoogleServices
            GooglePlayServicesError(googlePlayServices);
        } else {
            Log.d(LOG_TAG, "Google play актуален. Version: " + googlePlayServices);
        }

        //Зугружаем карту с настоечками
        mapView = (MapView) v.findViewById(R.id.mapView);
        // MapView must receive onCreate with the saved state before getMap() is used; its onResume,
        // onPause, onDestroy and onLowMemory are forwarded further down.
        mapView.onCreate(savedInstanceState);
        // This check never fails here because mapView.onCreate was already called on the same
        // reference; every map use after this still guards against a null map.
        if (mapView != null) {
            map = mapView.getMap();
            if (map != null) {
                // Initialises the maps factories, such as BitmapDescriptorFactory, before markers
                // and camera updates are built.
                MapsInitializer.initialize(getActivity());
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.getUiSettings().setZoomControlsEnabled(true);
                // Turns on the my-location layer, so the app must hold location permission.
                map.setMyLocationEnabled(true);
                // Starting view is fixed coordinates at zoom 13; a found place later uses zoom 15,
                // which is closer.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(51.158148, 71.441152))
                        .zoom(13)
                        .build();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                // A duration of 1 ms makes the animation effectively a jump.
                map.animateCamera(cameraUpdate, 1, null);

            }
        }

        // The fragment must be created with an arguments Bundle. A missing "edttext" key yields
        // null, and onViewCreated then skips loading markers.
        baseCategorySelectedPosted = getArguments().getString("edttext");
        Log.d(LOG_TAG, "" + baseCategorySelectedPosted);
        return v;
    }

    /**
     * Runs after onCreateView returns, so map and baseCategorySelectedPosted are already set when
     * this method reads them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Переключения между режамами карты
        toogleButton = (ToggleButton) view.findViewById(R.id.toggleButton1);
        toogleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(
                    CompoundButton buttonView, boolean isChecked) {
                // The toggle does nothing when the map could not be obtained.
                if (map == null) {
                    return;
                }
                if (isChecked) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
        // Markers are loaded only when a category was passed in; otherwise the map stays empty.
        if (baseCategorySelectedPosted != null) {
//ВЫПОЛНЕНИЕ АСИНХРОННОЙ ЗАДАЧИ ДЛЯ ДОБАВЛЕНИЯ МАРКЕРОВ
            AyncTaskMarkers(baseCategorySelectedPosted);
        } else {
            Log.d(LOG_TAG, "Не выбранна категория");
        }
    }

    /**
     * Finds the button and search box in the activity's view tree, not this fragment's, so the
     * host layout must contain btn_find and et_location. The suggestion adapter is built from the
     * name list.
     */
    public void MarkerSearchMethod() {
//Работа с поиском маркеров на карте
        //Задаем внешний вид
        btn_find = (Button) getActivity().findViewById(R.id.btn_find);
        autoCompleteTextViewMarkerSearch = (AutoCompleteTextView) getActivity().findViewById(R.id.et_location);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, name);
        autoCompleteTextViewMarkerSearch.setAdapter(adapter);
        //Выполняем поиск с помощью кнопки
        View.OnClickListener findClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                serchMarker();
            }
        };
        btn_find.setOnClickListener(findClickListener);
        //Выполняем поиск по нажатию Enter
        autoCompleteTextViewMarkerSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one Enter press starts one search and not two.
                // Returning true consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    serchMarker();
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public void serchMarker() {
        //Поиск маркера
        location = autoCompleteTextViewMarkerSearch.getText().toString().toUpperCase();
        // An empty query does nothing at all, with no toast.
        if (location == null || location.equals("")) {
        } else {
            // Inserting at position iname puts the fresh upper-case names into the first
            // name.size() slots, in the same order as name. For example, with name ["Ab","Cd"], a
            // second search leaves nameSearch as ["AB","CD","AB","CD"], and indexOf("CD") returns
            // 1, which indexes the parallel lists correctly.
            for (int iname = 0; iname < name.size(); iname++) {
                nameSearch.add(iname, name.get(iname).toUpperCase());
            }
            // Only a whole-name match counts; a partial name falls through to the toast.
            if (nameSearch.contains(location)) {
                Log.d(LOG_TAG, "Marker fined" + baseCategorySelectedPosted);
                int index2 = nameSearch.indexOf(location);
                // Coordinates are stored as strings, so they are parsed again here.
                double MMLatitudes = Double.parseDouble(latitude.get(index2));
                double MMLongitudes = Double.parseDouble(longitude.get(index2));
                String MMname2 = name.get(index2);
                String MMadress2 = adress.get(index2);
                if (map != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(MMLatitudes, MMLongitudes))
                            .zoom(15)
                            .build();
                    CameraUpdate cameraUpdate2 = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    map.animateCamera(cameraUpdate2);
                    // Adds another marker at the found place. Its drawable name is the category
                    // image name plus "s", which is resolved at runtime through getIdentifier.
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(MMLatitudes, MMLongitudes))
                            .title(MMname2)
                            .snippet(MMadress2)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(getResources().
                                            getIdentifier(baseCategorySelectedImage + "s", "drawable", getActivity().getPackageName()))));
                }
            } else {
                Toast.makeText(getActivity(), "Не найденно ни одной метки с названием " + location, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts a new task each time. AsyncTask allows each instance to execute only once.
     */
    private void AyncTaskMarkers(String baseCategorySelected) {
//Объявление асинкорной задачи
        newInsertMarkersToMap = new InsertMarkersToMap();
//Выполняем в паралельном потоке
        newInsertMarkersToMap.execute(baseCategorySelected);
    }

    @SuppressLint({"DefaultLocale", "NewApi"})
    private class InsertMarkersToMap extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {

            Log.d(LOG_TAG, "Markers insert start : ");
//Очищение карты
            if (map != null) {
                map.clear();
            }
            //Очищение хранилиша базы
            id.clear();
            name.clear();
            adress.clear();
            phonenumber.clear();
            worktime.clear();
            latitude.clear();
            longitude.clear();
            kuhnya.clear();
            schet.clear();
            musik.clear();
            vhod.clear();
            chas_igry.clear();
            hotel_price.clear();
            nameSearch.clear();
        }

        @Override
        protected Bitmap doInBackground(String... category) {

            // Any failure is logged and swallowed. Rows appended before the failure stay in the
            // lists, and onPostExecute still runs.
            try {
                //Действие в паралельном потоке
                //БД-------
                // подключаемся к БД
                dbHelper = new DBHelper(getActivity());
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // The row count guards the category query; an empty table skips straight to
                // closing the database.
                String count = "SELECT count(*) FROM AstanaMarkers";

                Cursor countCursor = db.rawQuery(count, null);
                countCursor.moveToFirst();
                int icount = countCursor.getInt(0);
                countCursor.close();
                if (icount > 0) {
                    Log.d(LOG_TAG, "--- Все записи по категории ---");
                    // The filter reads the field, not the task's argument, although the shown code
                    // passes the same value. The % on both sides makes it a substring match, so
                    // "Cafe" also matches a Category such as "Bar,Cafe".
                    Cursor cursor = db.query("AstanaMarkers", null, "Category like ?", new String[]{"%" + baseCategorySelectedPosted + "%"}, null, null, null);
                    // ставим позицию курсора на первую строку выборки
                    // если в выборке нет строк, вернется false
                    if (cursor.moveToFirst()) {
                        // определяем номера столбцов по имени в выборке
                        int NameIndex = cursor.getColumnIndex("Name");
                        int AddressIndex = cursor.getColumnIndex("Address");
                        int TelephoneIndex = cursor.getColumnIndex("Telephone");
                        int WorktimeIndex = cursor.getColumnIndex("Worktime");
                        int LatitudeIndex = cursor.getColumnIndex("Latitude");
                        int LongitudeIndex = cursor.getColumnIndex("Longitude");

                        int KuhnyaIndex = cursor.getColumnIndex("kuhnya");
                        int SchetIndex = cursor.getColumnIndex("schet");
                        int MusikIndex = cursor.getColumnIndex("musik");
                        int VhodIndex = cursor.getColumnIndex("vhod");
                        int Chas_igryIndex = cursor.getColumnIndex("chas_igry");
                        int Hotel_priceIndex = cursor.getColumnIndex("hotel_price");


                        do {
                            // получаем значения по номерам столбцов
                            name.add(cursor.getString(NameIndex));
                            adress.add(cursor.getString(AddressIndex));
                            phonenumber.add(cursor.getString(TelephoneIndex));
                            worktime.add(cursor.getString(WorktimeIndex));
                            latitude.add(cursor.getString(LatitudeIndex));
                            longitude.add(cursor.getString(LongitudeIndex));

                            kuhnya.add(cursor.getString(KuhnyaIndex));
                            schet.add(cursor.getString(SchetIndex));
                            musik.add(cursor.getString(MusikIndex));
                            vhod.add(cursor.getString(VhodIndex));
                            chas_igry.add(cursor.getString(Chas_igryIndex));
                            hotel_price.add(cursor.getString(Hotel_priceIndex));

                            // переход на следующую строку
                            // а если следующей нет (текущая - последняя), то false - выходим из цикла
                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                Log.d(LOG_TAG, "Закрываем БД");
                // The database is closed on the success path only; an exception skips this line.
                db.close();

            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            // Always null; onPostExecute does not use the result.
            return null;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {

            //Действие после паралельного потока
            //ДОБАВЛЕНИЕ МАРКЕРОВ
            Log.d(LOG_TAG, "--- Добавление маркеров ---");
            // No rows (empty table, no match, or an early failure) shows a panel dialog with close
            // and update buttons instead of markers.
            if (name.size() == 0) {
                Log.d(LOG_TAG, "--- Нет данных для отображения ---");
                final Dialog noData = new Dialog(getActivity(), android.R.style.Theme_Light_Panel);
                noData.setTitle("Нет данных для отображения");
                noData.setContentView(R.layout.nodata);
                noData.setCancelable(true);
                Button dismissMeBtn = (Button) noData.findViewById(R.id.close);
                Button updateMeBtn = (Button) noData.findViewById(R.id.update);
                dismissMeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noData.dismiss();
                    }
                });
                updateMeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Переход к фрагменту обновления
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // The update button swaps the host's content_frame for BaseUpdate, so the
                        // host layout must contain that container.
                        ft.replace(R.id.content_frame, new BaseUpdate());
                        ft.commit();
                        noData.dismiss();
                    }
                });
                noData.show();


            } else {
                Log.d(LOG_TAG, "--- Есть данные для отображения ---");
                // One marker per row, using the row's name as title and its address as snippet.
                for (int ii = 0; ii < name.size(); ii++) {

                    String name2 = name.get(ii);
                    String adress2 = adress.get(ii);

                    // parseDouble throws NumberFormatException on text that is not a number; this
                    // runs outside any try block.
                    MapMarkerLatitudes = Double.parseDouble(latitude.get(ii));
                    MapMarkerLongitudes = Double.parseDouble(longitude.get(ii));
                    // The drawable is looked up by the lower-case category, because Android
                    // resource names are lower case; for example "Cafe" becomes the drawable
                    // "cafe".
                    baseCategorySelectedImage = baseCategorySelectedPosted.toLowerCase();

                    if (map != null) {
                        map.addMarker(new MarkerOptions()
                                .position(new LatLng(MapMarkerLatitudes,
                                        MapMarkerLongitudes))
                                .title(name2)
                                .snippet(adress2)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(getResources().
                                                getIdentifier(baseCategorySelectedImage,
                                                        "drawable", getActivity().getPackageName()))));
                    }
                    if (map != null) {
                        // The map holds one click listener, so setting it on each pass leaves the
                        // last, identical listener in effect.
                        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            public boolean onMarkerClick(Marker marker) {

                                String title = marker.getTitle();
                                // Maps the marker back to its row through its title. Rows that
                                // share a title all resolve to the first row with that name.
                                int index = name.indexOf(title);

                                //Получаем данные для отбражения сниппета
                                String titleForSnippet = name.get(index);
                                String adressForSnippet = adress.get(index);
                                String phonenumberForSnippet = phonenumber.get(index);
                                String worktimeForSnippet = worktime.get(index);

                                String kuhnyaForSnippet = kuhnya.get(index);
                                String schetForSnippet = schet.get(index);
                                String musikForSnippet = musik.get(index);
                                String vhodForSnippet = vhod.get(index);
                                String chas_igryForSnippet = chas_igry.get(index);
                                String hotel_priceForSnippet = hotel_price.get(index);


                                //Вывод данных в диалоговом окне
                                Log.d(LOG_TAG, titleForSnippet + "");
                                final Dialog snippetDialog = new Dialog(getActivity());
                                // Html.fromHtml renders the title in a fixed colour, because
                                // Dialog.setTitle takes a CharSequence that can carry spans.
                                snippetDialog.setTitle(Html.fromHtml("<font color=" + '"' + "#EA0434" + '"' + ">" + titleForSnippet + "</font>"));
                                snippetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                                snippetDialog.setContentView(R.layout.marker_snippet);
                                snippetDialog.setCancelable(true);

                                //Адрес
                                if (adressForSnippet.isEmpty()) {
                                    LinearLayout adress = (LinearLayout) snippetDialog.findViewById(R.id.Address);
                                    adress.setVisibility(View.GONE);
                                } else {
                                    TextView tvAdress = (TextView) snippetDialog.findViewById(R.id.TextView07);
                                    tvAdress.setText(adressForSnippet);
                                }

                                //Телефон
                                if (phonenumberForSnippet.isEmpty()) {
                                    LinearLayout Phone = (LinearLayout) snippetDialog.findViewById(R.id.Phone);
                                    Phone.setVisibility(View.GONE);
                                } else {
                                    TextView tvpPhonenumber = (TextView) snippetDialog.findViewById(R.id.TextView05);
                                    tvpPhonenumber.setText(phonenumberForSnippet);
                                }

                                //Рабочее время
                                if (worktimeForSnippet.isEmpty()) {
                                    LinearLayout work_time = (LinearLayout) snippetDialog.findViewById(R.id.WorkTime);
                                    work_time.setVisibility(View.GONE);
                                } else {
                                    TextView tvpWorktimeForSnippet = (TextView) snippetDialog.findViewById(R.id.TextView03);
                                    tvpWorktimeForSnippet.setText(worktimeForSnippet);
                                }

                                //Кухня
                                if (kuhnyaForSnippet.isEmpty()) {
                                    LinearLayout kuhnya = (LinearLayout) snippetDialog.findViewById(R.id.Kuhnya);
                                    kuhnya.setVisibility(View.GONE);
                                } else {
                                    TextView tvpKuhnyForSnippet = (TextView) snippetDialog.findViewById(R.id.TextView04);
                                    tvpKuhnyForSnippet.setText(kuhnyaForSnippet);
                                }

                                //Счет
                                if (schetForSnippet.isEmpty()) {
                                    LinearLayout schet = (LinearLayout) snippetDialog.findViewById(R.id.Schet);
                                    schet.setVisibility(View.GONE);
                                } else {
                                    TextView tvpSchetForSnippet = (TextView) snippetDialog.findViewById(R.id.SchetText);
                                    tvpSchetForSnippet.setText(schetForSnippet);
                                }

                                //Музыка
                                if (musikForSnippet.isEmpty()) {
                                    LinearLayout musik = (LinearLayout) snippetDialog.findViewById(R.id.Music);
                                    musik.setVisibility(View.GONE);
                                } else {
                                    TextView tvpMusikForSnippet = (TextView) snippetDialog.findViewById(R.id.MusicText);
                                    tvpMusikForSnippet.setText(musikForSnippet);
                                }

                                //Вход
                                if (vhodForSnippet.isEmpty()) {
                                    LinearLayout vhod = (LinearLayout) snippetDialog.findViewById(R.id.Vhod);
                                    vhod.setVisibility(View.GONE);
                                } else {
                                    TextView tvpVhodForSnippet = (TextView) snippetDialog.findViewById(R.id.VhodText);
                                    tvpVhodForSnippet.setText(vhodForSnippet);
                                }

                                //Время игры
                                if (chas_igryForSnippet.isEmpty()) {
                                    LinearLayout chas_igry = (LinearLayout) snippetDialog.findViewById(R.id.ChasIgry);
                                    chas_igry.setVisibility(View.GONE);
                                } else {
                                    TextView tvpChasIgryForSnippet = (TextView) snippetDialog.findViewById(R.id.ChasIgryText);
                                    tvpChasIgryForSnippet.setText(chas_igryForSnippet);
                                }

                                //Цена
                                if (hotel_priceForSnippet.isEmpty()) {
                                    LinearLayout hotel_price = (LinearLayout) snippetDialog.findViewById(R.id.HotelPrice);
                                    hotel_price.setVisibility(View.GONE);
                                } else {
                                    TextView tvpHotelPriceForSnippet = (TextView) snippetDialog.findViewById(R.id.HotelPriceText);
                                    tvpHotelPriceForSnippet.setText(hotel_priceForSnippet);
                                }

                                Button btnClose = (Button) snippetDialog.findViewById(R.id.button1);
                                // Above HONEYCOMB_MR1 (API 12) the explicit close button is
                                // hidden, and the dialog is closed by cancelling, which
                                // setCancelable(true) allows. Older versions get a button that
                                // calls cancel.
                                if (sdkVersion > Build.VERSION_CODES.HONEYCOMB_MR1) {
                                    btnClose.setVisibility(View.GONE);
                                } else {
                                    btnClose.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            snippetDialog.cancel();
                                        }
                                    });
                                }
                                snippetDialog.show();

                                // Returning true consumes the click, so the map's default
                                // behaviour of centring and showing an info window does not run.
                                return true;
                            }

                        });
                    }
                    //Метод поска маркеров
                    MarkerSearchMethod();

                }
            }
        }
    }

    /**
     * Shows a cancelable dialog whose button starts the resolution PendingIntent for the given
     * Play Services error code.
     */
    private void GooglePlayServicesError(final int googlePlayServices) {
        final Dialog googlePlayServicerErrorDialog = new Dialog(getActivity(), R.style.AppDialogTheme);
        googlePlayServicerErrorDialog.setTitle("Неактуальные сервисы GooglePlay");
        googlePlayServicerErrorDialog.setContentView(R.layout.google_play_services);
        googlePlayServicerErrorDialog.setCancelable(true);
        Button buttonGooglePlayUpdate = (Button) googlePlayServicerErrorDialog.findViewById(R.id.button_update_googleplay);
        buttonGooglePlayUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The request code 0 is passed to getErrorPendingIntent. A cancelled intent is
                    // ignored, and the dialog stays open.
                    GooglePlayServicesUtil.getErrorPendingIntent(googlePlayServices, getActivity(), 0).send();
                } catch (PendingIntent.CanceledException e) {
                }
            }
        });
        googlePlayServicerErrorDialog.show();
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "MarkersInsert onResume");
        // MapView needs each host lifecycle call forwarded to it; this one and onPause mirror the
        // fragment's state.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(LOG_TAG, "ScreenEvents onPause");
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "MarkersInsert onDestroy");
        //При разрушении отключаем асинкорную задачу
        if (newInsertMarkersToMap != null && newInsertMarkersToMap.getStatus() != AsyncTask.Status.FINISHED) {
            newInsertMarkersToMap.cancel(true);
            Log.d(LOG_TAG, "AsyncTasc canceled");
        }
        // Releases the map's resources.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.d(LOG_TAG, "MarkersInsert onLowMemory");
        super.onLowMemory();
        // Forwarded after the fragment's own handling so the MapView can trim its caches.
        mapView.onLowMemory();
    }
}
