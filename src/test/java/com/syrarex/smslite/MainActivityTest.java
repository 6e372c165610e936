/*
 * Launches whichever activity the manifest names as launcher and checks that its content is one
 * image of the mainscreenlite drawable. It then inflates the options menu into a RoboMenu and
 * selects each of the three items in turn, checking which screen each one starts.
 */
package com.syrarex.smslite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsTheMainScreenAndItsMenuOpensEachScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent, so the test follows the manifest rather than
		// naming MainActivity.
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		// The layout's root must be an ImageView, or this cast fails.
		ImageView screen = (ImageView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.mainscreenlite, shadowOf(screen.getDrawable()).getCreatedFromResId());
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		int[] items = {R.id.action_setting, R.id.action_aboutus, R.id.action_support};
		Class<?>[] screens = {TestActivity.class, AboutUs.class, Support.class};
		for (int i = 0; i < items.length; i++) {
			main.onOptionsItemSelected(menu.findItem(items[i]));
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity that its own item started.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
