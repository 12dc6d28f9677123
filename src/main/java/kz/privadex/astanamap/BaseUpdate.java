/*
 * Downloads lists of places and events as XML over HTTP and stores the entries not yet in the
 * local SQLite tables. The screen is a fragment with an update button and two checkboxes. A click
 * starts DownloadAndParseXmlAndBaseUpdate, whose background thread runs the places pass
 * (MapMarkersInsert) and then the events pass. Each pass parses its feed into the parallel lists
 * of the shared Variables object, compares ids with those already stored, inserts the new rows and
 * empties the lists with allAraysClear. Progress reaches the screen as status codes sent to the
 * handler built in onCreateView, and the back key swaps this fragment for ScreenMarkers.
 */
package kz.privadex.astanamap;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds the views, the handler and the parsing state that both passes share. The lists in
 * AllArrays are filled by a pass and must be emptied before the next pass, so that index i in
 * every list refers to the same parsed element.
 */
@SuppressLint("HandlerLeak") public class BaseUpdate extends Fragment implements android.view.View.OnClickListener {

	/**
	 * Created in onCreateView and used both on the UI thread in onClick and on the task's
	 * background thread.
	 */
	private DBHelper dbHelper;
	private Button btnOk;
	final String LOG_TAG = "myLogs";
	private CheckBox checkBoxEvents, checkBoxMaps;
	TextView tvStatus;
	ProgressBar pbDownload;
	Handler h;
	/**
	 * Ids already stored in AstanaEvents, read before inserting. They are used to count how many
	 * downloaded events are new, and events whose id is in this list are not inserted again.
	 */
	private ArrayList<String> IdBDTwo = new ArrayList<String>();
	/**
	 * Marker ids already in AstanaMarkers, loaded by MapMarkersInsert; markers whose id is in this
	 * list are not inserted again. Neither id list is emptied by allAraysClear, so ids read on
	 * earlier clicks stay in it.
	 */
	private ArrayList<String> IdBDTwoMarker = new ArrayList<String>();
	
	/**
	 * Feed read by the events pass; each event element carries its fields as attributes in a fixed
	 * order.
	 */
	private String HostUrlEvents = "http://citymap.example/export_xml/xml/events.xml";
	private String HostUrlPlaces =  "http://citymap.example/news378/xml/places.xml"; 
    /**
     * Set on the background thread at the start of each run from ConnectionDetector.
     */
    private Boolean isInternetPresent = false; 
    private ConnectionDetector cd;
	/**
	 * Parallel lists filled during parsing. Entry i of each list belongs to the i-th parsed
	 * element, so each element must add one value to every list of its kind.
	 */
	private Variables AllArrays = new Variables();

	/**
	 * Status codes sent as Message.what to h; handleMessage turns each one into status text and
	 * progress-bar changes.
	 */
	final int STATUS_NONE = 0;
	final int STATUS_CONNECTING = 1;
	final int STATUS_CONNECTED = 2;
	final int STATUS_DOWNLOAD_START = 3;
	final int STATUS_DOWNLOAD_FILE = 4;
	final int STATUS_DOWNLOAD_END = 5;
	final int STATUS_DOWNLOAD_NONE = 6;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.baseupdate, container, false);
		
		btnOk = (Button) rootView.findViewById(R.id.btnUpdate);
		checkBoxEvents = (CheckBox) rootView.findViewById(R.id.checkBox2);
		checkBoxMaps = (CheckBox) rootView.findViewById(R.id.checkBox1);
		tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);
		pbDownload = (ProgressBar) rootView.findViewById(R.id.pbDownload);
		
		btnOk.setOnClickListener(this);
		
		dbHelper = new DBHelper(getActivity());
		
		// Created with no looper argument on the thread running onCreateView, which is the main
		// thread, so handleMessage runs there. This lets it change the views while the background
		// task only sends codes.
		h = new Handler() {
			public void handleMessage(android.os.Message msg) {
			        switch (msg.what) {
			        case STATUS_CONNECTING:
			        	tvStatus.setText("Подключение к серверу");
			        	break;
			        case STATUS_CONNECTED:
			        	tvStatus.setText("Подключен");
			        	break;
			        case STATUS_DOWNLOAD_START:
			        	// arg1 is the number of new records. It becomes the bar's maximum, and the
			        	// bar is shown again after STATUS_NONE hid it.
			        	tvStatus.setText("Началозагрузки " + msg.arg1 + " записей");
			        	pbDownload.setMax(msg.arg1);
			        	pbDownload.setProgress(0);
			        	pbDownload.setVisibility(View.VISIBLE);
			        	break;
			        case STATUS_DOWNLOAD_FILE:
			        	// arg1 is the number of new records inserted before this one and arg2 is
			        	// the number of new records.
			        	tvStatus.setText("Загрузка. Загруженно " + msg.arg1 + " из " + msg.arg2 + " записей");
			        	pbDownload.setProgress(msg.arg1);
			        	break;
			        case STATUS_DOWNLOAD_END:
			        	tvStatus.setText("Загрузка завершена!");
			        	break;
			        case STATUS_DOWNLOAD_NONE:
			        	tvStatus.setText("Нет новых данных. База данных актуальна");
			        	break;
			          // Sent at the end of each pass; clears the text and hides the bar.
			          case STATUS_NONE:
			            tvStatus.setText("");
			        	pbDownload.setVisibility(View.GONE);
			            break;
			        }
			    }
		};		
				
		return rootView;
	}

	@Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view must be focusable and hold focus, or key events would not reach the
        // listener set below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
            	boolean res = false;
                Log.d(LOG_TAG, "keyCode: " + keyCode);
                // The back key replaces this fragment in content_frame with ScreenMarkers and
                // returns true to consume the key. Any other key returns false and gets the
                // default handling.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Log.d(LOG_TAG, "Уходим назад" );
 
                    Fragment fragment = new ScreenMarkers();
        			if (fragment != null) {
        				FragmentManager fragmentManager = getFragmentManager();
        				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        			} 
        			res = true;
                }
 
                return res;
 
            }
        } );
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdate:
			// If the database file is missing, the writable database is opened and AstanaEvents is
			// queried once, with its cursor closed at once, before the download starts. The
			// returned handle is not kept.
			File database = getActivity().getApplicationContext().getDatabasePath("MarkersAndEvents");
			if(!database.exists()){
				Log.d(LOG_TAG, "Base MarkersAndEvents Not Found");
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.query("AstanaEvents", null, null, null, null, null, null).close();
			}else {
				Log.d(LOG_TAG, "Base MarkersAndEvents Found");
			}
			// The task reads HostUrlEvents and HostUrlPlaces from the fields, not from this
			// argument.
			new DownloadAndParseXmlAndBaseUpdate().execute(new String[]{HostUrlEvents});  
			break;

		default:
			break;
		}
	}
	
    /**
     * Sends a GET with a new DefaultHttpClient and returns the response body as a stream, whatever
     * the HTTP status. Callers wrap it in an InputStreamReader with the platform default charset.
     */
    public InputStream getUrlData(String url) throws URISyntaxException, ClientProtocolException, IOException {
 
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet method = new HttpGet(new URI(url));
        HttpResponse res = client.execute(method);
        return res.getEntity().getContent();
    }
	
	/**
	 * Runs the whole update on a background thread. Every path returns null and no onPostExecute
	 * is defined here, so all feedback goes through h or runOnUiThread.
	 */
	private class DownloadAndParseXmlAndBaseUpdate extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            try {

            	// Connectivity is checked on each run. Without a connection only a toast is shown,
            	// posted to the UI thread, and neither pass runs.
            	cd = new ConnectionDetector(getActivity().getApplicationContext()); 
                isInternetPresent = cd.isConnectingToInternet(); 

                if (!isInternetPresent) { 
                	// Если нет интернета на устройстве
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(),"Отсутствует интернет",Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                	// Places go first. MapMarkersInsert leaves the final status messages to the
                	// events pass when the events box is also ticked.
                	if(checkBoxMaps.isChecked()){
                		MapMarkersInsert();
                	}
                	if(checkBoxEvents.isChecked()){
                		try {
                			// This pause is taken whenever the events box is ticked, whether or
                			// not the places pass ran.
                			TimeUnit.MILLISECONDS.sleep(2000);
                			h.sendEmptyMessage(STATUS_CONNECTING);

                			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                			factory.setNamespaceAware(true);
                			XmlPullParser parser = factory.newPullParser();
                			parser.setInput(new InputStreamReader(getUrlData(HostUrlEvents)));
                			Log.d(LOG_TAG, "Загрузка данных");
                			h.sendEmptyMessage(STATUS_CONNECTED);
                			// Walks the pull events up to END_DOCUMENT. Each event start tag adds
                			// one entry to every event list, with attributes read by position 0 to
                			// 8, so the feed must keep that attribute order. Favorites and
                			// Reminder get "0", and Address, Contacts and Entry get "-"; these are
                			// fixed values, not read from the feed.
                			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                				if (parser.getEventType() == XmlPullParser.START_TAG) {
                					if (parser.getName().equals("event")){
                						AllArrays.IdBD.add(parser.getAttributeValue(0)); 
                						AllArrays.CategoryBD.add(parser.getAttributeValue(1));
                						AllArrays.DateBD.add(parser.getAttributeValue(2));
                						AllArrays.TitleBD.add(parser.getAttributeValue(3));												
                						AllArrays.TextshortBD.add(parser.getAttributeValue(4));
                						AllArrays.TextalltBD.add(parser.getAttributeValue(5));
                						AllArrays.DateLongBD.add(parser.getAttributeValue(6));
                						AllArrays.LinkBD.add(parser.getAttributeValue(7));
                						AllArrays.ImageBD.add(parser.getAttributeValue(8));
                						AllArrays.FavoritesBD.add("0");
                						AllArrays.ReminderBD.add("0");
                						AllArrays.AddressBD.add("-");
                						AllArrays.ContactsBD.add("-");
                						AllArrays.EntryBD.add("-");
                						Log.d(LOG_TAG,""+parser.getAttributeValue(3));  																		
                					}                    
                				}
                				parser.next();
                			}
                		} catch (final Throwable t) {
                			getActivity().runOnUiThread(new Runnable() {
                				public void run() {
                					Toast.makeText(getActivity(), "Ошибка: " + t.toString(),Toast.LENGTH_LONG).show();
                				}
                			});
                			Log.d(LOG_TAG, "Ошибка: " + t.toString());
                		}
                		// начаем писать в базу: 
                		SQLiteDatabase db = dbHelper.getWritableDatabase();
                		// With no parsed events nothing is written and the method ends at the
                		// final return null.
                		if (AllArrays.IdBD.size()>0){
                			Log.d(LOG_TAG, "--- Insert in AstanaEvents: ---");
                			String count = "SELECT count(*) FROM AstanaEvents";
                			Cursor mcursor = db.rawQuery(count, null);
                			mcursor.moveToFirst();
                			int icount = mcursor.getInt(0);
                			mcursor.close();
                			// Stored ids are read only when the table has rows.
                			if(icount>0){
                				Cursor c = db.query("AstanaEvents", null, null, null, null, null, null);
                				if (c.moveToFirst()) {
                					int idColIndex = c.getColumnIndex("id");
                					do {
                						IdBDTwo.add(c.getString(idColIndex));
                					} while (c.moveToNext());
                				}
                				c.close();
                			}   					
        					int SearchedCols = 0;
        					int i;
                			// Counts the downloaded ids that are not yet stored. Example: five
                			// events downloaded, three of their ids already in the table, gives
                			// SearchedCols 2. IdBDTwo is not updated while inserting, so an id
                			// that appears twice in the download and not in the table counts twice
                			// and is inserted twice.
                			for (i = 0; i < AllArrays.IdBD.size(); i++) {
                				if(!IdBDTwo.contains(AllArrays.IdBD.get(i))){
                        			SearchedCols = SearchedCols+1;
                        		}
							}
                			// Nothing new: the no-data status shows for 1.5 s, then it is hidden
                			// and the lists are emptied.
                			if(SearchedCols==0){
                				Log.d(LOG_TAG, "SearchedCols" +SearchedCols);
                				h.sendEmptyMessage(STATUS_DOWNLOAD_NONE);
                				TimeUnit.MILLISECONDS.sleep(1500);
                				h.sendEmptyMessage(STATUS_NONE);

                				Log.d(LOG_TAG, "Очищаем массивы");
                				allAraysClear();
                				return null;
                			}	        		
                			Log.d(LOG_TAG, "SearchedCols" +SearchedCols);

                			// arg1 carries the number of new records, which the handler uses as
                			// the progress maximum.
                			Message msg = h.obtainMessage(STATUS_DOWNLOAD_START, SearchedCols, 0);
                			h.sendMessage(msg);
                			int loaded = 0;
                			// вставляем только события, которых ещё нет в базе
        					for (i = 0; i < AllArrays.IdBD.size(); i++) {
        					        if(IdBDTwo.contains(AllArrays.IdBD.get(i))){
        					        	continue;
        					        }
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
        					        long rowID = db.insert("AstanaEvents", null, cv);
        					        Log.d(LOG_TAG, "id = " + rowID);
                              	    // loaded++ sends the value before the increment. With
                              	    // SearchedCols 2 the messages carry 0 of 2 and then 1 of 2.
                              	    msg = h.obtainMessage(STATUS_DOWNLOAD_FILE, loaded++, SearchedCols);
                                	h.sendMessage(msg);
        					}					
        				// The end status shows for 1.5 s before STATUS_NONE clears it and hides
        				// the bar. The lists are then emptied and the database closed.
        				h.sendEmptyMessage(STATUS_DOWNLOAD_END);
        				TimeUnit.MILLISECONDS.sleep(1500);
        				h.sendEmptyMessage(STATUS_NONE);

        				Log.d(LOG_TAG, "Очищаем массивы");
        				allAraysClear();
        				Log.d(LOG_TAG, "Закрываем БД");
        				db.close();	  
        				return null;
                		}else{
                		Log.d(LOG_TAG, "Нет данных для записи");
                		}
                	}
                }

            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }

            return null;

        }
      /**
       * Places pass, run on the task's background thread before the events pass. It parses marker
       * elements from HostUrlPlaces and inserts those whose id is not already in AstanaMarkers,
       * reporting through h in the same way as the events pass.
       */
      public void MapMarkersInsert(){
    	  try {
      			h.sendEmptyMessage(STATUS_CONNECTING);
      			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      			factory.setNamespaceAware(true);
      			XmlPullParser parser = factory.newPullParser();
      			parser.setInput(new InputStreamReader(getUrlData(HostUrlPlaces)
      					));
      			Log.d(LOG_TAG, "Загрузка данных");
      			h.sendEmptyMessage(STATUS_CONNECTED);
  				
      			
      			// Attributes are read by position 0 to 13. Here the name comes first and the id
      			// second, unlike events, so the order in the feed decides which column each value
      			// lands in.
      			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
      				if (parser.getEventType() == XmlPullParser.START_TAG) {
      					if (parser.getName().equals("marker")) {	
      						AllArrays.NameBDMarker.add(parser.getAttributeValue(0)); 
      						AllArrays.IdBDMarker.add(parser.getAttributeValue(1));
      						AllArrays.CategoryBDMarker.add(parser.getAttributeValue(2));
      						AllArrays.AdressBDMarker.add(parser.getAttributeValue(3));												
      						AllArrays.TelephoneBDMarker.add(parser.getAttributeValue(4));
      						AllArrays.WorktimeBDMarker.add(parser.getAttributeValue(5));
      						AllArrays.LatitudeBDMarker.add(parser.getAttributeValue(6));
      						AllArrays.LongitudeBDMarker.add(parser.getAttributeValue(7));
      						AllArrays.kuhnyaBDMarker.add(parser.getAttributeValue(8));
      						AllArrays.schetBDMarker.add(parser.getAttributeValue(9));
      						AllArrays.musikBDMarker.add(parser.getAttributeValue(10));
      						AllArrays.vhodBDMarker.add(parser.getAttributeValue(11));
      						AllArrays.chas_igryBDMarker.add(parser.getAttributeValue(12));
      						AllArrays.hotel_priceBDMarker.add(parser.getAttributeValue(13));
      						Log.d(LOG_TAG,""+parser.getAttributeValue(0));  																		
      					}                    
      				}
      				parser.next();
      			}
      		} catch (final Throwable t) {
      			getActivity().runOnUiThread(new Runnable() {
      				public void run() {
      					Toast.makeText(getActivity(), "Ошибка: " + t.toString(),Toast.LENGTH_LONG).show();
      				}
      			});
      			Log.d(LOG_TAG, "Ошибка: " + t.toString());
      		}
      		// начаем писать в базу: 
      		SQLiteDatabase db = dbHelper.getWritableDatabase();
      		// With no parsed markers only a log line is written and the method returns.
      		if (AllArrays.IdBDMarker.size() > 0){
      			Log.d(LOG_TAG, "--- Insert in AstanaMarkers: ---");
      			String count = "SELECT count(*) FROM AstanaMarkers";
      			Cursor mcursor = db.rawQuery(count, null);
      			mcursor.moveToFirst();
      			int icount = mcursor.getInt(0);
      			mcursor.close();
      			if(icount>0){
      				Cursor c = db.query("AstanaMarkers", null, null, null, null, null, null);
      				if (c.moveToFirst()) {
      					int idColIndex = c.getColumnIndex("id");
      					do {
      						IdBDTwoMarker.add(c.getString(idColIndex));
      					} while (c.moveToNext());
      				}
      				c.close();
      			}   
      			int SearchedCols = 0;
				int i;
      			for (i = 0; i < AllArrays.IdBDMarker.size(); i++) {
      				if(!IdBDTwoMarker.contains(AllArrays.IdBDMarker.get(i))){
              			SearchedCols = SearchedCols+1;
              		}
				}
      			// With no new markers this pass shows the no-data status, empties all lists and
      			// returns. The events pass still runs afterwards if its box is ticked.
      			if(SearchedCols==0){
      				Log.d(LOG_TAG, "SearchedCols" +SearchedCols);
      				h.sendEmptyMessage(STATUS_DOWNLOAD_NONE);
      				try {
						TimeUnit.MILLISECONDS.sleep(1500);
						}catch (InterruptedException e) {
    	  						e.printStackTrace();
    						}
      				h.sendEmptyMessage(STATUS_NONE);
      				Log.d(LOG_TAG, "Очищаем массивы");
      				allAraysClear();
      				return ;
      			}	        		
      			Log.d(LOG_TAG, "SearchedCols" +SearchedCols); 
      			Message msg = h.obtainMessage(STATUS_DOWNLOAD_START, SearchedCols, 0);
      			h.sendMessage(msg);
      			int loaded = 0;
      			// вставляем только маркеры, которых ещё нет в базе
      			for (i = 0; i < AllArrays.IdBDMarker.size(); i++) {
      				// Known ids are only logged; new ones are inserted and counted in the progress
      				// messages.
      				if(IdBDTwoMarker.contains(AllArrays.IdBDMarker.get(i))){
      					Log.d(LOG_TAG, "Есть уже"+AllArrays.IdBDMarker.get(i));
              		}else{
	      					ContentValues cv = new ContentValues();

	      					cv.put("id", AllArrays.IdBDMarker.get(i));
	      					cv.put("Name", AllArrays.NameBDMarker.get(i));
	      					cv.put("Address", AllArrays.AdressBDMarker.get(i));
	      					cv.put("Telephone", AllArrays.TelephoneBDMarker.get(i));
	      					cv.put("Worktime", AllArrays.WorktimeBDMarker.get(i));
	      					cv.put("Latitude", AllArrays.LatitudeBDMarker.get(i));
	      					cv.put("Longitude", AllArrays.LongitudeBDMarker.get(i));
	      					cv.put("Category", AllArrays.CategoryBDMarker.get(i));
	      					cv.put("kuhnya", AllArrays.kuhnyaBDMarker.get(i));
	      					cv.put("schet", AllArrays.schetBDMarker.get(i));
	      					cv.put("musik", AllArrays.musikBDMarker.get(i));
	      					cv.put("vhod", AllArrays.vhodBDMarker.get(i));
	      					cv.put("chas_igry", AllArrays.chas_igryBDMarker.get(i));
	      					cv.put("hotel_price", AllArrays.hotel_priceBDMarker.get(i));
	      					long rowID = db.insert("AstanaMarkers", null, cv);
	      					Log.d(LOG_TAG, "id = " + rowID);				                		
      					msg = h.obtainMessage(STATUS_DOWNLOAD_FILE, loaded++, SearchedCols);
              			h.sendMessage(msg);
              		}
      			}
      		     // The end and clear codes are queued together with no pause between them, so
      		     // STATUS_NONE replaces the end text as soon as both are handled.
      		     if(!checkBoxEvents.isChecked()){
      			     h.sendEmptyMessage(STATUS_DOWNLOAD_END);
      			     h.sendEmptyMessage(STATUS_NONE);
      		     }
      			// The 1.5 s pause is taken whether or not the events box is ticked, before the
      			// lists are emptied and the database is closed.
      			try {
					TimeUnit.MILLISECONDS.sleep(1500);
					}catch (InterruptedException e) {
	  						e.printStackTrace();
						}      			

      			Log.d(LOG_TAG, "Очищаем массивы");
      			allAraysClear(); 
      			Log.d(LOG_TAG, "Закрываем БД");
      			db.close();	  
      			return;
      		}else{
      		Log.d(LOG_TAG, "Нет данных для записи");
      		}
    	  
      		return;
      	}
    }
    
    /**
     * Empties every parsed list of both kinds, so the next pass starts at index 0 in all of them;
     * IdBDTwo and IdBDTwoMarker are left as they are. The places pass calls it before the events
     * pass fills its lists, so clearing the event lists there drops nothing.
     */
    void allAraysClear(){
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
		AllArrays.NameBDMarker.clear();
		AllArrays.IdBDMarker.clear();
		AllArrays.AdressBDMarker.clear();
		AllArrays.TelephoneBDMarker.clear();
		AllArrays.WorktimeBDMarker.clear();
		AllArrays.LatitudeBDMarker.clear();
		AllArrays.LongitudeBDMarker.clear();
		AllArrays.CategoryBDMarker.clear();
		AllArrays.CategoryBDMarker.clear();
		AllArrays.kuhnyaBDMarker.clear();
		AllArrays.schetBDMarker.clear();
		AllArrays.musikBDMarker.clear();
		AllArrays.vhodBDMarker.clear();
		AllArrays.chas_igryBDMarker.clear();
		AllArrays.hotel_priceBDMarker.clear();
		// Logs the size of one event list, which reads 0 once the clearing has run.
		Log.d(LOG_TAG, "Размер массивов" +AllArrays.TextalltBD.size());
	}
}
