/*
 * Shows a drill-down table of crime counts for one category and sub-category over a chosen period,
 * comparing current and prior counts and year-to-date totals. onCreate reads the session, period
 * and category from the launching intent and works out today's date and the number of days elapsed
 * this year. It then fetches the table JSON in the background: registerInBackground stores the
 * response in jsonString, and showChart either asks the user to log in again or hands the text to
 * drawTable, which builds the rows of a fixed-header table. The drawer, the header buttons, the
 * back key and the footer tabs move to sibling screens by starting an activity with the same
 * extras and usually finishing this one. The IDS map button first loads category and shift
 * choices, lets the user pick several in a dialog, turns the picks into query parameters and opens
 * a map screen with them. Many values are kept in static fields, so every instance of this class
 * shares them.
 */
package com.melletor.datavis1.Analysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.utils.ValueFormatter;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi") @SuppressWarnings("deprecation")

public class AnalysisSubTable7Days extends Activity implements OnItemClickListener, OnClickListener{
	
	 /**
	  * Period code taken from the "days" extra. It is one less than the drawer label ("6" for 7
	  * Days, then "13", "20", "27", "89") or it is "ytd". It picks the highlighted drawer row and
	  * goes unchanged into both requests, except when it is "ytd".
	  */
	 public static String no_of_days;
	 /**
	  * Days elapsed in the current year, today included, held as a string and computed in
	  * onCreate. Both requests send it as the days parameter in place of no_of_days whenever
	  * no_of_days is "ytd".
	  */
	 public static String no_of_dayss;
	
	Button barbtn,upbtn,tablebtn,mapbtn,idtablebtn,idmapbtn;
	String user=null;
	/**
	 * Written on the background thread by registerInBackground and read by showChart. It is true
	 * only when the server replied with exactly the not-authorized JSON text that
	 * registerInBackground compares against.
	 */
	public boolean errorvalue=false;
	/**
	 * Raw response of the table request. It starts as a single space, so if the request throws
	 * before assigning it, drawTable fails to parse that space and shows its exception heading.
	 */
	public String jsonString = " ";
	 public String appURL = null;
	 public static String tokenId;
	 public static String town;
	 public static String type;
	 public static String category;
	 public static String subCategory;
	 public static JSONObject actualytddata;
	 public static JSONObject obj,inDataObj;
	 private DrawerLayout drawerLayout;
	 public JSONArray dataArray;
	 public JSONArray inDataArray;
	 private ListView listView;
	 private ActionBarDrawerToggle drawerListener;
	 public TextView heading;
	 public TextView txtTitle;
	 /**
	  * Today in yyyy-MM-dd form, the current year, and the first day of that year in the same
	  * form. All are set in onCreate, and both background requests read date_Value.
	  */
	 public static String date_Value,current_Year,current_Year_startday;
	 public static Date present_date, year_Start_Date;
	 public static int number;
	 public static int url_number;
	 private ProgressDialog progress;
	 /**
	  * Session values copied from the launching intent and forwarded in every navigation intent,
	  * so the next screen receives them as well.
	  */
	 public static String url_UserName, url_PassWord, url_Pair, url_MainUrl;
	 Intent intent1;
	 public static String mapsclicked;
	 Intent intent2;
	 TextView barvalue; 
	  TextView mapvalue;
	  TextView tablevalue;
	  ImageButton navibtn,homebtn;
	 /**
	  * Labels of the drawer rows. onItemClick dispatches on the label text, so renaming an entry
	  * here also means changing its matching branch there. The "Period:" and "Tab:" entries match
	  * no branch, so a tap on them does nothing.
	  */
	 private String[] planets = {"Home","Period:","7 Days","14 Days","21 Days","28 Days","90 Days","YTD","Tab:","Part1","Part2","Quality Of Life","Service Calls","DDACTS", "Logout"};
	 /**
	  * Selection list received in the "selectedlist" extra. It is forwarded unchanged to the map,
	  * IDS table and DDACTS screens.
	  */
	 protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
	 /**
	  * Column headers of the table. Their order matches the argument order of the CrimeAnalysisObj
	  * constructor as drawTable calls it, so changing one means changing the other.
	  */
	 private String[] citationList = { "CATEGORY", "CURRENT", "PRIOR","% CHANGE","CYTD", "PYTD", "% CHANGE YTD", };
	 /**
	  * Table title read from the response's TITLE field. drawTable shows the codes "QOL" and "SC"
	  * with longer names.
	  */
	 private String tableTitle="";
	 
	 /**
	  * Array copy of idsFilterArray. MyIDSAdapter reads it, and the APPLY handler indexes it by
	  * list position, so it must be filled before the filter dialog is built.
	  */
	 private String[] idsFilterValues;
	 /**
	  * Labels for the IDS filter dialog, rebuilt on each IDS map press. The list holds an optional
	  * category header followed by the categories, then the shift header followed by three shifts.
	  */
	 private ArrayList<String> idsFilterArray = new ArrayList<String>();
		/**
		 * Values the user has applied in the filter dialog. They survive between openings of the
		 * dialog, so earlier picks are shown checked again.
		 */
		private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();
		/**
		 * Query suffix built from the applied values. A single space means nothing has been built
		 * yet, and the APPLY handler treats that as no usable choice.
		 */
		private String idsFilter = " ";
	 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_subtable7_days);
		Log.i("VMA", "Class name "+this.getClass().getSimpleName());
		// Keeps the display on while this screen is in front, so the screen does not dim during
		// the load.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
	
		// Only registers a layout listener, because the footer has no height yet at this point.
		// The bottom margin is set later, once layout has run.
		adjustTopLayout();
		
		// Wires the footer tab bar, which is shared in style with other screens.
		initializeTabClickEvents();
		
		//side panel control//
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn= (ImageButton) findViewById(R.id.home);
		heading = (TextView) findViewById(R.id.txt_heading);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		
		// Toggles the left drawer open or closed on each tap.
		navibtn.setOnClickListener(new View.OnClickListener() {
		@Override
	    public void onClick(View v) {
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
			drawerLayout.closeDrawer(Gravity.LEFT);
			}
			else{
				drawerLayout.openDrawer(Gravity.LEFT);
					}
			}
		});
		
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// Passes only the session extras. FLAG_ACTIVITY_CLEAR_TOP returns to an existing
				// HomeActivity in the task and closes the screens above it, instead of stacking a
				// new copy.
				if(haveNetworkConnection()==true){
				Intent intent = new Intent(AnalysisSubTable7Days.this,HomeActivity.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
		        finish();
			}
				else{
					callalert();	
				}
			}
		});
	
	// Goes up one level to the category bar chart. It passes the period, town and category but not
	// the sub-category.
	upbtn=(Button)findViewById(R.id.signup);
	upbtn.setOnClickListener(new View.OnClickListener() {
		@Override
	    public void onClick(View v) {
			if (haveNetworkConnection() == true) {

				Intent intent = new Intent(AnalysisSubTable7Days.this, AnalysisBar7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				startActivity(intent);
				// progress is only assigned further down in onCreate. A click can arrive only
				// after onCreate returns, so progress is set by the time this line runs.
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else {

				callalert();
			}
		}
	});
		 
	 //view control//
	progress = new ProgressDialog(this);
	barbtn = (Button) findViewById(R.id.barchart);
	mapbtn= (Button) findViewById(R.id.mapchart);
	tablebtn=(Button)findViewById(R.id.tablechart);
	idtablebtn=(Button)findViewById(R.id.idtablechart);
	idmapbtn=(Button)findViewById(R.id.idmapchart);
	barvalue= (TextView) findViewById(R.id.bartext);
	tablevalue= (TextView) findViewById(R.id.tabletext);
	mapvalue = (TextView) findViewById(R.id.maptext);
	
	
	
	 // All five view buttons are handled by this activity's own onClick, which switches on the
	 // view id.
	 barbtn.setOnClickListener(this);
	 mapbtn.setOnClickListener(this);
	 tablebtn.setOnClickListener(this);
	 idtablebtn.setOnClickListener(this);
	 idmapbtn.setOnClickListener(this);
	 
	 // The drawer and its list. The list rows are drawn by MyNewAdapter, and taps on them go to
	 // onItemClick.
	 drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		listView = (ListView)findViewById(R.id.drawerList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, planets){
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
 
		        View view =super.getView(position, convertView, parent);   
		        TextView textView=(TextView) view.findViewById(android.R.id.text1);
		       
				if(position==1)
				{
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
                	textView.setTypeface(null, Typeface.BOLD);
                	textView.setTextSize(18);
				}
				if(position==7){
	        	textView.setClickable(false);
				textView.setTextColor(Color.GRAY);
				textView.setTextSize(18);
	        	textView.setTypeface(null, Typeface.BOLD);
	        	}
				if(position==2)
				{
				textView.setBackgroundColor(Color.rgb(0,191,255));
				textView.setTextColor(Color.WHITE);
				}
				return view; 
		        }
		    };
		   
		   // MyNewAdapter draws every row and highlights the row of the current period.
		   listView.setAdapter(new MyNewAdapter());
		   drawerLayout.setDrawerListener(drawerListener);
		   listView.setOnItemClickListener(this);
		   getActionBar().setHomeButtonEnabled(true);
		   getActionBar().setIcon(R.drawable.ic_drawer);
		 
		   // The override of onOptionsItemSelected toggles the drawer on the home icon and returns
		   // false, like the activity's own handler further below.
		   drawerListener = new ActionBarDrawerToggle(this, drawerLayout,R.drawable.ic_drawer,R.string.drawer_open,R.string.drawer_close){
	 	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	if( item != null && item.getItemId() == android.R.id.home){
	    		if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
	    			drawerLayout.closeDrawer(Gravity.LEFT);
	    			}
	    			else{
	    				drawerLayout.openDrawer(Gravity.LEFT);
	    			}
	    		}
	    	return false;
	    }
	    };
	    
		 //get passed values//
	    try{
		    // Reads the extras into the static fields. Missing category, sub-category and maps
		    // marker are replaced with empty strings, because URLEncoder.encode throws on null and
		    // both requests encode category and subCategory.
		    Intent intent = getIntent();
		   
		  	this.url_UserName = intent.getStringExtra("username");
			this.url_PassWord = intent.getStringExtra("password");
			this.url_Pair = intent.getStringExtra("mainurl");
			tokenId = intent.getStringExtra("token");	
			this.no_of_days = intent.getStringExtra("days");
			this.town=intent.getStringExtra("cities");
			this.type=intent.getStringExtra("type");
			this.category=intent.getStringExtra("category");
			if(category==null)
				{
				category="";
				}
			this.subCategory=intent.getStringExtra("subcategory");
			if(subCategory==null)
				{
				subCategory="";
				}
			this.mapsclicked=intent.getStringExtra("mapsclicked");
			if(mapsclicked==null)
				{
				mapsclicked="";
				}
			
			//get the filter values//
			selectedReceivers =  (ArrayList<CharSequence>) getIntent().getSerializableExtra("selectedlist");
			 if(selectedReceivers==null)
			 {
				 selectedReceivers=new ArrayList<CharSequence>();
			 }
			
			// Formats now as a date and parses it back, so present_date and year_Start_Date are
			// both local midnights and their difference is a whole number of days. printDifference
			// counts the days between them, and the +1 counts today as well. On the first day of
			// the year the count is 0 + 1 = 1; forty days later it is 40 + 1 = 41.
			Calendar calendar = Calendar.getInstance();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat simpleDateFormatNew = new SimpleDateFormat("yyyy");	
				date_Value = simpleDateFormat.format(calendar.getTime());
				current_Year = simpleDateFormatNew.format(calendar.getTime());
				current_Year_startday=current_Year+"-01-01";
				present_date = simpleDateFormat.parse(date_Value);
				year_Start_Date=simpleDateFormat.parse(current_Year_startday);
				no_of_dayss=printDifference(year_Start_Date, present_date);
				no_of_dayss = "" + (Integer.parseInt(no_of_dayss) + 1);
			
			// The request starts only when a connection exists. The spinner cannot be cancelled by
			// the user and is dismissed in showChart once the response is handled.
			if(haveNetworkConnection()==true){
		
					progress.setMessage("Please Wait Loading...");
				 	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 	progress.setCancelable(false);
					progress.show();
				
					// The thread only calls registerInBackground, which starts an AsyncTask that
					// does the network work. An exception thrown while starting that task is
					// printed.
					new Thread(){
					public void run(){	
					  try{
						 registerInBackground();
					      }catch(Exception e){
					    	  e.printStackTrace();
					      }
					   }
				    }.start();
				}
			else{
				callalert();
			}
			
		}catch(Exception e){
			// If reading the extras or parsing the dates throws, the stack trace is printed and
			// any step after the failing one, including the request, is skipped.
			e.printStackTrace();
		}
	}

    @Override
    public void onClick(View v) {
      // Every view button needs a connection. Without one, the no-internet alert is shown and the
      // screen stays as it is.
      if (haveNetworkConnection() == true) {
               switch (v.getId()) {
                case R.id.barchart:
                	// Opens the bar chart for the same sub-category, with the same period and
                	// town.
                	Intent intent = new Intent(AnalysisSubTable7Days.this,AnalysisSubBar7Days.class);
    				intent.putExtra("username", url_UserName);
    				intent.putExtra("password", url_PassWord);
    				intent.putExtra("mainurl", url_Pair);
    				intent.putExtra("token", tokenId);
    				intent.putExtra("days", no_of_days);
    				intent.putExtra("cities", town);
    				intent.putExtra("category", category);
    				intent.putExtra("subcategory", subCategory);
    				startActivity(intent);
    				progress.dismiss();
    				finish();
    			break;
                // The table button points at this screen, so it does nothing.
                case R.id.tablechart:
			     break;
                case R.id.mapchart: 	
                	// Opens the map for this sub-category with an empty filter, the "mapsclicked"
                	// marker and the current selection list.
                	Intent intent2 = new Intent(AnalysisSubTable7Days.this,AnalysisSubMap7days.class);
    				intent2.putExtra("username", url_UserName);
    				intent2.putExtra("password", url_PassWord);
    				intent2.putExtra("mainurl", url_Pair);
    				intent2.putExtra("token", tokenId);
    				intent2.putExtra("days", no_of_days);
    				intent2.putExtra("cities", town);
    				intent2.putExtra("category", category);
    				intent2.putExtra("subcategory", subCategory);
    				intent2.putExtra("filter", "");
    				intent2.putExtra("mapsclicked", "mapsclicked");
    				intent2.putExtra("selectedlist", selectedReceivers);
    				startActivity(intent2);
    				progress.dismiss();
    				finish();
                break;
                case R.id.idmapchart:

				// The IDS map does not open directly; its filter choices are loaded first and
				// offered in a dialog.
				IDSMapIsPressed();

				break;
                case R.id.idtablechart:

					// Opens the IDS table for this sub-category with an empty filter and the
					// current selection list.
					Intent intent5 = new Intent(AnalysisSubTable7Days.this, IdSubTable7Days.class);
					intent5.putExtra("username", url_UserName);
					intent5.putExtra("password", url_PassWord);
					intent5.putExtra("mainurl", url_Pair);
					intent5.putExtra("token", tokenId);
					intent5.putExtra("days", no_of_days);
					intent5.putExtra("cities", town);
					intent5.putExtra("category", category);
					intent5.putExtra("subcategory", subCategory);
					intent5.putExtra("filter", "");
					intent5.putExtra("selectedlist", selectedReceivers);
					startActivity(intent5);
					progress.dismiss();
					finish();

				break;
               	}
      	}
      	else{
      		callalert();
      	}
  	}
//-->IDS Filters (Map view)<--//
	private void IDSMapIsPressed() {
	// The spinner stays up until onPostExecute dismisses it, whether the load succeeded or failed.
	progress.show();

	// Cleared on the UI thread before the task starts, so labels from an earlier press do not pile
	// up in the list.
	idsFilterArray.clear();

	new AsyncTask<Void, Void, String>() {

		@Override
		protected String doInBackground(Void... arg0) {

			String callURLResponse = null;
			String error = null;

			try {
				// For "ytd", the elapsed day count is sent as days. Otherwise the period code goes
				// as it is. The two branches differ only in that value.
				if(no_of_days.equals("ytd")){

					callURLResponse = Commons
							.callURL("https://api.platform.example:8443/datavisapi/v1/crimeanalysis/subidscategories?username="
											+ URLEncoder.encode(Commons.getValueFromPreference(
													AnalysisSubTable7Days.this.getApplicationContext(),
													"name"), "UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(
													AnalysisSubTable7Days.this
															.getApplicationContext(),
													"tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_dayss
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ "&subcategory="
											+ URLEncoder.encode(subCategory, "UTF-8"));

				}
				else{

					callURLResponse = Commons
							.callURL("https://api.platform.example:8443/datavisapi/v1/crimeanalysis/subidscategories?username="
											+ URLEncoder.encode(Commons.getValueFromPreference(
													AnalysisSubTable7Days.this.getApplicationContext(),
													"name"), "UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(
													AnalysisSubTable7Days.this
															.getApplicationContext(),
													"tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_days
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ "&subcategory="
											+ URLEncoder.encode(subCategory, "UTF-8"));
				}
			 
				// A response that is not JSON throws here. The outer catch then returns an error
				// string, so a toast is shown instead of the dialog.
				JSONObject jsonObj = new JSONObject(callURLResponse);
				System.out.println("The jsonObj is" + jsonObj);

				// Categories are optional: a missing or unreadable CATEGORIES array is ignored, so
				// the shift choices still appear. The header is added only when the array has
				// entries, and blank entries are skipped. For CATEGORIES ["A","","B"] the list
				// becomes "Select Category:", "A", "B", "Select Shift:", "Shift1", "Shift2",
				// "Shift3", which is 7 labels.
				try {
					JSONArray cat = jsonObj.getJSONArray("CATEGORIES");
					int catlength = cat.length();
					if (catlength > 0) {
						idsFilterArray.add("Select Category:");
						for (int i = 0; i < catlength; i++) {
							if (!cat.get(i).toString().equals("")) {
								idsFilterArray.add(cat.get(i).toString());
							}
						}
					}
				} catch (Exception e) {
				}

				idsFilterArray.add("Select Shift:");
				idsFilterArray.add("Shift1");
				idsFilterArray.add("Shift2");
				idsFilterArray.add("Shift3");

				// Copies the list into the array that the adapter and the APPLY handler index by
				// position, so both see the same order.
				idsFilterValues = new String[idsFilterArray.size()];
				for (int s = 0; s < idsFilterArray.size(); s++) {

					idsFilterValues[s] = idsFilterArray.get(s).toString();

				}
			} catch (Exception exObj) {
				error = "Error :" + exObj.getMessage();
			}

			// null signals success to onPostExecute, and any other value is an error message.
			return error;
		}

		@Override
		protected void onPostExecute(String result) {

			progress.dismiss();

			if (result == null) {
				showFilterFirst();
			} else {

				Toast.makeText(getApplicationContext(), "Could not load the filter. Please try again!", Toast.LENGTH_SHORT).show();

			}

		}

	}.execute(null, null, null);
}

	/**
	 * Builds the multi-choice filter dialog over idsFilterValues. The drawer is closed first so
	 * the dialog is not shown on top of it.
	 */
	private void showFilterFirst() {

		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

			drawerLayout.closeDrawer(Gravity.LEFT);

		}

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View convertView = (View) getLayoutInflater().inflate(
					R.layout.custom, null);
			builder.setView(convertView);
			builder.setTitle("Filter");

			final ListView lv = (ListView) convertView
					.findViewById(R.id.listView1);

			// The adapter draws one row per label, and multiple-choice mode lets several rows be
			// checked at once.
			lv.setAdapter(new MyIDSAdapter());
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// Position 0 is always a header row: "Select Category:", or "Select Shift:" when there
			// are no categories. Both branches therefore leave it unchecked.
			lv.setItemChecked(0, false);
			if (lv.isItemChecked(0))
				lv.setItemChecked(0, false);
			else
				lv.setItemChecked(0, false);

			// Restores earlier picks. Each stored value is compared with every label, and each
			// matching position is checked. Stored values that are no longer in the list stay
			// unchecked.
			if (idsSelectedReceivers != null
					&& !idsSelectedReceivers.isEmpty()) {
				for (int k = 0; k < idsSelectedReceivers.size(); k++) {
					for (int l = 0; l < idsFilterArray.size(); l++) {
						if (idsSelectedReceivers.get(k).equals(
								idsFilterArray.get(l))) {

							lv.setItemChecked(l, true);
						}
					}
				}
			}

			builder.setPositiveButton("APPLY",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							if (haveNetworkConnection() == true) {

								// In multiple-choice mode this array keeps a true value for each
								// checked position and a false value for each position that was
								// checked and then unchecked. The loop below adds the first kind
								// and removes the second.
								SparseBooleanArray checked = lv
										.getCheckedItemPositions();

								for (int i = 0; i < checked.size(); i++) {

									int index = checked.keyAt(i);

									// The checked positions index the same order as
									// idsFilterArray, because idsFilterValues is a copy of it in
									// that order.
									String selectedValue = idsFilterValues[index];

									// The two header labels are never stored as choices, even if
									// their rows end up checked.
									if (selectedValue
											.equalsIgnoreCase("Select Shift:")) {
									}
									else
									{
									if (selectedValue
											.equalsIgnoreCase("Select Category:")) {
									}
									else
									{
									
									if (checked.valueAt(i)) {

										// An entry that is already selected is not added again.
										if (!idsSelectedReceivers.contains(idsFilterValues[index]))
											idsSelectedReceivers
													.add(idsFilterValues[index]);

									}
									else
								    {
								    	idsSelectedReceivers.remove(idsFilterValues[index]);
								    }
									}
									}
								}
							// With no stored choices, idsFilter keeps its earlier value. From the
							// field's start value or from Clear All, that value is the
							// single-space marker.
							if (idsSelectedReceivers == null
									|| idsSelectedReceivers.isEmpty()) {

							} else {

								// Rebuilt from scratch on each APPLY so that removed choices drop
								// out of the query.
								idsFilter = "";

									try {
										// Each stored value is looked up among the current labels.
										// The inner loop stops at the first match. Shift labels
										// become "&shift=" plus their number, and any other label
										// becomes a URL-encoded "&filter=" parameter. For stored
										// ["A","Shift2"] the result is "&filter=A&shift=2". A
										// value that is not in the current list adds nothing.
										for(int l = 0;l<idsSelectedReceivers.size();l++)
										{
										for (int j = 0; j < idsFilterArray.size(); j++) 
											{

							 					if ((idsSelectedReceivers.get(l)).toString().equals(idsFilterArray.get(j)))
													{
														if ((idsSelectedReceivers.get(l)).toString().equals("Shift1"))
														{
														idsFilter = idsFilter + "&shift=1";
 														break;
														}
														else if ((idsSelectedReceivers.get(l)).toString().equals("Shift2"))
														{
														idsFilter = idsFilter + "&shift=2";
														break;
														} 
														 else if ((idsSelectedReceivers.get(l)).toString().equals("Shift3"))
														{
														idsFilter = idsFilter + "&shift=3";
														break;
														}
													 else if ((!(idsSelectedReceivers.get(l)).toString().equals("Shift1")) && (!(idsSelectedReceivers.get(l)).toString().equals("Shift2")) && (!(idsSelectedReceivers.get(l)).toString().equals("Shift3")))
														{
														idsFilter = idsFilter + "&filter=" + URLEncoder.encode((idsSelectedReceivers.get(l)).toString(), "UTF-8");
														break;
														
														}
												}
											}
										}

										// If no stored value matched a current label, the built
										// string is empty. It is turned back into the single-space
										// marker so the check below treats it as no choice.
										if (idsFilter == null
												|| idsFilter.isEmpty()) {
											idsFilter = " ";
										}
									} catch (Exception exObj) {
										dialog.dismiss();
									}

								
							}
							
							// The single-space marker means no usable choice was made. A prompt is
							// shown, and the user stays on this screen.
							if(idsFilter==" ")
							{
								Toast.makeText(AnalysisSubTable7Days.this,
										"Please Select a category and Apply",
										Toast.LENGTH_LONG).show();
							
							}
							
							else {
								
								// Opens the IDS map with the built query suffix, the applied
								// choices and the maps marker, then finishes this screen.
								Intent intent2 = new Intent(AnalysisSubTable7Days.this,IdSubMap7Days.class);
								intent2.putExtra("username", url_UserName);
								intent2.putExtra("password", url_PassWord);
								intent2.putExtra("mainurl", url_Pair);
								intent2.putExtra("token", tokenId);
								intent2.putExtra("days", no_of_days);
								intent2.putExtra("cities", town);
								intent2.putExtra("category", category);
								intent2.putExtra("subcategory", subCategory);
								Log.i("Avery","idsFilter"+idsFilter);
								intent2.putExtra("filter", idsFilter);
								Log.i("Avery","idsSelectedReceivers"+String.valueOf(idsSelectedReceivers));
								intent2.putExtra("selectedlist",idsSelectedReceivers);
								intent2.putExtra("mapsclicked", "mapsclicked");
								startActivity(intent2);
								progress.dismiss();
								finish();
							}

							}
							else{
								callalert();
							}

						}
					});
			// Clear All empties the stored choices and restarts this screen with the same period,
			// category and sub-category. The table reloads and no filter is carried over.
			builder.setNeutralButton("Clear All",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
												
							idsSelectedReceivers.clear();
							idsFilter = " ";
							
							dialog.dismiss();
							
							Intent intent = new Intent(AnalysisSubTable7Days.this,AnalysisSubTable7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", no_of_days);
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("subcategory", subCategory);
							startActivity(intent);
							progress.dismiss();
							finish();
						}
					});
			// Cancel only closes the dialog. Changes to the check marks are not stored, because
			// idsSelectedReceivers is updated only in APPLY.
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();

						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		}

		catch (Exception exObj) {
			exObj.printStackTrace();
		}

	}

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) { 
    if (haveNetworkConnection() == true) { 
      if (planets[position].equals("Logout")) {

			// Removes the "loginTest" preference and returns to the login screen, closing the
			// activities above it in the task.
			Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
			final Intent intent = new Intent(this,LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);

			}
			finish();
		}

		else if (planets[position].equals("Home")) {
			
			// Returns to the home screen with only the session extras, reusing an existing
			// HomeActivity through FLAG_ACTIVITY_CLEAR_TOP.
			Intent intentHome = new Intent(AnalysisSubTable7Days.this,HomeActivity.class);
		
			intentHome.putExtra("username", url_UserName);
			intentHome.putExtra("password", url_PassWord);
			intentHome.putExtra("mainurl", url_Pair);
			intentHome.putExtra("token", tokenId);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);

			}

			finish();
		}

		else if (planets[position].equals("7 Days")) {
			
			// If the chosen period is already shown, a toast says so. Otherwise this screen
			// restarts with code "6", keeping the category, sub-category and town. The 14, 21, 28
			// and 90 day branches below follow the same pattern with "13", "20", "27" and "89".
			if(no_of_days.equals("6"))
			{
				
				Toast.makeText(AnalysisSubTable7Days.this, "You are in 7 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent6DaysChart = new Intent(AnalysisSubTable7Days.this,
						AnalysisSubTable7Days.class);
				intent6DaysChart.putExtra("username", url_UserName);
				intent6DaysChart.putExtra("password", url_PassWord);
				intent6DaysChart.putExtra("mainurl", url_Pair);
				intent6DaysChart.putExtra("token", tokenId);
				intent6DaysChart.putExtra("days", "6");
				intent6DaysChart.putExtra("cities", town);
				intent6DaysChart.putExtra("category", category);
				intent6DaysChart.putExtra("subcategory", subCategory);
				startActivity(intent6DaysChart);
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);

				}
			}

		}

		else if (planets[position].equals("14 Days")) {

			if(no_of_days.equals("13"))
			{
				
				Toast.makeText(AnalysisSubTable7Days.this, "You are in 14 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{
				
			Intent intent14DaysChart = new Intent(AnalysisSubTable7Days.this,
					AnalysisSubTable7Days.class);
			intent14DaysChart.putExtra("username", url_UserName);
			intent14DaysChart.putExtra("password", url_PassWord);
			intent14DaysChart.putExtra("mainurl", url_Pair);
			intent14DaysChart.putExtra("token", tokenId);
			intent14DaysChart.putExtra("days", "13");
			intent14DaysChart.putExtra("cities", town);
			intent14DaysChart.putExtra("category", category);
			intent14DaysChart.putExtra("subcategory", subCategory);
			startActivity(intent14DaysChart);
			progress.dismiss();
			finish();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);

			}
		}

		}

		else if (planets[position].equals("21 Days")) {

			if(no_of_days.equals("20"))
			{
				
				Toast.makeText(AnalysisSubTable7Days.this, "You are in 21 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{
				
			Intent intent21DaysChart = new Intent(AnalysisSubTable7Days.this,
					AnalysisSubTable7Days.class);
			intent21DaysChart.putExtra("username", url_UserName);
			intent21DaysChart.putExtra("password", url_PassWord);
			intent21DaysChart.putExtra("mainurl", url_Pair);
			intent21DaysChart.putExtra("token", tokenId);
			intent21DaysChart.putExtra("days", "20");
			intent21DaysChart.putExtra("cities", town);
			intent21DaysChart.putExtra("category", category);
			intent21DaysChart.putExtra("subcategory", subCategory);
			startActivity(intent21DaysChart);
			progress.dismiss();
			finish();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);

			}
			
		}

		}

		else if (planets[position].equals("28 Days")) {

			if(no_of_days.equals("27"))
			{
				Toast.makeText(AnalysisSubTable7Days.this, "You are in 28 Days chart",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				
			    Intent intent28DaysChart = new Intent(AnalysisSubTable7Days.this,AnalysisSubTable7Days.class);
				intent28DaysChart.putExtra("username", url_UserName);
				intent28DaysChart.putExtra("password", url_PassWord);
				intent28DaysChart.putExtra("mainurl", url_Pair);
				intent28DaysChart.putExtra("token", tokenId);
				intent28DaysChart.putExtra("days", "27");
				intent28DaysChart.putExtra("cities", town);
				intent28DaysChart.putExtra("category", category);
				intent28DaysChart.putExtra("subcategory", subCategory);
				startActivity(intent28DaysChart);
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);

				}
			
		}

		}

		else if (planets[position].equals("90 Days")) {

			if(no_of_days.equals("89"))
			{
				Toast.makeText(AnalysisSubTable7Days.this, "You are in 90 Days chart",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				
			Intent intent90DaysChart = new Intent(AnalysisSubTable7Days.this,
					AnalysisSubTable7Days.class);
			intent90DaysChart.putExtra("username", url_UserName);
			intent90DaysChart.putExtra("password", url_PassWord);
			intent90DaysChart.putExtra("mainurl", url_Pair);
			intent90DaysChart.putExtra("token", tokenId);
			intent90DaysChart.putExtra("days", "89");
			intent90DaysChart.putExtra("cities", town);
			intent90DaysChart.putExtra("category", category);
			intent90DaysChart.putExtra("subcategory", subCategory);
			startActivity(intent90DaysChart);
			progress.dismiss();
			finish();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);

			}

		}
		}
		
       else if (planets[position].equals("YTD")) {

			// Unlike the other periods, YTD has no check for the current period, so choosing it
			// always reloads the screen.
			Intent intentYTDChart = new Intent(AnalysisSubTable7Days.this,AnalysisSubTable7Days.class);
			intentYTDChart.putExtra("username", url_UserName);
			intentYTDChart.putExtra("password", url_PassWord);
			intentYTDChart.putExtra("mainurl", url_Pair);
			intentYTDChart.putExtra("token", tokenId);
			intentYTDChart.putExtra("days", "ytd");
			intentYTDChart.putExtra("cities", town);
			intentYTDChart.putExtra("category", category);
			intentYTDChart.putExtra("subcategory", subCategory);
			startActivity(intentYTDChart);
			finish();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}

		else if (planets[position].equals("Part1")) {
			
			// The Part1, Part2, Quality Of Life and Service Calls entries switch to the top-level
			// table of another tab. They keep the period and town and pass the tab code "Part1",
			// "Part2", "QOL" or "SC" as the category, with no sub-category.
			Intent View1Part1=new Intent(AnalysisSubTable7Days.this,AnalysisTable7Days.class);
			View1Part1.putExtra("username", url_UserName);
			View1Part1.putExtra("password", url_PassWord);
			View1Part1.putExtra("mainurl", url_Pair);
			View1Part1.putExtra("token", tokenId);
			View1Part1.putExtra("days", no_of_days);
			View1Part1.putExtra("cities", town);
			 View1Part1.putExtra("category", "Part1");
			startActivity(View1Part1);
			finish();
		   
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}

		
		else if (planets[position].equals("Part2")) {

			Intent View1Part2=new Intent(AnalysisSubTable7Days.this,AnalysisTable7Days.class);
			View1Part2.putExtra("username", url_UserName);
			View1Part2.putExtra("password", url_PassWord);
			View1Part2.putExtra("mainurl", url_Pair);
			View1Part2.putExtra("token", tokenId);
			View1Part2.putExtra("days", no_of_days);
			View1Part2.putExtra("cities", town);
			View1Part2.putExtra("category", "Part2");
			startActivity(View1Part2);
			finish();
			
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}

		else if (planets[position].equals("Quality Of Life")) {

			Intent View1QOL=new Intent(AnalysisSubTable7Days.this,AnalysisTable7Days.class);
			View1QOL.putExtra("username", url_UserName);
			View1QOL.putExtra("password", url_PassWord);
			View1QOL.putExtra("mainurl", url_Pair);
			View1QOL.putExtra("token", tokenId);
			View1QOL.putExtra("days", no_of_days);
			View1QOL.putExtra("cities", town);
			View1QOL.putExtra("category", "QOL");
			startActivity(View1QOL);
			finish();
		 
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}

		else if (planets[position].equals("Service Calls")) {

			Intent View1SC=new Intent(AnalysisSubTable7Days.this,AnalysisTable7Days.class);
			View1SC.putExtra("username", url_UserName);
			View1SC.putExtra("password", url_PassWord);
			View1SC.putExtra("mainurl", url_Pair);
			View1SC.putExtra("token", tokenId);
			View1SC.putExtra("days", no_of_days);
			View1SC.putExtra("cities", town);
			View1SC.putExtra("category", "SC");
			startActivity(View1SC);
			finish();
		 
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}
		
		else if (planets[position].equals("DDACTS")) {

			// Opens the DDACTS map with an empty category and filter and with the current
			// selection list.
			Intent View1DDACTS=new Intent(AnalysisSubTable7Days.this,IdDdcatsMap7Days.class);
			View1DDACTS.putExtra("username", url_UserName);
			View1DDACTS.putExtra("password", url_PassWord);
			View1DDACTS.putExtra("mainurl", url_Pair);
			View1DDACTS.putExtra("token", tokenId);
			View1DDACTS.putExtra("days", no_of_days);
			View1DDACTS.putExtra("cities", town);
			View1DDACTS.putExtra("category", "");
			View1DDACTS.putExtra("filter", "");
			View1DDACTS.putExtra("selectedlist", selectedReceivers);
			startActivity(View1DDACTS);
			finish();
		 
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}
		}
		else
		{
			callalert();
		}
	}

    /**
     * Handling Back press
     */
    @Override
    public void onBackPressed() {
        
    	// Back first closes an open drawer. Otherwise it leaves for the category bar chart, like
    	// the up button, and finishes this screen.
    	if (haveNetworkConnection() == true) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

            drawerLayout.closeDrawer(Gravity.LEFT);

        } else {
            
			Intent intent = new Intent(AnalysisSubTable7Days.this,
					AnalysisBar7Days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			intent.putExtra("cities", town);
			intent.putExtra("category", category);
			startActivity(intent);
			progress.dismiss();
			finish();

        }
    	}
    	else{
    		callalert();
    	}

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Toggles the drawer when the home icon is tapped. Returning false lets the normal menu
    	// handling continue.
    	if( item != null && item.getItemId() == android.R.id.home){
    		if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
    		drawerLayout.closeDrawer(Gravity.LEFT);
    		}
    		else{
    			drawerLayout.openDrawer(Gravity.LEFT);
    		}
    		}
    	return false;

    }
    

	/**
	 * Counts whole calendar days between two dates, truncating any remainder. Each time value is
	 * shifted by its own zone offset, so a daylight-saving change between the dates does not lose
	 * a day. Without the shift, 40 days that span a one-hour change measure 40 days minus one
	 * hour, and the division gives 39. With each offset added back, the difference is exactly 40 ×
	 * 86,400,000 ms, and 40 is returned.
	 */
	public static String printDifference(Date startDate, Date endDate) {

		// milliseconds

		TimeZone timeZone = TimeZone.getDefault();
		long different = (endDate.getTime() + timeZone.getOffset(endDate.getTime()))
				- (startDate.getTime() + timeZone.getOffset(startDate.getTime()));

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;

		return elapsedDays + "";

	}
	 
	 /**
	  * Scans every network the system reports and returns true if any network of type WIFI or
	  * MOBILE is connected. Networks of any other type do not count.
	  */
	 public boolean haveNetworkConnection() {
			boolean haveConnectedWifi = false;
			boolean haveConnectedMobile = false;

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						haveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected())
						haveConnectedMobile = true;
			}
			return haveConnectedWifi || haveConnectedMobile;
		}
	 
	 /**
	  * Shows a no-internet alert. Its OK button shows an indeterminate spinner, and a separate
	  * thread dismisses it after a ten-second wait. No request is repeated during that wait.
	  */
	 public void callalert(){
		    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    alertDialog.setTitle("No Internet");
		    alertDialog.setMessage("Internet is not available. Please try again later.");
		    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            progress.setMessage("Please Wait Loading...");
				 	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 	progress.setIndeterminate(true);
				 	progress.show();
					new Thread(){
					public void run(){
			            try{sleep(10000);}catch(Exception e){}
				     	progress.dismiss();
					
						}
					}.start();
					 }
		    });
		    alertDialog.show();
		} 
	 
	 /**
	  * Runs the table request off the UI thread, then lets showChart decide on the UI thread what
	  * to show.
	  */
	 private void registerInBackground() {
		 new AsyncTask<Void, Void, String>() {

		 @Override
			protected String doInBackground(Void... params) {

				
				String msg = "";

				try {
					
					// Same request in both branches, except that "ytd" sends the elapsed day count
					// as days.
					if(no_of_days.equals("ytd")){
						jsonString = Commons
								.callURL("https://api.platform.example:8443/datavisapi/v1/crimeanalysis/crimeAnalysisYTDDrilldown?username="
										+ URLEncoder.encode(Commons.getValueFromPreference(AnalysisSubTable7Days.this.getApplicationContext(),"name"),"UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(AnalysisSubTable7Days.this.getApplicationContext(),"tokenid")
										+"&date="
										+ date_Value
										+ "&days="
										+ no_of_dayss 
										+ "&category="
										+ URLEncoder.encode(category, "UTF-8")
										+ "&subcategory="
										+ URLEncoder.encode(subCategory, "UTF-8"));
						
						
					}
					else{
						jsonString = Commons
						.callURL("https://api.platform.example:8443/datavisapi/v1/crimeanalysis/crimeAnalysisYTDDrilldown?username="
								+ URLEncoder.encode(Commons.getValueFromPreference(AnalysisSubTable7Days.this.getApplicationContext(),"name"),"UTF-8")
								+ "&token="
								+ Commons.getValueFromPreference(AnalysisSubTable7Days.this.getApplicationContext(),"tokenid")
								+"&date="
								+ date_Value
								+ "&days="
								+ no_of_days
								+ "&category="
								+ URLEncoder.encode(category, "UTF-8")
								+ "&subcategory="
								+ URLEncoder.encode(subCategory, "UTF-8"));
					
					}
					// Only this exact text marks an expired session. Any other reply, including a
					// different error JSON, is treated as data. Parsing it into obj also checks
					// that it is JSON; a parse failure sets msg and leaves errorvalue unchanged.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue=true;
					} else {
						obj = new JSONObject(jsonString);
						errorvalue=false;
						
					}

				} 

			 catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			// The returned message is not read here. showChart decides from errorvalue and
			// jsonString alone.
			@Override
			protected void onPostExecute(String result) {
				showChart();

			}
		}.execute(null, null, null);
	 }
		 
		 /**
		  * Runs on the UI thread after the request. The spinner is dismissed first, so it also
		  * closes when drawing fails.
		  */
		 public void showChart() {
			progress.dismiss();
			 try{
					 // An expired session gets a dialog that cannot be dismissed by tapping
					 // outside it. OK logs out the same way the Logout entry does, and CANCEL
					 // closes only the dialog and leaves the screen without a table.
					 if(errorvalue==true)
						 {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnalysisSubTable7Days.this);
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.setTitle("ERROR");
								alertDialogBuilder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
								alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
										Intent intent = new Intent(AnalysisSubTable7Days.this,LoginActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										AnalysisSubTable7Days.this.startActivity(intent);
										if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
											drawerLayout.closeDrawer(Gravity.LEFT);
										}
										finish();
									}
								});
								alertDialogBuilder.setNegativeButton("CANCEL", new  DialogInterface.OnClickListener() {
									 public void onClick(DialogInterface dialog, int id) {
								    		 dialog.cancel();
								    }
								});
					
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
					
					 else {

						   drawTable(jsonString);

					 }
						 
				  }
				
			 catch (Exception exObj) {
					exObj.printStackTrace();
				}
		}
		
		 /**
		  * Parses the CRIMEANALYSIS object, adds one row per DATA entry plus a grand total row,
		  * and places a fixed-header table in the content layout. Any parse failure replaces the
		  * heading text with an error message.
		  */
		 private void drawTable(String result) {
			 

				try {

					ArrayList<CrimeAnalysisObj> citations = new ArrayList<CrimeAnalysisObj>();

					JSONObject topObject = new JSONObject(result);
					JSONObject crimeObj = topObject.getJSONObject("CRIMEANALYSIS");
					 JSONArray dateObj = crimeObj.getJSONArray("DATA");
				

					// An empty DATA array shows only the heading. No table is built and the title
					// stays as it was.
					if (dateObj.length() == 0) {
					
						heading.setText("NO DATA FOUND");

					} else {
						heading.setVisibility(View.GONE);
						
						// A missing TITLE leaves the title empty, so the line shows " : " followed
						// by the sub-category.
						try{
						tableTitle = crimeObj.getString("TITLE");
						}
						catch(Exception e){
							tableTitle="";
						}
						
						if(tableTitle.equals("QOL")){
							txtTitle.setText("Quality Of Life : "+subCategory);
						}
						else if(tableTitle.equals("SC")){
							txtTitle.setText("Service Calls : "+subCategory);
						}
						else{
							txtTitle.setText(tableTitle+" : "+subCategory);
						}
					
						
						for (int i = 0; i < dateObj.length(); i++) {

							JSONObject citationObj = dateObj.getJSONObject(i);

							String citationNo = citationObj.getString("CATEGORY");
							
							String currentvalue=""+citationObj.getInt("CURRENTCOUNT");
							
							String prior=""+citationObj.getInt("PRIORCOUNT");
							
                            // Placeholders for the year-to-date and percent columns, used when the
                            // entry does not carry those values.
                            String ytd="-%";
							
							String pyr="-%";
							
							String change="-%";
							
							String ytdchange="-%";
							
							// The four optional values are all-or-nothing. If any one is missing,
							// all four are reset to "-%", including values already read. An entry
							// with CURRENTYTDCOUNT but no DELTAYTDCHANGE therefore shows "-%" in
							// all four columns.
							try{
								 		
							ytd=""+citationObj.getInt("CURRENTYTDCOUNT");
							
							ytdchange=citationObj.getInt("DELTAYTDCHANGE")+"%";
							
							pyr=""+citationObj.getInt("PRIORYTDCOUNT");
							
							change=citationObj.getInt("DELTACHANGE")+"%";
							 
							}

							catch(Exception e ){
								
								ytd="-%";
								
								pyr="-%";
								
								ytdchange="-%";
								
								change="-%";
							}

							// Argument order follows citationList: category, current, prior,
							// percent change, current YTD, prior YTD, YTD percent change.
							citations.add(new CrimeAnalysisObj(citationNo,currentvalue,prior,change,ytd,pyr,ytdchange));

						}

						// GRANDTOTAL is required. If it is missing, the outer catch runs and the
						// table is never added. Its two percent values are read as strings and
						// shown exactly as sent, with no "%" appended the way the rows have it.
						JSONObject gtObj = crimeObj
								.getJSONObject("GRANDTOTAL");
						
						 String gtytd= ""+gtObj.getInt("CURRENTYTDCOUNT");
						 
						 String gtpresent=""+gtObj.getInt("CURRENTCOUNT");
						 
						 String gtprior=""+gtObj.getInt("PRIORCOUNT");
						 
						 String gtpercentytd=gtObj.getString("DELTAYTDCHANGE");
						 
						 String gtpryytd=""+gtObj.getInt("PRIORYTDCOUNT");
						 
						 String gtpercent=gtObj.getString("DELTACHANGE");
						

		
					// The grand total is added after every data row, so it is always the last row.
					citations.add(new CrimeAnalysisObj("GRAND TOTAL", gtpresent, gtprior, gtpercent, gtytd,gtpryytd,gtpercentytd));

					CrimeAnalysisTableDTO citationTableDTO = new CrimeAnalysisTableDTO(citationList,citations);
					// The table view is created in code and placed in layout_content, whose bottom
					// margin adjustTopLayout sets to keep the content clear of the footer.
					TableFixHeaders timeTableHeaders = new TableFixHeaders(this);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);

					timeTableHeaders.setLayoutParams(params);

					((LinearLayout) findViewById(R.id.layout_content)).addView(timeTableHeaders);
					
					timeTableHeaders.setAdapter(new MyCrimeAnaAdapter(this, citationTableDTO));

				}
				}catch (Exception exObj) {
					heading.setText("An exception occurred please try again");
					  exObj.printStackTrace();
				}

			}
		 
		 /**
		  * Drawer rows. Each position has its own view type and each row is inflated fresh, so no
		  * row's styling is carried into another row by view reuse.
		  */
		 public class MyNewAdapter extends BaseAdapter {
		
			 public int getCount() {
					
					   return planets.length;
					   
					  }
			 public Object getItem(int position) {
				     return position;
				    }
			 public long getItemId(int position) {
				     return position;
				    }
				  @Override
				  public int getViewTypeCount() {
				     return planets.length;
				    }
			 public int getItemViewType(int position) {
				     return position;
				    }
			 public View getView(int position, View convertView, ViewGroup parent) {
				   LayoutInflater inflater = (LayoutInflater) 
				    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
					  View rowView;
				  	
				  	  rowView = inflater.inflate(R.layout.rgtnotify, null);
					 
				  	  TextView alerttext = (TextView) rowView.findViewById(R.id.notifytext);
				       
				  	String itemname=planets[position];
					
					// Section labels are drawn bold and larger than the selectable entries.
					if(itemname.equals("Period:"))
					{
						alerttext.setTypeface(null, Typeface.BOLD);
					 	alerttext.setTextSize(18);
						
					}
					if(itemname.equals("Towns:"))
					{
						alerttext.setTypeface(null, Typeface.BOLD);
					 	alerttext.setTextSize(18);
						
					}
					if(itemname.equals("Tab:"))
					{
						alerttext.setTypeface(null, Typeface.BOLD);
					 	alerttext.setTextSize(18);
						
					}
					
					// Highlights the row whose period code matches no_of_days, so the user can see
					// which period is shown.
					if((no_of_days.equals("6")) && (itemname.equals("7 Days")))
					{
						alerttext.setBackgroundColor(Color.rgb(0,191,255));
						alerttext.setTextColor(Color.WHITE);
						
						rowView.setBackgroundColor(Color.rgb(0,191,255));
						
					}
					
					if((no_of_days.equals("13")) &&(itemname.equals("14 Days")))
					{
						alerttext.setBackgroundColor(Color.rgb(0,191,255));
						alerttext.setTextColor(Color.WHITE);
						rowView.setBackgroundColor(Color.rgb(0,191,255));
					}
					
					if((no_of_days.equals("20")) && (itemname.equals("21 Days")))
					{
						alerttext.setBackgroundColor(Color.rgb(0,191,255));
						alerttext.setTextColor(Color.WHITE);
						rowView.setBackgroundColor(Color.rgb(0,191,255));
					}
					
					if((no_of_days.equals("27")) &&(itemname.equals("28 Days")))
					{
						alerttext.setBackgroundColor(Color.rgb(0,191,255));
						alerttext.setTextColor(Color.WHITE);
						rowView.setBackgroundColor(Color.rgb(0,191,255));
					}
					
					if((no_of_days.equals("ytd")) &&(itemname.equals("YTD")))
					{
						alerttext.setBackgroundColor(Color.rgb(0,191,255));
						alerttext.setTextColor(Color.WHITE);
						rowView.setBackgroundColor(Color.rgb(0,191,255));
					}
					
					alerttext.setText(planets[position]);
					
					 return rowView;
			
			 }
		
		}

		 
		 /**
		  * Formats chart values with thousands grouping and no decimals. In a locale that groups
		  * with commas, 12345.6 becomes "12,346".
		  */
		 public class MyValueFormatter implements ValueFormatter {

				private DecimalFormat mFormat;

				public MyValueFormatter() {
					mFormat = new DecimalFormat("###,###,##0");

				}

				@Override
				public String getFormattedValue(float value) {
					
					return mFormat.format(value);
				}

			}
		 
			/**
			 * Records a screen view for the stored user name each time this screen comes to the
			 * foreground.
			 */
			@Override
			protected void onResume()
			{
		    super.onResume();
		    
			String user = Commons.getValueFromPreference(getApplicationContext(), "name");
			MyApplication.getInstance().trackScreenView("CrimeAnalysis: Sub-Table", user);
			
		
			}

      /**
       * Styles the footer tabs and wires their clicks. Home restarts the home screen and finishes
       * this one; the alert, notification and shared alert tabs open on top of this screen.
       */
      private void initializeTabClickEvents() {
			LinearLayout footerTabLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);

			Button homeButton = (Button) footerTabLayout.findViewById(R.id.btn_footer_home);
			Button notifyButton = (Button) footerTabLayout.findViewById(R.id.btn_footer_notification);
			String mapsource = Commons.getValueFromPreference(getApplicationContext(), "map_source");
			
			// When the stored map source is "home_page", the Home tab is shown as selected.
			// Otherwise, including when the preference is absent, the notification tab is shown as
			// selected.
			if (null!=mapsource && mapsource.equalsIgnoreCase("home_page")) {
				
				homeButton.setTextColor(getResources().getColor(R.color.color_selected_tab));
				homeButton.setCompoundDrawablesWithIntrinsicBounds(null,getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
				notifyButton.setTextColor(getResources().getColor(R.color.color_black));
			} else {
				homeButton.setTextColor(getResources().getColor(R.color.color_black));
				notifyButton.setTextColor(getResources().getColor(R.color.color_selected_tab));
			}
			
			// This path to the home screen passes no extras, unlike the drawer and header home
			// paths.
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Start home activity
					Intent intHome = new Intent(getApplicationContext(), HomeActivity.class);
					intHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intHome);
					AnalysisSubTable7Days.this.finish();
					
				}
			});

			Button homeAlert = (Button) footerTabLayout.findViewById(R.id.btn_footer_alert);
			homeAlert.setTextColor(getResources().getColor(R.color.color_black));

			homeAlert.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Not finished here, so back returns to this table.
					Intent intAlert = new Intent(getApplicationContext(), AlertList.class);
					startActivity(intAlert);

				}
			});

			notifyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intNotification = new Intent(getApplicationContext(), DailyNotificationList.class);
					startActivity(intNotification);
					
				}
			});

			Button sharedAlert = (Button) footerTabLayout.findViewById(R.id.btn_footer_shared_alert);
			sharedAlert.setTextColor(getResources().getColor(R.color.color_black));

			sharedAlert.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intAlert = new Intent(getApplicationContext(), SharedAlertList.class);
					startActivity(intAlert);

				}
			});
		}
         /**
          * Waits for the first layout pass, then gives the content a bottom margin equal to the
          * footer's height so the footer does not hide the table.
          */
         private void adjustTopLayout() {
			final LinearLayout tabLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
			final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

			ViewTreeObserver viewTreeObserver = tabLayout.getViewTreeObserver();
			if (viewTreeObserver.isAlive()) {
				viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {

						// Removed first so the listener runs only once. Changing the margin starts
						// another layout pass, which would otherwise call it again.
						tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int footerLayoutHeight = tabLayout.getHeight();

						// The cast holds only while the content's parent is a FrameLayout; with
						// another parent it throws a ClassCastException.
						FrameLayout.LayoutParams layoutPrm = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
						layoutPrm.setMargins(0, 0, 0, footerLayoutHeight);

						contentLayout.setLayoutParams(layoutPrm);
					}
				});
			}
		}
         
         //-->IDS ADAPTER<--//
         public class MyIDSAdapter extends BaseAdapter {

      		@Override
      		public int getCount() {

      			// Reads idsFilterValues, so the dialog must be built only after IDSMapIsPressed
      			// has filled that array.
      			return idsFilterValues.length;
      		}

      		@Override
      		public Object getItem(int position) {

      			return position;
      		}

      		@Override
      		public long getItemId(int position) {

      			return position;
      		}

      		@Override
      		public int getViewTypeCount() {

      			// One view type per position, so a header's special styling never reaches another
      			// row through reuse.
      			return idsFilterValues.length;
      		}

      		@Override
      		public int getItemViewType(int position) {

      			return position;
      		}

      		@Override
      		public View getView(int position, View convertView, ViewGroup parent) {

      			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      			View rowView;

      			LayoutInflater rowInflate = inflater;
      			rowView = rowInflate.inflate(R.layout.listviewvalue, null);

      			CheckedTextView idsfilltext = (CheckedTextView) rowView.findViewById(R.id.notifytext);

      			String filterName = idsFilterValues[position];

      			// Header rows are drawn disabled, bold and on a fixed background color. The APPLY
      			// handler also skips these two labels, so a header row checked anyway never
      			// becomes part of the filter.
      			if (filterName.equalsIgnoreCase("Select Shift:")) {

      				rowView.setEnabled(false);
      				rowView.setClickable(false);
      				rowView.setOnClickListener(null);
      				rowView.setBackgroundColor(Color.parseColor("#121212"));
      				rowView.setSelected(false);

      				if (rowView.isSelected()) {
      					rowView.setSelected(false);
      				}

      				idsfilltext.setClickable(false);
      				idsfilltext.setTextColor(Color.WHITE);
      				idsfilltext.setTypeface(null, Typeface.BOLD);
      				idsfilltext.setTextSize(18);
      			}
      			
      			if (filterName.equalsIgnoreCase("Select Category:")) {

      				rowView.setEnabled(false);
      				rowView.setClickable(false);
      				rowView.setOnClickListener(null);
      				rowView.setBackgroundColor(Color.parseColor("#121212"));
      				rowView.setSelected(false);

      				if (rowView.isSelected()) {
      					rowView.setSelected(false);
      				}

      				idsfilltext.setClickable(false);
      				idsfilltext.setTextColor(Color.WHITE);
      				idsfilltext.setTypeface(null, Typeface.BOLD);
      				idsfilltext.setTextSize(18);
      			}
      			// The row text is set last, after any header styling has been applied.
      			idsfilltext.setText(idsFilterValues[position]);

      			return rowView;

      		}
      	}
  
}
