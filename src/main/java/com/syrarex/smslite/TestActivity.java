/*
 * Shows an account form and call-event checkboxes backed by the private preferences file "hi", and
 * fetches an account balance from the gateway. onCreate calls findview to bind views and attach
 * listeners, then copies the stored texts and "0"/"1" flags into the views. If a user id or
 * password is present, it builds login_url and, when a connection is found, starts GetFriendList,
 * whose background call fills _balance for onPostExecute to display. The Save button stores the
 * five text fields and requests the balance again. Each checkbox listener writes its flag to the
 * same preferences as soon as the box changes.
 */
package com.syrarex.smslite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TestActivity extends Activity{

	private EditText userid,password,senderid,company_name,contact_no;
	private RelativeLayout save,cancel;
	private TextView balance; 
	private CheckBox callbusy,misscall,answercall,enableall,dialled_answercall,dialled_noanswercall;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	String login_url;
	String _user_id,_password,_sender_id,_companyname,_contactno;
	String _balance;
	SharedPreferences sp;
	/**
	 * Hold the "0"/"1" flag strings read from preferences in onCreate; "1" means checked.
	 */
	String enable_all,incoming_busy,incoming_received,incoming_missed,dialled_answer,dialled_noanswer,incoming_received_checked,incoming_missed_checked,dialled_answer_checked;
	String password_id,user_id,getsender_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		cd = new ConnectionDetector(getApplicationContext());
		findview();
		// sp must be assigned before the setChecked calls below, because those calls can fire the
		// listeners attached in findview, and the listeners write through sp.
		sp=getSharedPreferences("hi", MODE_PRIVATE);
		_user_id=sp.getString("userid", "");
		_password=sp.getString("password", "");
		_sender_id=sp.getString("senderid", "");
		_companyname=sp.getString("companyname", "");
		_contactno=sp.getString("contactno", "");
		
		
		userid.setText(_user_id);
		password.setText(_password);
		senderid.setText(_sender_id);
		company_name.setText(_companyname);
		contact_no.setText(_contactno);
		
		// A missing key defaults to "0", and any other stored value checks the box. When the
		// stored value is "1", checking enableall fires its listener, which checks the three other
		// boxes and writes "1" for their keys, so the reads below then also return "1".
		enable_all=sp.getString("enable_all_checked", "0");
		if(enable_all.equalsIgnoreCase("0")){
			enableall.setChecked(false);
		}
		else{
			enableall.setChecked(true);
		}
		
		incoming_received_checked=sp.getString("incoming_received_checked", "0");
		if(incoming_received_checked.equalsIgnoreCase("0")){
			answercall.setChecked(false);
		}
		else{
			answercall.setChecked(true);
		}
		
		incoming_missed_checked=sp.getString("incoming_missed_checked", "0");
		if(incoming_missed_checked.equalsIgnoreCase("0")){
			misscall.setChecked(false);
		}
		else{
			misscall.setChecked(true);
		}
		
		dialled_answer_checked=sp.getString("dialled_answer_checked", "0");
		if(dialled_answer_checked.equalsIgnoreCase("0")){
			dialled_answercall.setChecked(false);
		}
		else{
			dialled_answercall.setChecked(true);
		}
		
		// The balance is requested when at least one of user id or password is non-empty.
		// Uri.encode escapes each value so it stays a single query parameter; for example "a b&c"
		// becomes "a%20b%26c".
		if(!userid.getText().toString().equalsIgnoreCase("") || !(password.getText().toString().equalsIgnoreCase("")))
		{
			login_url=ServiceHandler.gateway()+"/API/BalAlert.aspx?uname="+Uri.encode(userid.getText().toString())+"&pass="+Uri.encode(password.getText().toString());
			isInternetPresent = cd.isConnectingToInternet();

			// check for Internet status
			if (isInternetPresent) {
				// Internet Connection is Present
				// make HTTP requests
				new GetFriendList().execute();
			} else {
				// Internet connection is not present
				// Ask user to connect to Internet
				Toast.makeText(this, "You Do not have Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Binds every view used elsewhere and attaches the listeners, so it must run after
	 * setContentView and before any view field is read.
	 */
	private void findview() {
		
		userid=(EditText) findViewById(R.id.editText_userid);
		password=(EditText) findViewById(R.id.editText_password);
		senderid=(EditText) findViewById(R.id.editText_senderid);
		company_name=(EditText) findViewById(R.id.editText_companyname);
		contact_no=(EditText) findViewById(R.id.editText_contactno);
		 balance=(TextView) findViewById(R.id.textView6);

		save=(RelativeLayout) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				String message;
				// User id, password and sender id are required; company name and contact number
				// are optional and are saved as "" when blank.
				if(userid.getText().length()>0 && password.getText().length()>0 && senderid.getText().length()>0 ){
					
					String user_id=userid.getText().toString();
					String password_id=password.getText().toString();
					String sender_id=senderid.getText().toString();
					String companyname;
					if(company_name.getText().toString().length()>0){
						companyname=company_name.getText().toString();
					}
					else{
						companyname="";
					}
					String contactno;
					if(contact_no.getText().toString().length()>0){
						contactno=contact_no.getText().toString();
					}
					else{
						contactno="";
					}
					
					
					// Rebuilds login_url from the current text and starts a new balance request
					// without the connectivity check that onCreate makes.
					if( !userid.getText().toString().equalsIgnoreCase("") || 
							!(password.getText().toString().equalsIgnoreCase(""))){
					login_url=ServiceHandler.gateway()+"/API/BalAlert.aspx?uname="+Uri.encode(userid.getText().toString())+"&pass="+
					Uri.encode(password.getText().toString());
					new GetFriendList().execute();
					}
					// The values are saved right after the task starts, without waiting for its
					// result.
					addtoprefrences(user_id,password_id,sender_id,companyname,contactno);
					Toast.makeText(TestActivity.this, "Your values have been saved", Toast.LENGTH_SHORT).show();
				}
			else{
					message="Please fill valid fields";
					showtoast(message);
				}
			}
		});
		
		cancel=(RelativeLayout) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//checkbox
		enableall=(CheckBox) findViewById(R.id.checkBox_enableall);
		// Checking or unchecking enableall sets all three call boxes to the same state. Each of
		// those setChecked calls that changes a box also fires that box's own listener, so the
		// same key can be written twice with the same value.
		enableall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					misscall.setChecked(true);
					answercall.setChecked(true);
					dialled_answercall.setChecked(true);
					sp.edit().putString("enable_all_checked", "1").commit();
					sp.edit().putString("incoming_missed_checked", "1").commit();
					sp.edit().putString("incoming_received_checked", "1").commit();
					sp.edit().putString("dialled_answer_checked", "1").commit();
					
				}
				else{
					
					misscall.setChecked(false);
					answercall.setChecked(false);
					dialled_answercall.setChecked(false);
					sp.edit().putString("enable_all_checked", "0").commit();
					sp.edit().putString("incoming_missed_checked", "0").commit();
					sp.edit().putString("incoming_received_checked", "0").commit();
					sp.edit().putString("dialled_answer_checked", "0").commit();	
				}
				
			}
		});

		misscall=(CheckBox) findViewById(R.id.checkBox_misscall);
		misscall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking one box clears only the stored enable_all flag. The enableall box
				// stays checked on screen until the activity is recreated and reads "0".
				if(isChecked){
					sp.edit().putString("incoming_missed_checked", "1").commit();
				}
				else{
					sp.edit().putString("incoming_missed_checked", "0").commit();
					sp.edit().putString("enable_all_checked", "0").commit();
				}
			}
		});

		// Same pattern as misscall, for the incoming_received_checked key.
		answercall=(CheckBox) findViewById(R.id.checkBox_answercall);
		answercall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					sp.edit().putString("incoming_received_checked", "1").commit();
				}
				else{
					sp.edit().putString("incoming_received_checked", "0").commit();
					sp.edit().putString("enable_all_checked", "0").commit();
				}
			}
		});

		
		// Same pattern as misscall, for the dialled_answer_checked key.
		dialled_answercall=(CheckBox) findViewById(R.id.checkBoxdialled_answercall);
		dialled_answercall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					sp.edit().putString("dialled_answer_checked", "1").commit();
				}
				else{
					sp.edit().putString("dialled_answer_checked", "0").commit();
					sp.edit().putString("enable_all_checked", "0").commit();
				}
			}
		});
		
	}

	protected void showtoast(String message) {
		
		Toast.makeText(TestActivity.this, message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Commits each key separately, and each commit writes to storage synchronously. It opens a new
	 * handle to the same "hi" file, so later reads through the sp field see these values.
	 */
	protected void addtoprefrences(String user_id, String password_id, String sender_id,String companyname,String contactno) {

		SharedPreferences sp=getSharedPreferences("hi", MODE_PRIVATE);
		sp.edit().putString("userid", user_id).commit();
		sp.edit().putString("password", password_id).commit();
		sp.edit().putString("senderid", sender_id).commit();
		sp.edit().putString("companyname", companyname).commit();
		sp.edit().putString("contactno", contactno).commit();
	}

	/**
	 * Fetches the balance off the main thread. The response is passed through the _balance field,
	 * not through the AsyncTask result type, and is shown in onPostExecute on the main thread.
	 */
	private class GetFriendList extends AsyncTask<Void, Void, Void> {
	  	
     @Override
     protected void onPreExecute() {
         super.onPreExecute();
    }
     /**
      * Reads login_url when the task runs, so it uses the URL last built by onCreate or the Save
      * handler.
      */
     @Override
     protected Void doInBackground(Void... arg0) {
         // Creating service handler class instance
         ServiceHandler sh = new ServiceHandler();
         
         // Making a request to url and getting response
         _balance=sh.makeServiceCall(login_url, 1);
         return null;
     }
    @Override
    protected void onPostExecute(Void result) {
    	super.onPostExecute(result);  
    	// Shows whatever text makeServiceCall returned.
    	balance.setText(_balance);
    }    
   	}
}
