/*
 * Launch screen that decides where the app starts. On the first launch it shows a what's-new
 * popup. Once its OK is tapped, or on any later launch, a delayed task checks connectivity and
 * stores a device id. It then opens the login screen when no loginTest value is saved, or the home
 * screen when one is. Without a WIFI or MOBILE connection it shows a dialog instead, whose OK
 * finishes the splash.
 */
package com.melletor.datavis1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.util.UUID;

public class Splash extends Activity {

    // Time Out
    private int SPLASH_TIME_OUT = 2000;

    /**
     * Runs the delayed routing task; onDestroy clears its queue so the task cannot start a screen
     * after this one is gone.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and flags come before setContentView, because requestWindowFeature has
        // to run before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // On first launch the popup is shown, and its OK button stores "Displayed" and continues
        // after 500 ms. Later launches wait SPLASH_TIME_OUT ms.
        // The EXIT check runs before the delayed routing task is posted.
        boolean flag_exit = getIntent().getBooleanExtra("EXIT", false);
        if (flag_exit) {
            finish();
            return;
        }

        String popup_login = Commons.getValueFromPreference(Splash.this, "popup_login");
        // A saved value of Displayed, ignoring case, skips the popup; a missing or different value
        // shows it.
        if (popup_login != null && popup_login.equalsIgnoreCase("Displayed")) {
            showLoginScreen(SPLASH_TIME_OUT);
        } else {
            showWhatNewPopupView(Splash.this);
        }
    }

    private void showLoginScreen(int time_out) {
        // This method will be executed once the timer is over
        // Start your app main activity
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Start Executing");
                String LoginTest = Commons.getValueFromPreference(Splash.this,
                        "loginTest");
                String udid = null;
                // The id is read or created only when online, and offline launches only show the
                // dialog.
                if (haveNetworkConnection()) {
                    udid = Commons.getValueFromPreference(
                            getApplicationContext(), "deviceUDID");
                    if (udid == null) {
                        udid = getUniqueDeviceID();
                    }

                    System.out.println("The udid is : " + udid);
                    String titles[] = new String[]{"deviceUDID"};
                    String values[] = new String[]{udid};
                    // Saves the id on every online launch, so a newly generated id is reused
                    // later.
                    Commons.saveValueInPreference(Splash.this, titles, values);

                    // An empty or blank loginTest value means there is no saved login, so the
                    // login screen opens.
                    if (LoginTest == null || LoginTest.toString().trim().equals("")) {

                        Intent i = new Intent(Splash.this, LoginActivity.class);

                        startActivity(i);
                        finish();
                    } else {
                        Intent launchNextActivity = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(launchNextActivity);

                        finish();
                    }
                } else {
                    callalert();
                }
            }
        }, time_out);
    }

    /*
     * Checks Network connection
     */

    public boolean haveNetworkConnection() {
        ConnectivityManager conMang = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = conMang.getAllNetworkInfo();
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        // True when any reported network named WIFI or MOBILE, ignoring case, is connected.
        return haveConnectedWifi || haveConnectedMobile;
    }

    public void callalert() {
        AlertDialog alg = new AlertDialog.Builder(Splash.this).create();
        alg.setTitle("No Internet");
        alg.setMessage("Internet is not available. Please try again later.");
        alg.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

                // Finishing the splash stops the app from going further without a connection.
                finish();
            }
        });
        alg.show();
    }

    /**
     * On Android M and later it returns ANDROID_ID, or an "NA_"-prefixed random UUID when that is
     * empty. Earlier versions build a UUID from hashes of the telephony device id, the SIM serial
     * and ANDROID_ID.
     */
    public String getUniqueDeviceID() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (device_id == null || TextUtils.isEmpty(device_id)) {
                device_id = "NA_" + UUID.randomUUID().toString();
            }
            return device_id;
        }

        String deviceId = null;
        try {
            final String tmDevice, tmSerial, androidId;
            // Prefixing with "" turns a null value into the text null, so hashCode never runs on
            // null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // ANDROID_ID's hash forms the high 64 bits. The device id's hash, shifted left 32 bits
            // and ORed with the serial's hash, forms the low 64 bits.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            deviceId = deviceUuid.toString();
            if (deviceId == null || TextUtils.isEmpty(deviceId)) {
                if (deviceId == null || TextUtils.isEmpty(deviceId)) {
                    deviceId = Build.SERIAL;
                }
                if (deviceId == null || TextUtils.isEmpty(deviceId)) {
                    deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (deviceId == null || TextUtils.isEmpty(deviceId)) {
                        deviceId = "NA_" + UUID.randomUUID().toString();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading these ids, such as a missing permission, falls back to
            // ANDROID_ID or to an "EX_"-prefixed random UUID, so the prefix shows which path made
            // the id.
            String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (device_id == null || TextUtils.isEmpty(device_id)) {
                device_id = "EX_" + UUID.randomUUID().toString();
            }

            return device_id;
        }

        return deviceId;
    }

    private void showWhatNewPopupView(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.popup_layout_what_is_new, null);
        final PopupWindow mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }

        final View parentLayout = findViewById(R.id.main_layout);
        // Posting defers showAtLocation until the parent view is attached, since a popup needs its
        // parent's window.
        parentLayout.post(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
                Button btnEnter = (Button) customView.findViewById(R.id.btn_ok);
                btnEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing Displayed makes later launches skip the popup, and routing then
                        // starts after 500 ms instead of SPLASH_TIME_OUT.
                        mPopupWindow.dismiss();
                        String titles[] = new String[]{"popup_login"};
                        String values[] = new String[]{"Displayed"};
                        Commons.saveValueInPreference(context, titles, values);
                        showLoginScreen(500);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the splash screen view for analytics.
        MyApplication.getInstance().trackScreen("Splash Screen");
    }

    @Override
    protected void onDestroy() {
        // Drops any pending routing task before the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
