/*
 * Shows events from the local SQLite table AstanaEvents as a list and refreshes that table from an
 * XML feed on a swipe-to-refresh gesture. dataOnBaseRead loads the stored rows into parallel lists
 * (Title, Date, Textshort, Images, Textallt, Link), and ListFragmentAdd turns them into the
 * adapter, so a list position indexes every one of these lists. On refresh, DownloadAndParseXml
 * parses each event element into the parallel lists of AllArrays in the background and inserts
 * events whose id is not yet stored. It then clears those lists, and onPostExecute reloads the
 * list from the database. Tapping a row opens a dialog built from the same position, and the back
 * key swaps in ScreenMarkers.
 */
package kz.privadex.astanamap;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ScreenEvents extends ListFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    final String LOG_TAG = "myLogs";
    private DBHelper dbHelper;
    /**
     * Ids already present in AstanaEvents, gathered during a sync and used to skip feed events
     * that are stored already; the code only appends to it.
     */
    private ArrayList<String> IdBDTwo = new ArrayList<String>();

    private String HostUrlEvents = "http://mapdata.example/export_xml/xml/events.xml";
    /**
     * Holds parallel lists where index i across all of them describes one parsed event, so every
     * list must get exactly one add per event.
     */
    private Variables AllArrays = new Variables();
    private DownloadAndParseXml downloadAndParseXml;

    private ConnectionDetector cd;
    /**
     * Written by ListFragmentAdd and by the background sync; the dialog reads it to decide between
     * downloading the image and showing the nointernet drawable.
     */
    private Boolean isInternetPresent = false;

    private List<ListFragmentItems> listFragmentItems;
    ListFragmentAdapter adapter;

    /**
     * Parallel lists filled row by row in dataOnBaseRead, so the same index gives one event's
     * fields; Date actually receives the Datelong column.
     */
    private ArrayList<String> Title = new ArrayList<String>();
    private ArrayList<String> Date = new ArrayList<String>();
    private ArrayList<String> Textshort = new ArrayList<String>();
    private ArrayList<String> Textallt = new ArrayList<String>();
    private ArrayList<String> Images = new ArrayList<String>();
    private ArrayList<String> Link = new ArrayList<String>();

    private SwipeRefreshLayout swipeView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds one ListFragmentItems per row, giving each the connectivity state taken at this
     * moment. The loop bound comes from the field this.Title while the values come from the
     * parameters, which in the only call are the same lists. Empty lists give an empty adapter.
     */
    private void ListFragmentAdd(ArrayList<String> Title, ArrayList<String> Date, ArrayList<String> Textshort, ArrayList<String> Images, ArrayList<String> Link){
        Log.d(LOG_TAG, "Выводим список ");
        cd = new ConnectionDetector(getActivity().getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        this.listFragmentItems = new ArrayList<>();
        if (this.Title.size() != 0){
            for (int i = 0; i < this.Title.size(); i++ ) {
                ListFragmentItems listFragmentItem = new ListFragmentItems(Title.get(i), Date.get(i), Textshort.get(i), Images.get(i), Link.get(i), isInternetPresent);
                this.listFragmentItems.add(listFragmentItem);
            }
        }
        this.adapter = new ListFragmentAdapter(getActivity(), listFragmentItems);
        setListAdapter(this.adapter);
   }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_events, container, false);
        swipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
        swipeView.setOnRefreshListener(this);
        swipeView.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        swipeView.setDistanceToTriggerSync(20);// in dips
        swipeView.setSize(SwipeRefreshLayout.DEFAULT);// LARGE also can be used

        // Fills the list from the database right away, so stored events show before any network
        // refresh.
        dataOnBaseRead();

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Returns true only for the back key, so other keys still reach their default handling;
        // the back key replaces this fragment with ScreenMarkers in content_frame.
        view.setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                boolean runAction = false;
                Log.d(LOG_TAG, "keyCode: " + keyCode);
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    Log.d(LOG_TAG, "Уходим назад");
                    runAction = true;
                    Fragment fragment = new ScreenMarkers();
                    if (fragment != null) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }

                return runAction;
            }
        } );

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Builds the detail dialog by indexing Title, Date, Textallt, Link and Images with the tapped
     * position, which relies on the adapter having been built from these same lists.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        final Dialog d = new Dialog(getActivity(), R.style.AppDialogThemeForEvents);
        d.setTitle(Title.get(position));
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        d.setContentView(R.layout.more_events);
        d.setCancelable(true);

        TextView tvpDatenumber = (TextView) d.findViewById(R.id.date_label);
        tvpDatenumber.setText(Date.get(position));

        TextView tvpTextallForSnippet = (TextView) d.findViewById(R.id.Textall_label);
        // The stored text holds the two characters backslash and n; they are turned into real line
        // breaks, e.g. "a\nb" as typed in the data shows as "a" above "b".
        tvpTextallForSnippet.setText(Textallt.get(position).replace("\\n","\n"));

        TextView tvpLinkForSnippet = (TextView) d.findViewById(R.id.link_label);
        // The URL is kept in the view's tag, so the click listener reads it from the clicked view
        // and opens it with ACTION_VIEW.
        tvpLinkForSnippet.setTag(Link.get(position));
        tvpLinkForSnippet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
            }
        });

        // Uses the connectivity state saved by the last list build or sync, not a fresh check at
        // the time of the tap.
        if (isInternetPresent){
            new DownloadImageTask((ImageView) d.findViewById(R.id.icon)).execute(Images.get(position));
        } else {
            ((ImageView) d.findViewById(R.id.icon)).setImageResource(R.drawable.nointernet);
        }

        d.show();
    }


    /**
     * Static, so it keeps only the target ImageView, not the fragment. It downloads and decodes
     * the first URL; on any exception the result is null, and setImageBitmap(null) leaves the view
     * with no image.
     */
    static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    @Override
    public void onRefresh() {
        // A new task is created for every refresh because an AsyncTask instance can be executed
        // only once.
        downloadAndParseXml = new DownloadAndParseXml();
        downloadAndParseXml.execute(HostUrlEvents);
        // The refresh indicator is hidden as soon as the task starts, so it does not show how long
        // the download takes.
        swipeView.setRefreshing(false);
    }

    /**
     * doInBackground always returns null, and onPostExecute ignores the result and rebuilds the
     * list from the database instead.
     */
    private class DownloadAndParseXml extends AsyncTask<String, Void, Bitmap> {
        protected void onPreExecute(){
            Log.d(LOG_TAG, "Backround sync start : ");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), "Загрузка данных", Toast.LENGTH_SHORT).show();
                }
            });
        }

        protected Bitmap doInBackground(String... urls) {
            try
            {
                // Connectivity is checked again on the background thread; with no connection it
                // posts a toast and skips parsing and all database work.
                cd = new ConnectionDetector(getActivity().getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "Отсутствует интернет", Toast.LENGTH_SHORT).show();
                            Log.d(LOG_TAG, "Отсутствует интернет");
                        }
                    });
                }
                else {
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        XmlPullParser xpp = factory.newPullParser();

                        // Parses the body returned by getUrlData for HostUrlEvents, which is also
                        // the only URL passed to execute.
                        xpp.setInput(new InputStreamReader(getUrlData(HostUrlEvents)));
                        Log.d(LOG_TAG, "Загрузка данных");

                        // Pull-parser loop. Each start tag named event adds one entry to every
                        // AllArrays list. Attributes are read by position, so the feed must list
                        // them in the order id, category, date, title, short text, full text, long
                        // date, link, image. Favorites and Reminder get "0", and Address, Contacts
                        // and Entry get "-".
                        while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                            if (xpp.getEventType() == XmlPullParser.START_TAG) {

                                if (xpp.getName().equals("event")) {
                                    AllArrays.IdBD.add(xpp.getAttributeValue(0));
                                    AllArrays.CategoryBD.add(xpp.getAttributeValue(1));
                                    AllArrays.DateBD.add(xpp.getAttributeValue(2));
                                    AllArrays.TitleBD.add(xpp.getAttributeValue(3));
                                    AllArrays.TextshortBD.add(xpp.getAttributeValue(4));
                                    AllArrays.TextalltBD.add(xpp.getAttributeValue(5));
                                    AllArrays.DateLongBD.add(xpp.getAttributeValue(6));
                                    AllArrays.LinkBD.add(xpp.getAttributeValue(7));
                                    AllArrays.ImageBD.add(xpp.getAttributeValue(8));
                                    AllArrays.FavoritesBD.add("0");
                                    AllArrays.ReminderBD.add("0");
                                    AllArrays.AddressBD.add("-");
                                    AllArrays.ContactsBD.add("-");
                                    AllArrays.EntryBD.add("-");
                                    Log.d(LOG_TAG, "" + xpp.getAttributeValue(3));

                                }
                            }
                            xpp.next();
                        }
                    } catch (final Throwable t) {
                        // A Toast must be shown from the UI thread, so the message is posted there.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), "Ошибка: " + t.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                        Log.d(LOG_TAG, "Ошибка: " + t.toString());
                    }
                    // This point is reached after a parse error too, so events parsed before the
                    // failure are still written.
                    Log.d(LOG_TAG, "--- Работа с БД ---");
                    dbHelper = new DBHelper(getActivity());

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Database writes happen only when at least one event was parsed.
                    if (AllArrays.IdBD.size() > 0) {
                        Log.d(LOG_TAG, "--- Insert in AstanaEvents: ---");

                        String count = "SELECT count(*) FROM AstanaEvents";
                        Cursor mcursor = db.rawQuery(count, null);
                        mcursor.moveToFirst();
                        int icount = mcursor.getInt(0);
                        mcursor.close();

                        // Loads every stored id so the loop below can compare feed ids against
                        // them.
                        if (icount > 0) {

                            Cursor c = db.query("AstanaEvents", null, null, null, null, null, null);

                            if (c.moveToFirst()) {
                                int idColIndex = c.getColumnIndex("id");

                                do {
                                    IdBDTwo.add(c.getString(idColIndex));

                                } while (c.moveToNext());
                            }
                            c.close();
                        }



                        // Inserts only events whose id is not stored yet. For example, feed ids 1,
                        // 2 and 3 with 1 and 2 already stored insert only 3. Rows that are already
                        // stored are not updated from the feed.
                        for (int i = 0; i < AllArrays.IdBD.size(); i++){
                            if (IdBDTwo.contains(AllArrays.IdBD.get(i))){
                                Log.d(LOG_TAG, "Есть уже" + AllArrays.IdBD.get(i));
                            } else {
                                ContentValues cv = new ContentValues();
                                cv.put("id", AllArrays.IdBD.get(i));
                                cv.put("Date", AllArrays.DateBD.get(i));
                                cv.put("Title", AllArrays.TitleBD.get(i));
                                cv.put("Address", AllArrays.AddressBD.get(i));
                                cv.put("Contacts", AllArrays.ContactsBD.get(i));
                                cv.put("Entry", AllArrays.EntryBD.get(i));
                                cv.put("Textshort", AllArrays.TextshortBD.get(i));
                                cv.put("Textall", AllArrays.TextalltBD.get(i));
                                cv.put("Category", AllArrays.CategoryBD.get(i));
                                cv.put("Favorites", AllArrays.FavoritesBD.get(i));
                                cv.put("Reminder", AllArrays.ReminderBD.get(i));
                                cv.put("Image", AllArrays.ImageBD.get(i));
                                cv.put("Link", AllArrays.LinkBD.get(i));
                                cv.put("Datelong", AllArrays.DateLongBD.get(i));

                                // SQLiteDatabase.insert returns -1 when the row could not be
                                // inserted, and that value is only logged.
                                long rowID = db.insert("AstanaEvents", null, cv);
                                Log.d(LOG_TAG, "id = " + rowID);
                            }


                        }

                    } else {
                        Log.d(LOG_TAG, "Нет данных для записи");
                    }
                    db.close();
                }
            }
            catch(Exception e)
            {
                // Failures outside the parse block, such as database errors, are logged here, and
                // execution continues to the clearing below.
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }

            // The parsed lists are emptied after every run, successful or not, so the next refresh
            // starts with no leftover entries and indexes stay aligned.
            AllArrays.IdBD.clear();
            AllArrays.DateBD.clear();
            AllArrays.TitleBD.clear();
            AllArrays.AddressBD.clear();
            AllArrays.ContactsBD.clear();
            AllArrays.EntryBD.clear();
            AllArrays.TextshortBD.clear();
            AllArrays.TextalltBD.clear();
            AllArrays.CategoryBD.clear();
            AllArrays.FavoritesBD.clear();
            AllArrays.ReminderBD.clear();
            AllArrays.ImageBD.clear();
            AllArrays.LinkBD.clear();
            AllArrays.DateLongBD.clear();
            return null;
        }

        /**
         * Runs on the UI thread, so reloading the database and replacing the list adapter here is
         * allowed.
         */
        protected void onPostExecute(Bitmap result) {
            Log.d(LOG_TAG, "Backround sync end : ");
            dataOnBaseRead();
        }
    }

    /**
     * Sends a blocking HTTP GET and returns the response body stream without checking the status
     * code; it must be called off the main thread, as the sync task does.
     */
    public InputStream getUrlData(String url) throws URISyntaxException, ClientProtocolException, IOException {

        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet method = new HttpGet(new URI(url));
        HttpResponse res = client.execute(method);
        return res.getEntity().getContent();
    }

    /**
     * Reads all stored events, ordered by the Date column in descending order, into the parallel
     * lists and then rebuilds the adapter.
     */
    private void dataOnBaseRead(){
        dbHelper = new DBHelper(getActivity());

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String count = "SELECT count(*) FROM AstanaEvents";
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();

        // The lists are cleared and reloaded only when the table has rows; with an empty table
        // they keep their earlier contents, and ListFragmentAdd still rebuilds the adapter from
        // them.
        if (icount > 0) {

            Title.clear();
            Date.clear();
            Textshort.clear();
            Images.clear();
            Textallt.clear();
            Link.clear();
            Log.d(LOG_TAG, "--- Все записи ---");
            Cursor c = db.query("AstanaEvents", null, null, null, null, null, "Date DESC");

            if (c.moveToFirst()) {

                int idColIndex = c.getColumnIndex("id");
                int DateLongColIndex= c.getColumnIndex("Datelong");
                int TitlelColIndex = c.getColumnIndex("Title");
                int TextshortlColIndex = c.getColumnIndex("Textshort");
                int ImageColIndex = c.getColumnIndex("Image");
                int TextallColIndex = c.getColumnIndex("Textall");
                int LinkColIndex = c.getColumnIndex("Link");
                do {
                    Title.add(c.getString(TitlelColIndex));
                    // The displayed date comes from Datelong, while the ordering above uses the
                    // Date column.
                    Date.add(c.getString(DateLongColIndex));
                    Textshort.add(c.getString(TextshortlColIndex));
                    Images.add(c.getString(ImageColIndex));
                    Textallt.add(c.getString(TextallColIndex));
                    Link.add(c.getString(LinkColIndex));

                } while (c.moveToNext());
                Log.d(LOG_TAG, "" + Title);
            }
            c.close();
        }
        db.close();
        ListFragmentAdd(Title, Date, Textshort, Images, Link);
    }
    @Override
    public void onPause() {
        Log.d(LOG_TAG, "ScreenEvents onPause");
        super.onPause();

    }
}
