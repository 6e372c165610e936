/*
 * Robolectric test that starts the AboutUs screen and checks the opening words of its contact text
 * and the link targets in two of its text views. Its links helper is shared with SupportTest.
 */
package com.syrarex.smslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	@Test
	public void showsTheTextAndItsLinks() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();

		TextView contact = about.findViewById(R.id.textView4);
		assertTrue(contact.getText().toString().startsWith("This app gives your Business a personal touch"));
		// Only the first link in textView4 is checked, and index 0 throws if the text holds no
		// link.
		assertEquals("https://play.google.com/store/apps/details?id=com.syrarex.sms", links(contact)[0].getURL());
		URLSpan[] websites = links(about.findViewById(R.id.textView5));
		assertEquals("http://acmemedia.example/", websites[0].getURL());
		assertEquals("http://www.textgateway.example/", websites[1].getURL());
	}

	static URLSpan[] links(TextView view) {
		// The cast throws if the view holds plain text, so only views whose text carries spans can
		// be passed.
		Spanned text = (Spanned) view.getText();
		return text.getSpans(0, text.length(), URLSpan.class);
	}
}
