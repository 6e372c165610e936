/*
 * Sends an automatic SMS through an HTTP gateway when a phone call is answered or missed,
 * according to the user's settings. Each broadcast reloads the account details and option flags
 * from the "hi" shared preferences. Call progress is carried between broadcasts in those same
 * preferences: NEW_OUTGOING_CALL or RINGING stores the number, the direction and a start time;
 * OFFHOOK sends an answered-call message; IDLE after an unanswered incoming call sends a
 * missed-call message. callurl then throttles sends per call before GetFriendList performs the GET
 * request off the main thread.
 */
package com.syrarex.smslite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ServiceReceiver extends BroadcastReceiver {
	private static final String TAG = "PhoneStateBroadcastReceiver";

	String incoming_nr,login_url;
	ConnectionDetector cd ;
	Boolean isInternetPresent = false;
	/**
	 * Only written to the log.
	 */
	public static int i = 0;
	String user_id,sender_id,password,contact_no,company_name,incoming_received,incoming_missed,
	dialled_noanswer,dialled_answer;
	String incoming_received_checked,incoming_missed_checked,dialled_answer_checked;
	SharedPreferences sp;
	/**
	 * savetime is the earliest call start allowed to trigger another send; currenttime is the
	 * stored start time of the current call.
	 */
	long savetime,currenttime;
	private int check_for_name=0;
	Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		cd= new ConnectionDetector(context);
		mContext = context;
		if (bundle != null ) {

			sp = context.getSharedPreferences("hi",Context.MODE_PRIVATE);

			user_id = sp.getString("userid", "");
			password = sp.getString("password", "");
			sender_id = sp.getString("senderid", "");
			company_name = sp.getString("companyname", "");
			contact_no = sp.getString("contactno", "");

			if (user_id.equalsIgnoreCase("") && password.equalsIgnoreCase("") && sender_id.equalsIgnoreCase("")){			
				check_for_name=0;
			}
			else{
				check_for_name=1;
			}

			// Each option is stored as a string; "0" or a missing key means off, and any other
			// value means on.
			incoming_received_checked = sp.getString("incoming_received_checked", "0");
			incoming_missed_checked= sp.getString("incoming_missed_checked", "0");
			dialled_answer_checked = sp.getString("dialled_answer_checked", "0");


			String state= bundle.getString(TelephonyManager.EXTRA_STATE);  
			// The action is checked before the state, so an outgoing-call broadcast is handled
			// here whatever its state extra holds.
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
			{  
				String outgoingnumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);  
				sp.edit().putString("number",outgoingnumber).commit();
				sp.edit().putString("state",state).commit();
				// Direction flag read by the later OFFHOOK and IDLE branches: 0 means outgoing, 1
				// means incoming.
				sp.edit().putInt("state_incoming_outgoing", 0).commit();  
				long currenttimes = System.currentTimeMillis();  
				Log.i("Time Class ", " Time value in millisecinds " + currenttimes);
				sp.edit().putLong("currenttime",currenttimes).commit();
				Log.d("xxxxx", "state_outgoing ");

			}  

			else if(state.equals(TelephonyManager.EXTRA_STATE_RINGING))//rining
			{
				String incomingnumber=bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER); 
				sp.edit().putString("number",incomingnumber).commit();
				sp.edit().putString("state",state).commit();
				sp.edit().putInt("state_incoming_outgoing", 1).commit();  
				// A new ringing call starts as not picked up; OFFHOOK sets this to 1, and IDLE
				// sends the missed-call message only while it is still 0.
				sp.edit().putInt("send_missed_picked", 0).commit();

				long currenttimes = System.currentTimeMillis();
				Log.d("Time Class ", " Time value in millisecinds " + currenttimes);
				sp.edit().putLong("currenttime",currenttimes).commit();
				Log.d("xxxxx", "state_incoming_ ");			
			}
			else if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
			{
				sp.edit().putString("state",state).commit();
				if(sp.getInt("state_incoming_outgoing", 0) == 1){
					// Even with the answered-call message off, the call is marked as picked up so
					// that IDLE does not treat it as missed.
					if (incoming_received_checked.equalsIgnoreCase("0")) {
						sp.edit().putInt("send_missed_picked", 1).commit();


					}
					else{
						sp.edit().putInt("send_missed_picked", 1).commit();
						String phone = sp.getString("number", "");
						// Keeps at most the last ten digits; for example "+441234567890" has 13
						// characters, so substring(3) gives "1234567890", while shorter numbers
						// are kept whole.
						String lastTenDigits = phone.substring( Math.max(0, phone.length() - 10 ) );
						String mesage = "Thanks for contacting "+company_name+", good to hear from you. Keep in touch at "+contact_no+" . SMS by SMS Box app by Acme Media";
						try {
							// Only the message text is URL-encoded; UTF-8 is a charset every Java
							// platform must support.
							mesage = URLEncoder.encode(mesage,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						login_url = ServiceHandler.gateway()+"/API/SendMsg.aspx?uname="+user_id+"&pass="+password+"&send="+sender_id+"&dest="+lastTenDigits+"&msg="+mesage;
						// The other query values are not encoded, so only spaces in them are
						// escaped here.
						login_url = login_url.replace(" ", "%20");
						isInternetPresent = cd.isConnectingToInternet();
						// No request is made without connectivity or when no number was stored for
						// the call.
						if (isInternetPresent && !phone.equals("")) {
							Log.d("xxxxx", "login_url built");
							Log.d("xxxxx", "iiiiiiiiiii "+i);
							callurl();
						}
					}
				}
				else if(sp.getInt("state_incoming_outgoing", 0) == 0){
					Log.d("xxxxx", "state__outgoing ");
					if (!dialled_answer_checked.equalsIgnoreCase("0")) {

						String phone = sp.getString("number", "");
						String lastTenDigits = phone.substring( Math.max(0, phone.length() - 10 ) );
						String mesage = "Thank you for your valuable time. Keep in touch with us:"+company_name+","+contact_no+" SMS by SMS Box app by Acme Media";
						try {
							mesage = URLEncoder.encode(mesage,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						login_url = ServiceHandler.gateway()+"/API/SendMsg.aspx?uname="+user_id+"&pass="+password+"&send="+sender_id+"&dest="+lastTenDigits+"&msg="+mesage;
						login_url = login_url.replace(" ", "%20");

						isInternetPresent = cd.isConnectingToInternet();
						if (isInternetPresent && !phone.equals("")) {
							Log.d("xxxxx", "inernet ");
							Log.d("xxxxx", "iiiiiiiiiii "+i);

							callurl();

						}

					}
				}

			}
			else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
				// Only incoming calls can produce a missed-call message; for outgoing calls IDLE
				// just records the state.
				if(sp.getInt("state_incoming_outgoing", 0) == 1){
					if (sp.getInt("send_missed_picked", 0) == 1) {

					}
					else if(sp.getInt("send_missed_picked", 0) == 0){
						if (!incoming_missed_checked.equalsIgnoreCase("0")) {

							String phone = sp.getString("number", "");
							String lastTenDigits = phone.substring( Math.max(0, phone.length() - 10 ) );
							String mesage = "Sorry we are unable to answer your call right now. We will call you soon. Regards "+company_name+" "+contact_no+"  SMS by SMS Box app by Acme Media";
							try {
								mesage = URLEncoder.encode(mesage,"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							login_url = ServiceHandler.gateway()+"/API/SendMsg.aspx?uname="+user_id+"&pass="+password+"&send="+sender_id+"&dest="+lastTenDigits+"&msg="+mesage;
							login_url = login_url.replace(" ", "%20");
							isInternetPresent = cd.isConnectingToInternet();
							if (isInternetPresent && !phone.equals("")) {
								Log.d("xxxxx", "login_url built");
								callurl();
							}
						}
					}
				}
				else if(sp.getInt("state_incoming_outgoing", 0) == 0){
					//no use
				}

				if (!TelephonyManager.EXTRA_STATE_IDLE.equals(sp.getString("state", null))) {
					sp.edit().putString("state",null).commit();  
				}
				// Records IDLE as the last seen state.
				sp.edit().putString("state",state).commit();  
			}
		}
	}

	/**
	 * Throttles sends per call. After each send, savetime is set to that call's start time plus 60
	 * s. For example, a call starting at 1,000,000 ms sets savetime to 1,060,000; a call starting
	 * at 1,030,000 is skipped and savetime is reset to 0, while one starting at 1,070,000 sends. A
	 * second send for the same call is always skipped, because its start time is below its own
	 * savetime.
	 */
	private void callurl(){
		savetime = sp.getLong("savetime", 0);
		currenttime = sp.getLong("currenttime", 0);

		Log.d("xxxx", "save_time" + savetime);
		Log.d("xxxx", "currenttime" + currenttime);

		if (savetime > currenttime) {

			// Resetting to 0 lets the next call through.
			sp.edit().putLong("savetime",0).commit();
			Log.d("xxxx", "save_time > current time"+savetime);

		} else {
			Log.d("xxxx", "save_time < current time" + savetime);         

			new GetFriendList().execute();

		}
	}

	/**
	 * Performs the GET request to login_url in the background and keeps the response body in
	 * loginresult, which stays null if the request throws.
	 */
	private class GetFriendList extends AsyncTask<Void, Void, Void> {
		String loginresult=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();      
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(login_url);
		try {
				Log.d("Result", "Result");
				HttpResponse response = httpClient.execute(get);
				System.out.println("response..." + response);
				BufferedReader in = new BufferedReader
						(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				// Rebuilds the body line by line, joined with the platform line separator.
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				loginresult = sb.toString();
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}             
			Log.d("xxxx","jsonStr "+loginresult);
			return null;
			}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				// Runs on the main thread after the request finishes. The window is measured from
				// the call's stored start time, not from when the request completed.
				currenttime = sp.getLong("currenttime", 0);
				Log.d("xxxx", "current_time" + currenttime);
				currenttime +=  60 * 1000;
				Log.d("xxxx", "current_time_add_one_min" + currenttime);
				sp.edit().putLong("savetime", currenttime).commit();
			// Shows the gateway's raw reply to the user.
			Toast.makeText(mContext, loginresult, Toast.LENGTH_LONG).show();                  
		}
	}

}
