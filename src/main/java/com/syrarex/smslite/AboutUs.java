/*
 * Shows the about screen by filling two text views with HTML snippets whose anchor tags become
 * tappable links that open the linked page.
 */
package com.syrarex.smslite;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class AboutUs extends Activity {

	TextView contact ;
	TextView  hyperlink;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.about_us);
		 
		 contact = (TextView)findViewById(R.id.textView4);
		 // The link movement method is what turns a tap on an anchor span into opening its link;
		 // without it the anchor shows as styled text that does nothing when tapped.
		 contact.setClickable(true);
		 contact.setMovementMethod(LinkMovementMethod.getInstance());
		 String text1 = "This app gives your Business a personal touch with your callers by sending them a message right after your call using your Bulk SMS account. To use this application you must have your SMS account activated and approved. This app is lite version of SMS Box, you will not be able to edit messages in lite version. If you want to send custom messages to your callers. Click here <a href='https://play.google.com/store/apps/details?id=com.syrarex.sms'>https://play.google.com/store/apps/details?id=com.syrarex.sms</a>  to purchase SMS Box now.";
		 // Html.fromHtml turns the anchor tag into a clickable span whose target is the href
		 // value.
		 contact.setText(Html.fromHtml(text1));
		 
		 hyperlink = (TextView)findViewById(R.id.textView5);
		 hyperlink.setClickable(true);
		 hyperlink.setMovementMethod(LinkMovementMethod.getInstance());
		 // This second view holds two separate anchors, so each address opens on its own.
		 String text = "Visit <a href='http://acmemedia.example/'>www.acmemedia.example</a> or <a href='http://www.textgateway.example/'>www.textgateway.example</a>  for more details";		 
		 hyperlink.setText(Html.fromHtml(text));
	}
}
