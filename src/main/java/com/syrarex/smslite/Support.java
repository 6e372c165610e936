/*
 * Shows the support screen, with a text view of website links and a phone-number text view that
 * opens the dialer when tapped.
 */
package com.syrarex.smslite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Support extends Activity {
    
	TextView website,call ;
	String PhoneNum = "+915550100200";
		@Override       
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState); 
	        // Window features must be requested before setContentView, or the platform throws an
	        // exception.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.support);	
			
	        website = (TextView)findViewById(R.id.textView6);
			website.setClickable(true);
			// Without the link movement method, taps on the anchor spans would not open their
			// links.
			website.setMovementMethod(LinkMovementMethod.getInstance());
			String text = "Website: <a href='http://acmemedia.example/'>www.acmemedia.example</a> or <a href='http://www.textgateway.example/'>www.textgateway.example</a>";		 
			website.setText(Html.fromHtml(text));
			
			
			call = (TextView)findViewById(R.id.textView3);
			call.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call. Uri.encode escapes the leading "+" as "%2B" so it survives in the tel:
				// URI.
				callIntent.setData(Uri.parse("tel:" + Uri.encode(PhoneNum.trim())));
				// Starts the dialer as a new task.
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
				} 
				});
		}
}
