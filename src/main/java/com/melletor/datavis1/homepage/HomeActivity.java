/*
 * Shows a grid of module tiles and opens the chosen module's first screen with the extras that
 * screen starts from. The same screen hosts a drawer whose only entry logs out, and footer tabs
 * for alerts, notifications and shared alerts. The modules and images lists are built in the same
 * order in onCreate, so a tapped grid position indexes both. openModule maps a tile's title to an
 * intent through moduleIntent and adds the stored login values. routePushData reuses moduleIntent,
 * so a notification for employee attendance opens that screen with the same filters as the tile
 * does.
 */
package com.melletor.datavis1.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.Notify.NotifyActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarActivity;
import com.melletor.datavis1.CrimeMark.CrimeMarkOverview;
import com.melletor.datavis1.Gauge.Gauge;
import com.melletor.datavis1.overdose.OverDoseAnalysisBar;
import com.melletor.datavis1.last24hour.LastDayData;
import com.melletor.datavis1.Analysis.AnalysisBar7Days;
import com.melletor.datavis1.Attendance.AttendanceAll7Days;
import com.melletor.datavis1.attendance2_0.AttendanceEmpAnalysis;
import com.melletor.datavis1.Budget.BudgetMetrics;
import com.melletor.datavis1.Fleet.Fleet;
import com.melletor.datavis1.FrontLine.FrontLineBar7Days;
import com.melletor.datavis1.analytics.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub: a grid of module tiles, each opening its module's first screen.
 */
public class HomeActivity extends Activity {

	private DrawerLayout drawerLayout;
	private ListView listView;
	/**
	 * The drawer's click handler compares the clicked entry's text, so only the "Logout" entry
	 * does anything.
	 */
	private String[] planets = { "Logout" };
	/**
	 * The grid is drawn from images, while clicks look up modules by position, so the two lists
	 * must be added to pairwise and in the same order.
	 */
	private List<HomeModuleConfig> modules = new ArrayList<HomeModuleConfig>();
	private List<Integer> images = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		getActionBar().hide();

		// Each title must exactly match a title in moduleIntent, or its tile opens nothing. The
		// second argument must be exactly "true" for openModule to act.
		modules.add(new HomeModuleConfig("Crime analysis", "true"));
		images.add(R.drawable.tile_analysis);
		modules.add(new HomeModuleConfig("Crime marks", "true"));
		images.add(R.drawable.tile_crimemark);
		modules.add(new HomeModuleConfig("Crime gauges", "true"));
		images.add(R.drawable.tile_gauge);
		modules.add(new HomeModuleConfig("Attendance", "true"));
		images.add(R.drawable.tile_attendance);
		modules.add(new HomeModuleConfig("Employee attendance", "true"));
		images.add(R.drawable.tile_emp_attendance);
		modules.add(new HomeModuleConfig("Budget", "true"));
		images.add(R.drawable.tile_budget);
		modules.add(new HomeModuleConfig("Fleet", "true"));
		images.add(R.drawable.tile_fleet);
		modules.add(new HomeModuleConfig("Front line", "true"));
		images.add(R.drawable.tile_frontline);
		modules.add(new HomeModuleConfig("Fire analysis", "true"));
		images.add(R.drawable.tile_fire);
		modules.add(new HomeModuleConfig("Overdose", "true"));
		images.add(R.drawable.tile_overdose);
		modules.add(new HomeModuleConfig("Last 24 hours", "true"));
		images.add(R.drawable.tile_last24);
		modules.add(new HomeModuleConfig("Notify", "true"));
		images.add(R.drawable.tile_notify);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ImageAdapter(this, images));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openModule(modules.get(position));
			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		// simple_list_item_1 shows each string of planets as one text row.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, planets));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (planets[position].equals("Logout")) {
					Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
					Intent toLogin = new Intent(HomeActivity.this, LoginActivity.class);
					// CLEAR_TOP drops the activities above an existing LoginActivity, and finish
					// removes the hub itself.
					toLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(toLogin);
					drawerLayout.closeDrawer(Gravity.LEFT);
					finish();
				}
			}
		});
		// Once the hub's layout and tabs are set up, routePushData may start a notification's
		// screen on top of it, using the intent that created this activity.
		adjustTopLayout();
		initializeTabClickEvents();
		routePushData(getIntent());

		ImageButton navibtn = (ImageButton) findViewById(R.id.naviga);
		navibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same button toggles the left drawer open or closed.
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
	}

	/**
	 * Opens a module's first screen with the login that its screens read.
	 */
	private void openModule(HomeModuleConfig module) {
		Intent intent = moduleIntent(module.getTitle());
		// Nothing happens for a title that moduleIntent does not know, or for a module whose flag
		// is not exactly "true".
		if (intent == null || !"true".equals(module.isClickable())) {
			return;
		}
		// The login name, password and token come from the stored preferences "name", "password"
		// and "tokenid" at the moment of the tap, and "mainurl" is sent as an empty string.
		intent.putExtra("username", Commons.getValueFromPreference(this, "name"));
		intent.putExtra("password", Commons.getValueFromPreference(this, "password"));
		intent.putExtra("mainurl", "");
		intent.putExtra("token", Commons.getValueFromPreference(this, "tokenid"));
		startActivity(intent);
	}

	/**
	 * Builds a new intent for each call, matching the title exactly and case-sensitively, and
	 * returns null for any unknown title.
	 */
	private Intent moduleIntent(String title) {
		if (title.equals("Notify")) {
			return new Intent(this, NotifyActivity.class);
		}
		if (title.equals("Last 24 hours")) {
			return new Intent(this, LastDayData.class);
		}
		if (title.equals("Attendance")) {
			Intent intent = new Intent(this, AttendanceAll7Days.class);
			// "6" is the same value that the Crime marks branch below uses for its 7-day period.
			intent.putExtra("days", "6");
			intent.putExtra("employee", "");
			intent.putExtra("categorytype", "total");
			return intent;
		}
		if (title.equals("Employee attendance")) {
			// the period, mode and leave type that PushReceiver opens it with
			Intent intent = new Intent(this, AttendanceEmpAnalysis.class);
			// The dates are empty, and both the period and its title are "ytd". The screen starts
			// on "Sick Time" in hours.
			intent.putExtra("at_startdate", "");
			intent.putExtra("at_enddate", "");
			intent.putExtra("at_period", "ytd");
			intent.putExtra("at_mode", "hours");
			intent.putExtra("at_start_title", "");
			intent.putExtra("at_end_title", "");
			intent.putExtra("at_period_title", "ytd");
			intent.putExtra("at_leave_type", "Sick Time");
			return intent;
		}
		if (title.equals("Budget")) {
			// putExtra returns the same Intent, which is why these calls can be chained.
			return new Intent(this, BudgetMetrics.class).putExtra("days", "13").putExtra("cities", "");
		}
		if (title.equals("Fleet")) {
			return new Intent(this, Fleet.class);
		}
		if (title.equals("Front line")) {
			Intent intent = new Intent(this, FrontLineBar7Days.class);
			intent.putExtra("days", "6");
			intent.putExtra("type", "all");
			return intent;
		}
		if (title.equals("Crime marks")) {
			Intent intent = new Intent(this, CrimeMarkOverview.class);
			// the drawer's first period, 7 days
			intent.putExtra("days", "6");
			return intent;
		}
		if (title.equals("Crime analysis")) {
			Intent intent = new Intent(this, AnalysisBar7Days.class);
			intent.putExtra("days", "6");
			intent.putExtra("category", "Part1");
			return intent;
		}
		if (title.equals("Crime gauges")) {
			Intent intent = new Intent(this, Gauge.class);
			intent.putExtra("days", "1");
			return intent;
		}
		if (title.equals("Overdose")) {
			Intent intent = new Intent(this, OverDoseAnalysisBar.class);
			intent.putExtra("od_startdate", "");
			intent.putExtra("od_enddate", "");
			intent.putExtra("od_period", "7");
			intent.putExtra("od_city", "All");
			// An empty ArrayList<String> is sent as a Serializable extra.
			intent.putExtra("od_selectedlist", new ArrayList<String>());
			intent.putExtra("od_period_title", "7-Days");
			intent.putExtra("od_city_title", "All");
			return intent;
		}
		if (title.equals("Fire analysis")) {
			Intent intent = new Intent(this, FireAnalysisBarActivity.class);
			intent.putExtra("startDate", "");
			intent.putExtra("endDate", "");
			intent.putExtra("period", "7-Days");
			// periodtext is a boolean extra, unlike the string extras around it.
			intent.putExtra("periodtext", false);
			return intent;
		}
		return null;
	}

	/**
	 * Opens the screen of the notification that started the app, as PushReceiver opens it for a
	 * logged-in user: 0 daily notifications, 1 realtime alerts, 2 the employee attendance.
	 */
	private void routePushData(Intent intent) {
		// When the extra is absent, pushData is null. The constant-first equals calls then all
		// return false, and nothing is started.
		String pushData = intent.getStringExtra("Push_Data");
		Intent target = null;
		if ("0".equals(pushData)) {
			target = new Intent(this, DailyNotificationList.class);
		} else if ("1".equals(pushData)) {
			target = new Intent(this, AlertList.class);
		} else if ("2".equals(pushData)) {
			// The target takes the tile's filter extras but not the login extras that openModule
			// adds.
			target = moduleIntent("Employee attendance");
		}
		if (target != null) {
			// Every routed screen gets the same three extras. callNum and customerName are copied
			// as they are, and may be null.
			target.putExtra("notification_msg", "Coming from notification");
			target.putExtra("callNum", intent.getStringExtra("callNum"));
			target.putExtra("customerName", intent.getStringExtra("customerName"));
			startActivity(target);
		}
	}

	/**
	 * The home tab is drawn as selected, with its colour and icon, and gets no listener. Each
	 * other tab starts its screen on top of the hub without finishing it.
	 */
	private void initializeTabClickEvents() {

		LinearLayout tab_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button btn_footer_home = (Button) tab_footer.findViewById(R.id.btn_footer_home);
		btn_footer_home.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btn_footer_home.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_home_new), null, null);

		Button btn_footer_alert = (Button) tab_footer.findViewById(R.id.btn_footer_alert);
		btn_footer_alert.setTextColor(getResources().getColor(R.color.color_black));
		btn_footer_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, AlertList.class));
			}
		});

		Button btn_footer_notification = (Button) tab_footer.findViewById(R.id.btn_footer_notification);
		btn_footer_notification.setTextColor(getResources().getColor(R.color.color_black));
		btn_footer_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, DailyNotificationList.class));
			}
		});

		Button btn_footer_shared_alert = (Button) tab_footer.findViewById(R.id.btn_footer_shared_alert);
		btn_footer_shared_alert.setTextColor(getResources().getColor(R.color.color_black));
		btn_footer_shared_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, SharedAlertList.class));
			}
		});
	}

	/** Keeps the content above the tabs. */
	private void adjustTopLayout() {
		final LinearLayout tab_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout layout_content = (LinearLayout) findViewById(R.id.layout_content);
		tab_footer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is removed first, so the margin is set only once. Otherwise
				// setLayoutParams would cause another layout pass and run this callback again.
				tab_footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// The cast requires layout_content to sit directly in a FrameLayout.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout_content.getLayoutParams();
				// The bottom margin equals the footer's measured height; for example, a 120 px
				// footer gives a 120 px margin.
				params.setMargins(0, 0, 0, tab_footer.getHeight());
				layout_content.setLayoutParams(params);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes "Home Screen" to trackScreen on every resume, including each return from a
		// module.
		MyApplication.getInstance().trackScreen("Home Screen");
	}
}
