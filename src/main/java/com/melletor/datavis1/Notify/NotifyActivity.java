/*
 * Lists the user's departments as a multiple-choice list and sends a typed message to the checked
 * ones. onCreate shows a blocking spinner and starts a thread that launches registerInBackground1,
 * which fetches the department JSON; its onPostExecute calls showChart, which sorts the
 * departments, fills the parallel name and id lists, binds the list and dismisses the spinner.
 * onListItemClick keeps selectedList in step with the checks. The write-message handler turns
 * selectedList into repeated dept query parameters in deptstring, and registerInBackground sends
 * them with the message. Back and the home controls leave only while a network is connected,
 * passing the static credential fields on to HomeActivity.
 */
package com.melletor.datavis1.Notify;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyActivity extends ListActivity {
	ImageButton backhome;
	/**
	 * Query fragment built from selectedList just before sending, such as "dept=3&dept=7"; cleared
	 * again once the send finishes.
	 */
	public String deptstring="";
	/**
	 * One dialog shared by the initial load, which showChart dismisses, and by the retry wait in
	 * callalert.
	 */
	private ProgressDialog progress;
	public static boolean errorvalue;
	public static String notifyMsg,msgtext;
	public String appURL = null;
	JSONObject deptobj;
	TextView sendmsg;
	JSONArray departmentArray;
	public static String town, type, category, notifyString;
    public static int msgnumber;
    public static String url_MainUrl;
    public static String url_UserName;
    public static String url_PassWord;
    public static String tokenId;
    
    public static String url_Pair;
    public static String jsonString;
	
    /**
     * deptName and deptIdNumber are array copies of dept and deptId in sorted order, so index i in
     * the list adapter maps to deptIdNumber[i].
     */
    public  String[] deptName;
	public  int[] deptIdNumber;
	ArrayList<Integer> deptId = new ArrayList<Integer>();
	ArrayList<String> dept = new ArrayList<String>();
	ArrayList<String> deptArrayList = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	/**
	 * Ids of the checked departments, in the order they were checked.
	 */
	ArrayList<Integer> selectedList = new ArrayList<Integer>();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		adjustTopLayout();
		initializeTabClickEvents();
		backhome = (ImageButton) findViewById(R.id.backtohome);
		backhome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home control only leaves while a network is connected; otherwise it shows
				// the no-internet alert and stays on this screen.
				if (haveNetworkConnection() == true) {
					Intent i = new Intent(NotifyActivity.this,
							HomeActivity.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else {
					callalert();
				}
			}
		});

		progress = new ProgressDialog(this);
		Intent intent = getIntent();
		// Any notification text from the launching intent is kept so that showChart can display it
		// once the list is ready.
		notifyMsg = intent.getStringExtra("notification_msg");
		progress.setMessage("Please Wait Loading...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner cannot be dismissed by the user, so it blocks the screen until the
		// department list is bound.
		progress.setCancelable(false);
		progress.show();


		Thread t = new Thread() {
			public void run() {
				try {
					registerInBackground1();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();

		sendmsg=(TextView) findViewById(R.id.writemsg);
		sendmsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                deptstring="";
				// The first id gets no leading "&", so ids 3 and 7 give "dept=3&dept=7".
				for(int i=0;i<selectedList.size();i++){
					if(i==0){
					deptstring=deptstring+"dept="+String.valueOf(selectedList.get(i));
					}else{
						deptstring=deptstring+"&dept="+String.valueOf(selectedList.get(i));
					}
				}
                // With nothing checked the message dialog is never opened, so no request is built
                // without a dept parameter.
                if(deptstring.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(NotifyActivity.this);
                    builder.setTitle("Warning!");
                    builder.setMessage("No Departments are selected. Please select Departments.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
                else{
				AlertDialog.Builder builder = new AlertDialog.Builder(NotifyActivity.this);
				builder.setTitle("Write Your Message");

				// Set up the input
				final EditText input = new EditText(NotifyActivity.this);
				builder.setView(input);

				// Set up the buttons
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				      // The text is stored in the static msgtext before the task starts, because
				      // doInBackground reads it from there.
				      msgtext=input.getEditableText().toString();
                        registerInBackground();
				    }
				});
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        dialog.cancel();
				    }
				});

				builder.create().show();
                }



			}
		});
	}

    private void registerInBackground() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    String passname = Commons.getValueFromPreference(
                            getApplicationContext(), "name");
                    // The username and the message are URL-encoded, while deptstring is appended
                    // as it stands because it already has the form key=value&key=value. Example:
                    // ids 3 and 7 with the message "Hi all" give
                    // "...?username=u&dept=3&dept=7&message=Hi+all".
                    String url = "https://portal.service.example:8443/datavisapi/v1/alerts/sendDeptMessage?username="
                            + URLEncoder.encode(passname, "UTF-8")+"&"+deptstring+"&message="+URLEncoder.encode(msgtext, "UTF-8");

                    System.out.println("The url is:"+url);
                    Commons.callURL(url);

                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "Message could not be sent. Please try again.";
                }
                // Returns an empty string on success; a failed request returns a message that is
                // shown to the user.
                return msg;
            }

            protected void onPostExecute(String result) {
                // Clears the fragment whether or not the send succeeded, so the next send rebuilds
                // it from selectedList.
                deptstring="";
                if (result != null && !result.isEmpty()) {
                    Toast.makeText(NotifyActivity.this, result, Toast.LENGTH_LONG).show();
                }

            }
        };
        task.execute(null, null, null);
    }

    @Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {

		  CheckedTextView selectedView = (CheckedTextView)view;

	        // The list is in multiple-choice mode, so the row's checked state has already flipped
	        // when this runs; checked adds the row's department id and unchecked removes it.
	        if(selectedView.isChecked()) {
	        	selectedList.add(deptIdNumber[position]);

	            
	        }else {
	        	for(int i=0;i<selectedList.size();i++){
	        		if(deptIdNumber[position]==selectedList.get(i))
	        		selectedList.remove(i);
	        	}
	           
	        }
		
	}
	
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true if any WIFI or MOBILE entry reports connected; any other network type is
		// ignored.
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
	public void callalert() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Internet");
		alertDialog
				.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int witch) {

				// Pressing OK shows the shared spinner again for ten seconds, then a background
				// thread dismisses it; this adds only a pause before the user can try again.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread t = new Thread() {
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {

						}
						progress.dismiss();
					}
				};
				t.start();
			}
		});

		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		// do something here and don't write super.onBackPressed()

		if (haveNetworkConnection() == true) {
			Intent i = new Intent(this, HomeActivity.class);
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			// CLEAR_TOP returns to an existing HomeActivity in the task if there is one, and
			// finish removes this screen as well.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {

			callalert();
		}
	}
	private void registerInBackground1() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					String passname = Commons.getValueFromPreference(
							getApplicationContext(), "name");
					String url = "https://portal.service.example:8443/datavisapi/v1/alerts/getDepts?username="
							+ URLEncoder.encode(passname, "UTF-8");

                    // The raw response is kept in the static notifyString; the task's return value
                    // is ignored, and onPostExecute calls showChart whether the fetch succeeded or
                    // failed.
                    notifyString=Commons.callURL(url);
					deptobj = new JSONObject(notifyString);
					// The response must be an object holding a "departments" array; any parse or
					// network error leaves departmentArray unset.
					departmentArray = deptobj.getJSONArray("departments");
				
				} catch (Exception e) {
					msg = "Error :" + e.getMessage();
				}
				return msg;
			}

			protected void onPostExecute(String result) {
                showChart();
			}
		};
		task.execute(null, null, null);
	}

	public void showChart() {
        String departmentsJson;
		JSONArray sortedJsonArray;
		try {

			// If the fetch failed, departmentArray is null and the exception is caught below, yet
			// the list is still bound and the spinner still dismissed after the catch.
			departmentsJson = departmentArray.toString();
	        JSONArray jsonArray = new JSONArray(departmentsJson);
			sortedJsonArray = new JSONArray();

			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonValues.add(jsonArray.getJSONObject(i));
			}
			// Orders the department objects by their "Name" string so that the displayed list and
			// the id array share one order.
			Collections.sort( jsonValues, new Comparator<JSONObject>() {
			    private static final String KEY_NAME = "Name";

			    @Override
			    public int compare(JSONObject lhs, JSONObject rhs) {
			    	String lid=new String();
			    	String rid=new String(); 
					try {
						 lid = (String)lhs.get(KEY_NAME);
						 rid = (String) rhs.get(KEY_NAME);
					} catch (JSONException e) {
						
					}   
			            return lid.compareTo(rid);
			    }
			});
			for (int i = 0; i < jsonArray.length(); i++) {
				sortedJsonArray.put(jsonValues.get(i));
			}


			
			for (int i = 0, l = sortedJsonArray.length(); i < l; i++) {
				// Each sorted object is turned back into a string and parsed again below to read
				// its "deptid" and "department" fields.
				deptArrayList.add(sortedJsonArray.get(i).toString());
			}
			
			  for (int i = 0; i < deptArrayList.size(); i++) {
		          		
		  			String str = deptArrayList.get(i);
		  			JSONObject result = new JSONObject(str);
		  			// deptId and dept are filled at the same index, which keeps each name lined up
		  			// with its id.
		  			deptId.add(result.getInt("deptid"));
		  			dept.add(result.getString("department"));

		  		}
			    deptName = new String[dept.size()];
				for (int i = 0; i < dept.size(); i++) {
					deptName[i] = dept.get(i);
				}
				deptIdNumber = new int[deptId.size()];
				for (int i = 0; i < deptId.size(); i++) {
					deptIdNumber[i] = deptId.get(i);
				}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ListView list = getListView();
		 // Multiple-choice mode makes each row a checkable item, which onListItemClick relies on
		 // when it reads isChecked.
		 list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setTextFilterEnabled(true);

		// The adapter shows the dept list itself, so positions match the indexes of deptIdNumber.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, dept);  
		  
		setListAdapter(adapter);
		progress.dismiss();

		if(notifyMsg!=null)
		{
			LayoutInflater lInflater = getLayoutInflater();
			View customView = lInflater.inflate(R.layout.custom_crouton_layout, null);
			TextView title = (TextView) customView.findViewById(R.id.textView1);
			title.setText("Datavis");
			TextView text = (TextView) customView.findViewById(R.id.textView2);
			text.setText(notifyMsg);
			// Shows the incoming notification as a five-second banner; tapping the banner hides it
			// and opens a dialog with the full text.
			final Crouton crouton = Crouton.make(this, customView)
					.setConfiguration(
							new Configuration.Builder().setDuration(5000).build());
			crouton.show();
			customView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Crouton.hide(crouton);

					AlertDialog alert = new AlertDialog.Builder(NotifyActivity.this).create();
					// The dialog cannot be cancelled, so OK is the only way out, and OK clears
					// notifyMsg.
					alert.setCancelable(false);
					alert.setTitle(getString(R.string.app_name));
					alert.setMessage(notifyMsg);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							notifyMsg = "";
						}
					});
					alert.show();

				}
			});

		}
	}

	private void initializeTabClickEvents() {

		LinearLayout tabFooter = (LinearLayout)findViewById(R.id.layout_tab_footer);

		Button btnHome = (Button)tabFooter.findViewById(R.id.btn_footer_home);
		// Home is this screen's highlighted tab, shown with the selected color and its icon.
		btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
		Drawable img = getApplicationContext ().getResources ().getDrawable ( R.drawable.tab_home_new );
		btnHome.setCompoundDrawablesWithIntrinsicBounds( null, img, null, null );
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent homeListIntent = new Intent(getApplicationContext(), HomeActivity.class);
				homeListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeListIntent);
				// Only the home tab finishes this screen; the other tabs open their screens on top
				// of it and leave it on the back stack.
				finish();

			}
		});

		Button btnAlert = (Button)tabFooter.findViewById(R.id.btn_footer_alert);
		btnAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent alertListIntent = new Intent(getApplicationContext(), AlertList.class);
				startActivity(alertListIntent);

			}
		});

		Button btnNotification = (Button)tabFooter.findViewById(R.id.btn_footer_notification);
		btnNotification.setTextColor(getResources().getColor(R.color.color_black));
		btnNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent notificaitonListIntent = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(notificaitonListIntent);


			}
		});

		Button btnAlertShare = (Button)tabFooter.findViewById(R.id.btn_footer_shared_alert);
		btnAlertShare.setTextColor(getResources().getColor(R.color.color_black));
		btnAlertShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent sharedListIntent = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(sharedListIntent);


			}
		});

	}

	private void adjustTopLayout() {

		final LinearLayout tabFooter = (LinearLayout)findViewById(R.id.layout_tab_footer);
		final LinearLayout layoutConent = (LinearLayout)findViewById(R.id.layout_content);

		ViewTreeObserver vto = tabFooter.getViewTreeObserver();
		if(vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first so that it runs only once, after the
					// footer has been measured.
					tabFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int height = tabFooter.getHeight();
					// The cast requires layout_content to sit inside a FrameLayout. The bottom
					// margin equals the footer height, so the content ends where the footer
					// begins.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutConent.getLayoutParams();
					params.setMargins(0, 0, 0, height);
					layoutConent.setLayoutParams(params);
				}
			});
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Report this screen view to analytics each time the screen comes to the foreground.
		String userNameForAnalytics = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Notify Screen", userNameForAnalytics);
	}
}
