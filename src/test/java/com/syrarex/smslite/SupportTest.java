/*
 * Starts the Support screen, clicks its call line and checks that a dial intent for the support
 * number is started, then checks the two website links in textView6 with AboutUsTest's helper.
 */
package com.syrarex.smslite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.URLSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	@Test
	public void callLineOpensTheDialerAndWebsitesShow() {
		Support support = Robolectric.buildActivity(Support.class).setup().get();

		support.findViewById(R.id.textView3).performClick();
		// ACTION_DIAL only opens the dialer with the number filled in, without placing the call.
		Intent dial = shadowOf(support).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
		// The scheme-specific part is the bare number after "tel:".
		assertEquals("+915550100200", dial.getData().getSchemeSpecificPart());
		URLSpan[] websites = AboutUsTest.links(support.findViewById(R.id.textView6));
		assertEquals("http://acmemedia.example/", websites[0].getURL());
		assertEquals("http://www.textgateway.example/", websites[1].getURL());
	}
}
