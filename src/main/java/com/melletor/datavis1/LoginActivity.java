/*
 * Login screen for the app: when it is opened from a push with type "0", "1" or "2" and a stored
 * login marker, it skips the form and forwards straight to HomeActivity; otherwise it shows the
 * form. Pressing the button checks the connection and the fields, then runs two chained background
 * tasks. The first gets a Pushy device token. The second sends the username, password, token and a
 * device id to the authenticate endpoint. A SUCCESS reply stores the session values in preferences
 * through Commons and opens HomeActivity with the push extras. The fields url_UserName,
 * url_PassWord, devicetoken, deviceUDID and g_Push_Data are shared by onClick and both tasks, so
 * the chain only works in that order.
 */
package com.melletor.datavis1;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.util.UUID;

import me.pushy.sdk.Pushy;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener  {
	private EditText username, password;
 	private Button login;
	/**
	 * Set by onClick when the trimmed username contains any whitespace character; reset to false
	 * before each scan and after its alert is shown.
	 */
	public boolean whiteSpace;
	/**
	 * Trimmed username read in onClick, then used by storeRegIdinServer's background thread and
	 * saved under "name".
	 */
	public String url_UserName = null;
	public String loginCustomerName = null;
	public String url_PassWord = null;
 
	CheckBox checkBoxRememberPassword;
	ProgressDialog progress;
	static final String GOOGLE_PROJ_ID = "YOUR_GOOGLE_PROJECT_ID";
	/**
	 * Written by registerInBackground's background step; an empty value makes its onPostExecute
	 * show the "Service not available" dialog instead of logging in.
	 */
	public String devicetoken="";
	/**
	 * Push type from the launch intent extra "Push_Data_Pass"; it is null when the extra is
	 * absent. Type "1" also carries callNum and customerName.
	 */
	public String g_Push_Data="";
	public String callNum="";
	public String customerName="";
	 /**
	  * Raw server reply from Commons.callURL; it is parsed only when the background step reported
	  * no error.
	  */
	 public String jsonResponse = null;
	   public String url_Status = null;
	   private static final String TAG = "LoginActivity: Device id: ";
	   /**
	    * Read from the "deviceUDID" preference or generated, and saved back on a successful login,
	    * so later logins send the same device_id.
	    */
	   private String deviceUDID = "";
	
	   // onCreate of Activity called By Android Platform.
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		Pushy.listen(this);
		setContentView(R.layout.activity_login);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(26, 128, 182)));
		// 0 is PackageManager.PERMISSION_GRANTED, so the request runs whenever write access is
		// missing, and read access is asked for in the same request.
		int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != 0) 
		{
		    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		}
		// The default handler applies to every thread in the process, not just this activity, and
		// sends all crashes to handleUncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread paramThread,
					Throwable paramThrowable) {
				handleUncaughtException(paramThread, paramThrowable);
			}
		});	
		  progress = new ProgressDialog(this);
		// permitAll lifts StrictMode penalties for this thread, such as those for disk or network
		// work, on API level 10 and above.
		if (android.os.Build.VERSION.SDK_INT > 9) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		checkBoxRememberPassword = (CheckBox) findViewById(R.id.checkBoxRememberPassword);
		username = (EditText) findViewById(R.id.usernameET);
		password = (EditText) findViewById(R.id.passwordET);
		login = (Button) findViewById(R.id.loginBtn);
		
		Intent i=getIntent();
		g_Push_Data=i.getStringExtra("Push_Data_Pass");
		Log.i("VMA", "Login Activity g_Push_Data "+g_Push_Data);
		// callNum and customerName are read only for type "1"; for other types they stay empty
		// strings.
		if (g_Push_Data!= null
				&& !g_Push_Data.equals("")
				&& !g_Push_Data.equals("null")
				&& !g_Push_Data.equals(null)) 
		{
				if (g_Push_Data.equals("1")) 
				{   
					callNum=i.getStringExtra("callNum");
					customerName=i.getStringExtra("customerName");
				}
			}
		
		// Example: type "2" with "loginTest" stored as "true" goes straight to HomeActivity with
		// the stored device token. Any other type, no extra, or no stored marker falls through to
		// notLoggedIn.
		if (g_Push_Data != null&& !g_Push_Data.equals("") && !g_Push_Data.equals("null")	&& !g_Push_Data.equals(null))
		{
			if (g_Push_Data.equals("0")||g_Push_Data.equals("1")||g_Push_Data.equals("2")) 
			{    
				String input = Commons.getValueFromPreference(LoginActivity.this, "loginTest");
				if (input != null&& !input.toString().trim().equals("")) 
				{
					Intent myIntent = new Intent(LoginActivity.this, HomeActivity.class);
					System.out.println("The device token is:"+ Commons.getValueFromPreference(LoginActivity.this,"devicetoken"));
					myIntent.putExtra("devicetoken", Commons.getValueFromPreference(LoginActivity.this,"devicetoken"));
					myIntent.putExtra("Push_Data",g_Push_Data);
					if (g_Push_Data.equals("1"))
					{   
						Log.i("MVC", "LoginActivity g_Push_Data 1 callNum "+callNum);
						myIntent.putExtra("callNum",callNum);
						myIntent.putExtra("customerName",customerName);
					}
					startActivity(myIntent);
					// finish drops this screen from the back stack, so Back from HomeActivity does
					// not return to the form.
					finish();

				} 
				else 
				{
					notLoggedIn();

				}

			}
			else
			{
				notLoggedIn();
			}
		} 
	
		else 
		{
			notLoggedIn();

		}
	}
    
	// Called When User Not Logged in
	public void notLoggedIn()
	{
		// "check" holds the remember-checkbox state saved at the last successful login. Only
		// "true" prefills the stored username and password.
		String isChecked = Commons.getValueFromPreference(LoginActivity.this,"check");
		if (isChecked != null&& isChecked.equalsIgnoreCase("true")) 
		{
			username.setText(Commons.getValueFromPreference(LoginActivity.this,"name"));
			password.setText(Commons.getValueFromPreference(LoginActivity.this,"password"));
			checkBoxRememberPassword.setChecked(Boolean.parseBoolean(isChecked));
		}
		// Changes the keyboard action key's label and id for the password field; the id used is
		// the Enter key code.
		password.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);	
		// The login button is wired only here, so it responds only on the paths that stay on the
		// form.
		login.setOnClickListener(this);
		// The offline alert is only informational; onClick checks the connection again before
		// doing anything.
		if (!haveNetworkConnection()) {
			callalert();
		}
	}

	// When Network alert Shows
	public void callalert() 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which)
			{
			}
		});
		alertDialog.show();
	}
	
	// Check Network Connection
	public boolean haveNetworkConnection() 
	{
		ConnectivityManager systemService = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any connected network whose type name is WIFI or MOBILE counts. Other types such as
		// Ethernet do not, so a device with only Ethernet connected returns false.
		NetworkInfo[] info = systemService.getAllNetworkInfo();
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		for (NetworkInfo ni : info) 
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) 
			{
				if (ni.isConnected()) 
				{
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) 
			{
				if (ni.isConnected()) 
				{
					haveConnectedMobile = true;
				}
			}
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	
//Login Button OnClick Method.
	@Override
	public void onClick(View v) 
	{
		// The username is trimmed but the password is not. For example, " bob " becomes "bob" and
		// passes, while "bo b" sets whiteSpace and is rejected.
		url_UserName = username.getText().toString().trim();
		url_PassWord = password.getText().toString();
		whiteSpace = false;
	    if (url_UserName != null) 
	    {
		for (int i = 0; i < url_UserName.length(); i++) 
		{
			if (Character.isWhitespace(url_UserName.charAt(i))) 
			{
				whiteSpace = true;
			}
		}
	    }
		if (haveNetworkConnection()) 
		{
			// When both fields are empty, the username branch below matches first, so its message
			// is the one shown.
			if (!url_UserName.equals("") && !url_PassWord.equals("")) 
			{
				if (whiteSpace) 
				{
					AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
					alertDialog.setTitle("Authentication Failed");
					alertDialog.setMessage("No spaces allowed in username");
					alertDialog.setIcon(R.drawable.warning);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					});
					alertDialog.show();
					whiteSpace = false;
				} 
				else 
				{
					// Register for push first, then authenticate with the server
					progress.setMessage("Please Wait...");
					// The dialog cannot be cancelled by the user. It is dismissed either in
					// registerInBackground's failure branch or at the start of
					// storeRegIdinServer's onPostExecute, so each path through the chain closes
					// it.
					progress.setCancelable(false);
					progress.show();
					registerInBackground();

				}
			} 
			else if (url_UserName.equals("")) 
			{
				AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
				alertDialog.setTitle("Authentication Failed");
				alertDialog.setMessage("Username should not be Empty");
				alertDialog.setIcon(R.drawable.warning);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();

			} else if (url_PassWord.equals("")) 
			{
				AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
				alertDialog.setTitle("Authentication Failed");
				alertDialog.setMessage("Password should not be Empty");
				alertDialog.setIcon(R.drawable.warning);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				alertDialog.show();

			} 
			else 
			{
				AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
				alertDialog.setTitle("Authentication Failed");
				alertDialog.setMessage("Username & Password should not be Empty");
				alertDialog.setIcon(R.drawable.warning);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				alertDialog.show();
			}
		}
		else 
		{
			callalert();
		}

	}
	
	// Catch all uncaught exceptions: show an alert and restart the login screen
	public void handleUncaughtException(Thread paramThread,	Throwable paramThrowable) 
	{
		// Prints the trace and shows an alert, then starts a fresh LoginActivity in a new task and
		// ends the process with System.exit(1).
		paramThrowable.printStackTrace();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setAction("");
		AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		alertDialog.show();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		System.exit(1);
	}
	
	//When Activity goes to OnResume State.
	@Override
	protected void onResume() 
	{
		super.onResume();

		// Track screen view.
		MyApplication.getInstance().trackScreen("Login Screen");

	}

//Register Device ID's for Notifications. 
	private void registerInBackground() 
	{
		new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				// msg stays null on success and carries the exception message on failure.
				// onPostExecute uses it together with devicetoken to decide whether to continue.
				String msg = null;
				try 
				{
					devicetoken = Pushy.register(LoginActivity.this);
				    System.out.println("Registration ID :"+devicetoken);
				    Log.d("MyApp", "Pushy device token: "+ devicetoken);
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
					msg = ex.getLocalizedMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {

				// Example: if Pushy.register throws, msg is non-null and the error dialog is shown
				// even when devicetoken still holds a value from an earlier attempt.
				if (!TextUtils.isEmpty(devicetoken)&& msg == null) 
				{
					storeRegIdinServer();

				} else {
					progress.dismiss();
					AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
					alertDialog.setTitle("Service not available");
					alertDialog.setMessage("Not able to get device token. Please check you network connection and try again!");
					alertDialog.setIcon(R.drawable.warning);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog,
										int which) 
								{	
								}
							});
					alertDialog.show();

				}

			}

		}.execute(null, null, null);
	}

	// Authenticate with the server, sending user name, password, device token and device id
	private void storeRegIdinServer() 
	{
		
		new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				String msg = null;
				try {
					
			        deviceUDID = Commons.getValueFromPreference(
							getApplicationContext(), "deviceUDID");
					// A new id is generated only when the preference is null or empty; it is saved
					// later, at 439-443, and only if the login succeeds.
					if (null == deviceUDID
							|| TextUtils.isEmpty(deviceUDID)) {
						deviceUDID = getUniqueDeviceID();
					}
					// The username is URL-encoded, while the device token and device id are
					// appended as they are.
					String loginSer = "https://api.example:8443/datavisapi/v1/user/authenticateUser?"
							+ "username="
							+ URLEncoder.encode(url_UserName, "UTF-8")+ "&devicetoken="+devicetoken+ "&device_id="+deviceUDID + "&devicetype=Android";
					// the password goes in the POST body, not in the URL, which gets logged
					jsonResponse = Commons.callURL(loginSer, "password="+ URLEncoder.encode(url_PassWord, "UTF-8"));
				} catch (Exception ex) {
					// Any exception from encoding or from Commons.callURL ends up here, and
					// jsonResponse keeps whatever value it had before.
					msg = ex.getLocalizedMessage();
					ex.printStackTrace();
				}
				return msg;
			}
			@Override
			protected void onPostExecute(String msg) {
				
				// Dismissing first closes the spinner on every outcome, including a parse failure.
				progress.dismiss();
			
				try {
					if (msg==null) 
					   {
						// getString throws JSONException when a key is missing. The outer catch
						// only prints it, so no dialog appears in that case.
						JSONObject urljson=new JSONObject(jsonResponse);
						//{"CUSTOMER NAME":"...","STATUS":"SUCCESS","TOKEN":"..."}
						//{"CUSTOMER NAME":"","STATUS":"FAILURE","TOKEN":""}
						   url_Status = urljson.getString("STATUS");
						   // Example: a reply with STATUS "FAILURE" takes the else branch and
						   // shows the "Authentication Failed" dialog.
						   if (url_Status.equals("SUCCESS")) 
						   {
							loginCustomerName = urljson.getString("CUSTOMER NAME");
							String tokenid = urljson.getString("TOKEN");
							
							String isChecked =(checkBoxRememberPassword.isChecked()) ? "true": "false";
							
							// Keys and values are paired by index, eight each, so their order must
							// stay aligned. onCreate reads "loginTest" and notLoggedIn reads
							// "check". The username and password are saved whatever the checkbox
							// state; the checkbox only controls prefilling.
							String key[] = { "customername", "name", "password","tokenid","loginTest", "check", "devicetoken","deviceUDID"};

							String[] value = { loginCustomerName,url_UserName, url_PassWord ,tokenid,"true" , isChecked, devicetoken,deviceUDID };
							
							Commons.saveValueInPreference(LoginActivity.this, key, value);
							Intent myIntent = new Intent(LoginActivity.this,HomeActivity.class);
							System.out.println("The device token is:"+devicetoken);
							System.out.println("The customer name is:"+loginCustomerName);
							myIntent .putExtra("devicetoken", devicetoken);
							// Push_Data is forwarded even when it is null; the extra call details
							// are added only for type "1".
							myIntent.putExtra("Push_Data",g_Push_Data);
							if (g_Push_Data!= null
									&& !g_Push_Data.equals("")
									&& !g_Push_Data.equals("null")
									&& !g_Push_Data.equals(null)) 
							{
									if (g_Push_Data.equals("1")) 
									{   
										Log.i("MVC", "LoginActivity g_Push_Data 1 callNum "+callNum);
										myIntent.putExtra("callNum",callNum);
										myIntent.putExtra("customerName",customerName);
									}
								}

							startActivity(myIntent);
							finish();

						}

						   
						else 
						{
						AlertDialog alertDialog = new AlertDialog.Builder(
								LoginActivity.this).create();
						alertDialog.setTitle("Authentication Failed");
						alertDialog
								.setMessage("Please enter correct username & Password");
						alertDialog.setIcon(R.drawable.warning);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						alertDialog.show();
					}

				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							LoginActivity.this).create();
					alertDialog.setTitle("Please Try Again");
					alertDialog.setMessage("Something went wrong. Please try again!");
					alertDialog.setIcon(R.drawable.warning);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alertDialog.show();
				}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}

		}.execute(null, null, null);
	}
	// Builds a device id: ANDROID_ID on M and above, otherwise a UUID from telephony ids with fallbacks
	public String getUniqueDeviceID() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// On API 23 and above this returns ANDROID_ID, or "NA_" plus a random UUID when ANDROID_ID
		// is empty. A random value differs on every call and persists only once a login saves it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			if(null == androidId || TextUtils.isEmpty(androidId)){
				androidId = "NA_"+UUID.randomUUID().toString();
			}
			return androidId;
		} else {
			try {
				final String tmDevice, tmSerial, androidId;
				// The "" + concatenation turns a null into the text "null", so the hashCode calls
				// below never fail on null.
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
				androidId = "" + android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
	
				// The high half of the UUID is the androidId hash. The low half puts the device
				// hash in its upper 32 bits and ORs in the serial hash, which is sign-extended, so
				// a negative serial hash fills those upper bits with ones.
				UUID deviceUuid = new UUID(androidId.hashCode(),
						((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
				String deviceId = deviceUuid.toString();
				if(null == deviceId || TextUtils.isEmpty(deviceId)){
					deviceId = Build.SERIAL;
				}
				if(null == deviceId || TextUtils.isEmpty(deviceId)){
					deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
					if(null == deviceId || TextUtils.isEmpty(deviceId)){
						deviceId = "NA_"+UUID.randomUUID().toString();
					}
				}
				return deviceId;
			} catch (Exception ex) {
				ex.printStackTrace();
				String all = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				if(null == all || TextUtils.isEmpty(all)){
					all = "EX_"+UUID.randomUUID().toString();
				}
				return all;
	        }
		}
	}
}
