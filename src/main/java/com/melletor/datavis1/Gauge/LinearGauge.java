/*
 * Loads one set of crime gauge figures from the server and draws up to four speedometer gauges for
 * the heading passed in the launch intent. onCreate reads the extras, shows a blocking spinner and
 * starts a thread that calls registerInBackground, whose AsyncTask downloads the JSON into static
 * fields (jsonString, errorvalue, dataArray) and then hands control to showChart on success.
 * showChart either sends the user to the login screen when the server rejects the token, or fills
 * each gauge slot whose name matches the heading and hides slots left empty. The footer tabs, the
 * navigation and home buttons, and the back key move to other screens, passing on the credentials,
 * token, day range and cities.
 */
package com.melletor.datavis1.Gauge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.github.mikephil.charting.charts.CombinedChart;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

// Shows the speedometer gauges of the selected crime heading, each colored in green, blue and red ranges
public class LinearGauge extends Activity {
	/**
	 * Spinner shared by onCreate, callalert, the AsyncTask and showChart; every path that ends
	 * loading calls dismiss on it.
	 */
	private ProgressDialog progress;
	String user = null;
	String pass = null;
	public static String url_UserName;
	public static String url_PassWord;
	public static String url_Pair;
	public static int url_number;
	/**
	 * Heading chosen on the previous screen; showChart compares it exactly against fixed heading
	 * strings to decide which gauge names go into which slot.
	 */
	public static String headingName;
	public String appURL = null;
	public static String tokenId;
	public static String no_of_days;
    /**
     * Set by the background task before showChart runs; true only when the response equals the
     * exact unauthorized JSON text.
     */
    public static boolean errorvalue;
	public JSONArray inDataArray;
	public JSONObject inDataObj;

	public static String no_of_dayss;
	public JSONObject obj;
	public JSONArray dataArray;
	public JSONObject actualytddata;
	/**
	 * Raw response text of the last request, kept static so the unauthorized check and the parse
	 * both read the same string.
	 */
	public static String jsonString;
	/**
	 * Static, so its value carries across instances; only the values 1 and 2 change which extra
	 * gauges onCreate hides.
	 */
	public static int gaugenumber;
	public static int counter;
	public static int countimplement;
	public static boolean flag;
	public static int position;
	private DrawerLayout drawerLayout;
	private String[] planets;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	Intent intent1;
	Intent intent2;
	/**
	 * Slot labels: textpartN holds the gauge name, textpart0N its numeric value, and texthead1 the
	 * heading.
	 */
	public static TextView textpart1,textpart2,textpart3,textpart4;
	public static TextView texthead1,textpart01,textpart02,textpart03,textpart04;
	public static SpeedometerGauge gaugepart1, gaugepart2,gaugepart3,gaugepart4;
	public static SpeedometerGauge gaugepart12,gaugepart111,gaugepart222;
	ImageButton navibtn,homebtn;
	ListView lv;
	public static String town;
	public CombinedChart mChart;

	public static Date present_date;
	public static Date year_Start_Date;
	public static String date_Value;
	public static String current_Year;
	public static String current_Year_startday;
	public static int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lineargauge640);
		// Keeps the display on while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Registers a one-shot layout listener, so the content margin is fixed after the footer
		// has been measured.
		adjustTopLayout();
		initializeTabClickEvents();
		progress = new ProgressDialog(this);

		// Lifts the thread policy limits on API levels above 9, so strict mode does not block
		// network or disk work on any thread of this activity.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		try {
			// These extras are copied into static fields so the click handlers and onBackPressed
			// can pass them on to the next screen.
			Intent gaugemain = getIntent();
			url_UserName = gaugemain
					.getStringExtra("username");
			url_PassWord = gaugemain
					.getStringExtra("password");
			url_Pair = gaugemain
					.getStringExtra("mainurl");
			tokenId = gaugemain.getStringExtra("token");
			no_of_days = gaugemain.getStringExtra("days");
			town = gaugemain.getStringExtra("cities");
			headingName = gaugemain.getStringExtra("headingname");

			// Builds today's date and the first day of the year as "yyyy-MM-dd" strings, e.g. year
			// "YYYY" gives "YYYY-01-01", then parses both back into Date values.
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = calendar.getTime();
			SimpleDateFormat df = new SimpleDateFormat("yyyy");
			current_Year = df.format(date);
			current_Year_startday = current_Year + "-01-01";
			date_Value = dateFormat.format(calendar.getTime());
			present_date = dateFormat.parse(date_Value);
			year_Start_Date = dateFormat.parse(current_Year_startday);
			
			gaugepart1=(SpeedometerGauge)findViewById(R.id.gauge1);
			gaugepart2=(SpeedometerGauge)findViewById(R.id.gauge2);
			gaugepart3=(SpeedometerGauge)findViewById(R.id.gauge3);
			gaugepart4=(SpeedometerGauge)findViewById(R.id.gauge4);
			
			texthead1=(TextView)findViewById(R.id.textheading1);
			textpart1=(TextView)findViewById(R.id.textgauge1);
			textpart2=(TextView)findViewById(R.id.textgauge2);
			textpart3=(TextView)findViewById(R.id.textgauge3);
			textpart4=(TextView)findViewById(R.id.textgauge4);
			
			textpart01=(TextView)findViewById(R.id.textgauge01);
			textpart02=(TextView)findViewById(R.id.textgauge02);
			textpart03=(TextView)findViewById(R.id.textgauge03);
			textpart04=(TextView)findViewById(R.id.textgauge04);
			
			// With gaugenumber 1 the two extra gauges are hidden; with 2 only gauge12 is; any
			// other value leaves all three unlooked-up.
			if(gaugenumber==1)
			{
			gaugepart111=(SpeedometerGauge)findViewById(R.id.gauge111);
			gaugepart222=(SpeedometerGauge)findViewById(R.id.gauge222);
			gaugepart111.setVisibility(View.INVISIBLE);
			gaugepart222.setVisibility(View.INVISIBLE);
			
			}
			if(gaugenumber==2)
			{
				gaugepart12=(SpeedometerGauge)findViewById(R.id.gauge12);
				gaugepart12.setVisibility(View.INVISIBLE);	
			}
		
			navibtn=(ImageButton)findViewById(R.id.naviga);
			homebtn=(ImageButton)findViewById(R.id.home);
			
			// Returns to the Gauge screen with the same credentials, token, day range and cities,
			// then closes this screen; the heading is not passed back.
			navibtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in=new Intent(LinearGauge.this,Gauge.class);
					in.putExtra("username", url_UserName);
					in.putExtra("password", url_PassWord);
					in.putExtra("mainurl", url_Pair);
					in.putExtra("token", tokenId);
					in.putExtra("days", no_of_days);
					in.putExtra("cities",town);
					startActivity(in);
					progress.dismiss();
					finish();
				}
			});

			// Goes home only when a network is connected; CLEAR_TOP removes screens stacked above
			// an existing home screen, otherwise the no-internet dialog is shown.
			homebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(haveNetworkConnection()){
					Intent in=new Intent(LinearGauge.this,HomeActivity.class);
					in.putExtra("username", url_UserName);
					in.putExtra("password", url_PassWord);
					in.putExtra("mainurl", url_Pair);
					in.putExtra("token", tokenId);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
					}else{
						callalert();
					}

				}
			});

			// The spinner is not cancelable, so it stays up until onPostExecute or showChart
			// dismisses it.
			if (haveNetworkConnection()) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				// The request is started from a plain thread; any exception from creating or
				// starting the task is only printed.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							registerInBackground();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();

			} else {
				callalert();
			}

		} catch (Exception ex) {
			// Any exception during setup, such as a missing view in the layout, is rethrown and
			// ends the activity.
			throw new RuntimeException("Exception while calling URL:" + appURL,
					ex);
		}

	}
	  /**
	   * Reports true if any network of type WIFI or MOBILE is connected; other network types are
	   * ignored.
	   */
	  public boolean haveNetworkConnection() {
		  boolean haveConnectedWifi = false;
		  boolean haveConnectedMobile = false;
		  ConnectivityManager conn = (ConnectivityManager)
				  getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo[] netInfoArray = conn.getAllNetworkInfo();
		  // Type names are compared case-insensitively, so "wifi" and "WIFI" count the same.
		  for (NetworkInfo netInfo : netInfoArray) {
			  if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
				  if (netInfo.isConnected())
					  haveConnectedWifi = true;
			  if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
				  if (netInfo.isConnected())
					  haveConnectedMobile = true;
		  }
		  return haveConnectedWifi || haveConnectedMobile;
	  }

	  /**
	   * Tells the user there is no connection; pressing OK shows the spinner for a fixed wait and
	   * then hides it, without retrying the request.
	   */
	  public void callalert() {
		  AlertDialog alertDialog = new AlertDialog.Builder(LinearGauge.this).create();

		  // Setting Dialog Title
		  alertDialog.setTitle("No Internet");
		  // Setting Dialog Message
		  alertDialog.setMessage("Internet is not available. Please try again later.");
		  // Setting OK Button
		  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
				  progress.setMessage("Please Wait Loading...");
				  progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				  progress.setIndeterminate(true);
				  progress.show();

				  Thread t = new Thread() {
					  public void run() {
						  try {
							  // timer goes from 0 to 10000 after one sleep, so the loop runs once
							  // and waits 10 seconds.
							  int timer = 0;
							  final int outerWhileInt = 10000;
							  while (timer < outerWhileInt) {
								  sleep(outerWhileInt);
								  timer = timer + outerWhileInt;
							  }
						  } catch (Exception e) {
						  }
						  // Reached both after the wait and after an interrupted sleep, since the
						  // catch swallows the exception.
						  progress.dismiss();

					  }

				  };

				  t.start();

			  }
		  });

		  // Showing Alert Message
		  alertDialog.show();
	  }

	/**
	 * Fetches the gauge data off the UI thread and routes the outcome: an error message leads to
	 * an error dialog, an empty message to showChart.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {

					// Builds the request from the stored user name (URL-encoded as UTF-8), the
					// stored token and the day range from the intent; only the user name is
					// encoded.
					String urlName = "https://platform.crimestats.example:8443/datavisapi/v1/crimegauge/crimeGauge?username="
							+URLEncoder.encode(Commons.getValueFromPreference
                            (LinearGauge.this.
									getApplicationContext(), "name"), "UTF-8")
							+"&token="
							+Commons.getValueFromPreference(LinearGauge.this.
									getApplicationContext(), "tokenid")
							+"&range="+no_of_days;
					// The whole reply is held as one string before any parsing.
					jsonString = Commons.callURL(urlName);
						
					// Exact text match: the same error with other spacing or key order would fall
					// through to the JSON parse below.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
                        System.out.println("The json is here");
                        errorvalue=true;
                    }
                    else {
                        // The reply must be an object with a "data" array; a missing key or bad
                        // JSON throws and becomes the error message.
                        obj = new JSONObject(jsonString);
						dataArray = obj.getJSONArray("data");
                        // A new list is made on each successful fetch; showChart appends to it, so
                        // it must exist before showChart runs.
                        dataArrayList = new ArrayList<String>();
                        errorvalue=false;
                    }
				} catch (Exception ex) {
					// Errors are kept in the returned message; onPostExecute shows it instead of
					// calling showChart.
					msg = "Error :" + ex.getMessage();
				}
				// Empty string signals success; any exception text makes it non-empty.
				return msg;
			}

			@Override
			protected void onPostExecute(String result) {
				// A non-empty result stops here with its own dialog, so showChart never runs on a
				// failed fetch.
				if (result != null && result.length() > 0) {
					progress.dismiss();
					new AlertDialog.Builder(LinearGauge.this)
							.setTitle("ERROR")
							.setMessage(result)
							.setPositiveButton("OK", null)
							.show();
					return;
				}
				// Reached on success and on the unauthorized reply alike; showChart checks
				// errorvalue to tell them apart.
				showChart();
			}
		}.execute(null, null, null);
	}

	/**
	 * String copies of each element of dataArray, filled by showChart and reparsed there one by
	 * one.
	 */
	ArrayList<String> dataArrayList;

	/**
	 * Runs on the UI thread after a fetch; all gauge and label changes happen here, and the
	 * spinner is dismissed at the end whether or not parsing succeeded.
	 */
	public void showChart() {
		try {
            // Unauthorized reply: the dialog cannot be dismissed without OK, which clears the
            // stored login flag and opens the login screen.
            if(errorvalue == true)
            {
                progress.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LinearGauge.this);
                // set title
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("ERROR");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Your login is expired or Unable to connect to server. Please Login again.")
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Removing "loginTest" from preferences makes the stored login no
                                // longer count.
                                Commons.removeValueFromPreference(LinearGauge.this.getApplicationContext(), "loginTest");
                                Intent in=new Intent(LinearGauge.this,LoginActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                if(drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT))
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                finish();

                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
            else
            {
                // Each element is turned back into text so it can be reparsed as its own
                // JSONObject below.
                int lengthdata=dataArray.length();
                for(int value1=0;value1<lengthdata;value1++)
                {
                    String strJSON1 = dataArray.get(value1).toString();
                    dataArrayList.add(strJSON1);
                }

                // Collects the slot index of every gauge filled below; the hide step afterwards
                // compares slots 0-3 against it.
                ArrayList<Integer> listofdata = new ArrayList<>();

                for (int i = 0; i < dataArrayList.size(); i++) {
                    String strJSON1 = dataArrayList.get(i);
                    // Every entry in "data" is scanned, not only the one named after the heading;
                    // gauges are matched by heading and gauge name alone.
                    JSONObject obj1 = new JSONObject(strJSON1);

                        String town = obj1.getString("name");
					// The local town shadows the static field of the same name; the heading title
					// is set only when an entry name matches exactly.
					if(town.equals(headingName))
					{
						texthead1.setText(town);
					}
                        // Each entry must have a "gauges" array and each gauge integer "min",
                        // "max" and "value" plus a "name", or getInt/getString throws and filling
                        // stops at the catch below.
                        JSONArray newarray = obj1.getJSONArray("gauges");

                        ArrayList<String> dataArrayList1 = new ArrayList<String>();
                        int lengthdata1 = newarray.length();
                        for (int value2 = 0; value2 < lengthdata1; value2++) {

                            String strJSON2 = newarray.get(value2).toString();
                            dataArrayList1.add(strJSON2);
                        }


                        for (int b = 0; b < dataArrayList1.size(); b++) {
                            String strJSON3 = dataArrayList1.get(b);
                            JSONObject obj2 = new JSONObject(strJSON3);

                            // min is read but the colored ranges and scale all start at 0.
                            int min = obj2.getInt("min");
                            int max = obj2.getInt("max");
                            int value = obj2.getInt("value");

                            String name = obj2.getString("name");


							// Violent Crime puts its four named gauges into slots 1 to 4 in a
							// fixed order; names not listed are ignored.
							if (headingName.equals("Violent Crime")) {

								if (name.equals("Aggravated Assault")) {

									textpart1.setText(name);
									// Splits the scale into thirds with integer division, e.g. max
									// 30 gives green 0-10, blue 10-20, red 20-30, and max 10 gives
									// 0-3, 3-7, 7-10.
									gaugepart1.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart1.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart1.addColoredRange(max - max / 3, max, Color.RED);
									// Tick spacing follows the current value, not max: value 12
									// gives step 1 with 3 minor ticks at value below 7, value 20
									// gives step 5 and no minor ticks.
									gaugepart1.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart1.setMinorTicks(value < 7 ? 3 : 0);

									// The maximum is set before the speed so the needle is placed
									// on the final scale.
									gaugepart1.setMaxSpeed(max);

									gaugepart1.setSpeed(value);
									textpart01.setText(value+"");
									// Labels are shown as whole numbers, e.g. 2.6 rounds to "3".
									gaugepart1.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									// Marks slot 0 as filled so the hide step keeps gauge 1
									// visible.
									listofdata.add(0);
								}
								if (name.equals("Criminal Homicide")) {

									textpart2.setText(name);
									gaugepart2.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart2.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart2.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart2.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart2.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart2.setMaxSpeed(max);

									gaugepart2.setSpeed(value);
									textpart02.setText(value+"");
									gaugepart2.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(1);
								}
								if (name.equals("Robbery")) {

									textpart3.setText(name);
									gaugepart3.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart3.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart3.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart3.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart3.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart3.setMaxSpeed(max);

									gaugepart3.setSpeed(value);
									textpart03.setText(value+"");
									gaugepart3.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(2);
								}
								if (name.equals("Rape")) {

									textpart4.setText(name);
									gaugepart4.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart4.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart4.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart4.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart4.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart4.setMaxSpeed(max);

									gaugepart4.setSpeed(value);
									textpart04.setText(value+"");
									gaugepart4.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(3);
								}

							}
							// Property Crime maps Arson, Burglary, Larceny and Motor Vehicle Theft
							// to slots 1 to 4 with the same range and tick rules as above.
							if (headingName.equals("Property Crime")) {
								if (name.equals("Arson")) {

									textpart1.setText(name);
									gaugepart1.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart1.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart1.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart1.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart1.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart1.setMaxSpeed(max);

									gaugepart1.setSpeed(value);
									textpart01.setText(value+"");
									gaugepart1.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(4);
								}
								if (name.equals("Burglary")) {

									textpart2.setText(name);
									gaugepart2.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart2.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart2.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart2.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart2.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart2.setMaxSpeed(max);

									gaugepart2.setSpeed(value);
									textpart02.setText(value+"");
									gaugepart2.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(5);
								}
								if (name.equals("Larceny")) {

									textpart3.setText(name);
									gaugepart3.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart3.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart3.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart3.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart3.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart3.setMaxSpeed(max);

									gaugepart3.setSpeed(value);
									textpart03.setText(value+"");
									gaugepart3.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(6);
								}
								if (name.equals("Motor Vehicle Theft")) {

									textpart4.setText(name);
									gaugepart4.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart4.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart4.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart4.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart4.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart4.setMaxSpeed(max);

									gaugepart4.setSpeed(value);
									textpart04.setText(value+"");
									gaugepart4.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(7);
								}

							}
							if (headingName.equals("Property Crime")) {
								if (name.equals("Arson")) {

									textpart1.setText(name);
									gaugepart1.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart1.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart1.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart1.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart1.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart1.setMaxSpeed(max);

									gaugepart1.setSpeed(value);
									textpart01.setText(value+"");
									gaugepart1.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(0);
								}
								if (name.equals("Burglary")) {

									textpart2.setText(name);
									gaugepart2.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart2.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart2.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart2.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart2.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart2.setMaxSpeed(max);

									gaugepart2.setSpeed(value);
									textpart02.setText(value+"");
									gaugepart2.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(1);
								}
								if (name.equals("Larceny")) {

									textpart3.setText(name);
									gaugepart3.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart3.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart3.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart3.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart3.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart3.setMaxSpeed(max);

									gaugepart3.setSpeed(value);
									textpart03.setText(value+"");
									gaugepart3.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(2);
								}
								if (name.equals("Motor Vehicle Theft")) {

									textpart4.setText(name);
									gaugepart4.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart4.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart4.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart4.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart4.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart4.setMaxSpeed(max);

									gaugepart4.setSpeed(value);
									textpart04.setText(value+"");
									gaugepart4.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(3);
								}

							}
							// Selected Part2 Crimes fills only three slots; the fourth gauge and
							// both its labels are hidden.
							if (headingName.equals("Selected Part2 Crimes")) {
								if (name.equals("Other Assaults Simple")) {

									// The label shown is shorter than the name in the data;
									// matching still uses the full name.
									textpart1.setText("Assaults Simple");
									gaugepart1.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart1.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart1.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart1.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart1.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart1.setMaxSpeed(max);

									gaugepart1.setSpeed(value);
									textpart01.setText(value+"");
									gaugepart1.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(0);
								}
								if (name.equals("Vandalism")) {

									textpart2.setText(name);
									gaugepart2.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart2.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart2.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart2.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart2.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart2.setMaxSpeed(max);

									gaugepart2.setSpeed(value);
									textpart02.setText(value+"");
									gaugepart2.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(1);
								}
								if (name.equals("Driving Under the Influence")) {

									// Shown as "DUI" while the data name is matched in full.
									textpart3.setText("DUI");
									gaugepart3.addColoredRange(0, max / 3, Color.GREEN);
									gaugepart3.addColoredRange(max / 3, max - max / 3, Color.BLUE);
									gaugepart3.addColoredRange(max - max / 3, max, Color.RED);
									gaugepart3.setMajorTickStep(value < 15 ? 1 : 5);
									gaugepart3.setMinorTicks(value < 7 ? 3 : 0);

									gaugepart3.setMaxSpeed(max);

									gaugepart3.setSpeed(value);
									textpart03.setText(value+"");
									gaugepart3.setLabelConverter( new SpeedometerGauge.LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return Integer.toString((int) Math.round(progress));
										}
									});

									listofdata.add(2);
								}


								// Runs for every gauge seen under this heading, matched or not, so
								// the fourth slot stays hidden for this heading.
								gaugepart4.setVisibility(View.INVISIBLE);
								textpart04.setVisibility(View.INVISIBLE);
								textpart4.setVisibility(View.INVISIBLE);
							}


                        }

                }
                // Copies the recorded slot indices into an int array so they can be sorted in
                // ascending order.
                int[] missingalphabet = new int[listofdata.size()];
		for (int i = 0; i < missingalphabet.length; i++) {
			missingalphabet[i] = listofdata.get(i);
		}

		// Sorting lets one pointer j walk the filled slots in step with i in the loop below.
		Arrays.sort(missingalphabet);

		for (int i = 0; i < missingalphabet.length; i++) {
			

		}
		// Hide the gauges whose index was not filled from the data
		int j = 0;
		// i runs only up to the number of recorded entries; e.g. recorded {0,2,3} checks i=0,1,2,
		// finds slot 1 missing and hides gauge 2.
		for (int i = 0; i < missingalphabet.length; i++) {

			// A slot counts as filled only when it equals the next unmatched sorted entry; on a
			// match j moves on, otherwise the slot for i is hidden and labelled.
			if (!(j < missingalphabet.length && i == missingalphabet[j]))
			{

				if (i == 0) {
					gaugepart1.setVisibility(View.INVISIBLE);
					textpart1.setText("NO DATA FOUND");

				}
				if (i == 1) {
					gaugepart2.setVisibility(View.INVISIBLE);
					textpart2.setText("NO DATA FOUND");
				}
				if (i == 2) {
					gaugepart3.setVisibility(View.INVISIBLE);
					textpart3.setText("NO DATA FOUND");
				}

				if (i == 3) {
					gaugepart4.setVisibility(View.INVISIBLE);
					textpart4.setText("NO DATA FOUND");
				}

            } else {
                
                // Advances to the next recorded slot only on a match, so a gap leaves j pointing
                // at the next higher index.
                j++;
            }

        }

            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Dismissed on both the error and success paths, since the unauthorized branch has also
		// ended loading.
		progress.dismiss();
		
	}
	/**
	 * Back key behaves like the navigation button: it opens Gauge with the same extras and closes
	 * this screen.
	 */
	public void onBackPressed() {

		Intent in=new Intent(LinearGauge.this,Gauge.class);
		in.putExtra("username", url_UserName);
		in.putExtra("password", url_PassWord);
		in.putExtra("mainurl", url_Pair);
		in.putExtra("token", tokenId);
		in.putExtra("days", no_of_days);
		in.putExtra("cities",town);
		startActivity(in);
					progress.dismiss();
					finish();	
			}
	/**
	 * Wires the four footer tabs; the home tab is drawn as selected and the others in black.
	 */
	private void initializeTabClickEvents() {
		LinearLayout layout_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button btn_footer_home = (Button) layout_footer
				.findViewById(R.id.btn_footer_home);
		// Gives the home tab the selected color and its icon above the text.
		btn_footer_home.setTextColor(getResources().getColor(
				R.color.color_selected_tab));
		btn_footer_home.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getApplicationContext().getResources().getDrawable(
						R.drawable.tab_home_new), null, null);
		// Home tab clears screens above an existing home screen and closes this one; the other
		// tabs open their screens and leave this one on the stack.
		btn_footer_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_home = new Intent(getApplicationContext(),
						HomeActivity.class);
				intent_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_home);
				finish();

			}
		});
		Button btn_footer_alert = (Button) layout_footer
				.findViewById(R.id.btn_footer_alert);
		btn_footer_alert.setTextColor(getResources().getColor(
				R.color.color_black));
		btn_footer_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent_alert = new Intent(getApplicationContext(),
						AlertList.class);
				startActivity(intent_alert);

			}
		});

		Button btn_footer_notification = (Button) layout_footer
				.findViewById(R.id.btn_footer_notification);
		btn_footer_notification.setTextColor(getResources().getColor(
				R.color.color_black));
		btn_footer_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent_notification = new Intent(
						getApplicationContext(), DailyNotificationList.class);
				startActivity(intent_notification);

			}
		});
		Button btn_footer_shared_alert = (Button) layout_footer
				.findViewById(R.id.btn_footer_shared_alert);
		btn_footer_shared_alert.setTextColor(getResources().getColor(
				R.color.color_black));
		btn_footer_shared_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent_shared_alert = new Intent(
						getApplicationContext(), SharedAlertList.class);
				startActivity(intent_shared_alert);

			}
		});
	}

	/**
	 * Sets the content's bottom margin to the footer's height so the footer does not cover the
	 * gauges.
	 */
	private void adjustTopLayout() {
		final LinearLayout linearLayout_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout linearLayout_content = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver vto = linearLayout_footer.getViewTreeObserver();
		if (vto.isAlive()) {

			// The listener runs after layout, when the footer height is known; before that
			// getHeight would be 0.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed on its first call so the margin is applied once and not on every
					// later layout pass.
					linearLayout_footer.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
					int height_footer = linearLayout_footer.getHeight();

					// The cast assumes the content's parent is a FrameLayout; other parents would
					// throw ClassCastException.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout_content.getLayoutParams();
					params.setMargins(0, 0, 0, height_footer);
					linearLayout_content.setLayoutParams(params);
				}
			});
		}
	}
	// Track the screen view for analytics
	@Override
	protected void onResume() {
		// Reports this screen with the stored user name each time it comes to the front.
		super.onResume();
		String username = Commons.getValueFromPreference(getApplicationContext(),"name");
		MyApplication.getInstance().trackScreenView("Gauge Screen: OnCLick",username);
	}
}
