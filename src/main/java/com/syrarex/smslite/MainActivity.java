/*
 * Shows the activity_main layout and an options menu of three items, each starting another screen:
 * settings (TestActivity), AboutUs or Support.
 */
package com.syrarex.smslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_setting:
			startActivity(new Intent(this, TestActivity.class));
			return true;
		case R.id.action_aboutus:
			startActivity(new Intent(this, AboutUs.class));
			return true;
		case R.id.action_support:
			startActivity(new Intent(this, Support.class));
			return true;
		}
		// Any other item, such as the action bar's home entry, goes to Activity's own handling.
		return super.onOptionsItemSelected(item);
	}
}
