package com.melletor.datavis1.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melletor.datavis1.Commons;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.analytics.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub: a grid of module tiles, each opening its module's first screen.
 */
public class HomeActivity extends Activity {

	private DrawerLayout drawerLayout;
	private ListView listView;
	private String[] planets = { "Logout" };
	private List<HomeModuleConfig> modules = new ArrayList<HomeModuleConfig>();
	private List<Integer> images = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		getActionBar().hide();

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
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, planets));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (planets[position].equals("Logout")) {
					Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
					Intent toLogin = new Intent(HomeActivity.this, LoginActivity.class);
					toLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(toLogin);
					drawerLayout.closeDrawer(Gravity.LEFT);
					finish();
				}
			}
		});
		ImageButton navibtn = (ImageButton) findViewById(R.id.naviga);
		navibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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
		if (intent == null || !"true".equals(module.isClickable())) {
			return;
		}
		intent.putExtra("username", Commons.getValueFromPreference(this, "name"));
		intent.putExtra("password", Commons.getValueFromPreference(this, "password"));
		intent.putExtra("mainurl", "");
		intent.putExtra("token", Commons.getValueFromPreference(this, "tokenid"));
		startActivity(intent);
	}

	private Intent moduleIntent(String title) {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().trackScreen("Home Screen");
	}
}
