package com.syrarex.smslite;

import static com.syrarex.smslite.GatewayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import gateway.SmsGateway;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceReceiverTest {

	/**
	 * The number carries a country code, but the gateway must receive the last ten digits,
	 * 9876543210, as destination.
	 */
	private static final String CALLER = "+919876543210";

	private SmsGateway gateway;
	private Context context;
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		// One account, shop, with 25 credits, so one sent message leaves 24, the count sentText
		// expects in the toast.
		gateway = GatewayFixture.startGateway("shop:secret:25");
		GatewayFixture.setNetwork(true);
		context = RuntimeEnvironment.getApplication();
		sp = context.getSharedPreferences("hi", 0);
		sp.edit().putString("userid", "shop").putString("password", "secret").putString("senderid", "SHOPIN")
				.putString("companyname", "Acme Shop").putString("contactno", "5550100").commit();
	}

	@After
	public void tearDown() {
		// Each test starts its own gateway on a fresh port, so the port is released here.
		gateway.stop();
	}

	private void switchOn(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast to the receiver before the test takes its
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void phoneState(String state, String number) {
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	private void dial(String number) {
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
	}

	/** The one message the gateway took, after the receiver's toast showed the gateway's answer. */
	private String sentText() throws Exception {
		// The reply arrives asynchronously, so the test polls for the toast. The expected text
		// ends in a newline that the gateway's own reply does not contain.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Message sent to 9876543210. Credits left: 24\n", ShadowToast.getTextOfLatestToast());
		assertEquals(1, gateway.messages.size());
		assertEquals("SHOPIN", gateway.messages.get(0).sender);
		assertEquals("9876543210", gateway.messages.get(0).destination);
		return gateway.messages.get(0).text;
	}

	@Test
	public void missedCallGetsTheSorryMessage() throws Exception {
		switchOn("incoming_missed_checked", "1");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, CALLER);
		// Ringing followed by idle with no offhook in between is the missed-call path. Only the
		// ringing broadcast carries the number, so later states pass null.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals("Sorry we are unable to answer your call right now. We will call you soon. Regards Acme Shop 5550100  SMS by SMS Box app by Acme Media", sentText());
	}

	@Test
	public void answeredCallGetsTheThanksMessage() throws Exception {
		switchOn("incoming_received_checked", "1");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, CALLER);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertEquals("Thanks for contacting Acme Shop, good to hear from you. Keep in touch at 5550100 . SMS by SMS Box app by Acme Media", sentText());
	}

	@Test
	public void answeredDialledCallGetsTheThankYouMessage() throws Exception {
		// earlierCall is now minus 600000 ms, ten minutes back, and savetime is 60000 ms after it,
		// which places the previous message well before this call.
		long earlierCall = System.currentTimeMillis() - 10 * 60 * 1000;
		sp.edit().putLong("currenttime", earlierCall).putLong("savetime", earlierCall + 60 * 1000).commit(); // a message sent ten minutes ago
		switchOn("dialled_answer_checked", "1");
		// The outgoing-call broadcast carries the dialled number, and the offhook that follows
		// marks the call as answered.
		dial(CALLER);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertEquals("Thank you for your valuable time. Keep in touch with us:Acme Shop,5550100 SMS by SMS Box app by Acme Media", sentText());
	}

	@Test
	public void sendsNothingWithItsSwitchOffForAnAnsweredCallThatEndsOrToAHiddenNumber() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, CALLER);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		switchOn("incoming_missed_checked", "1");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, CALLER);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		dial(CALLER);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		switchOn("incoming_received_checked", "1");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

		// With nothing sent, waitFor runs its full three seconds, giving any stray send time to
		// reach the gateway before the test asserts that none did.
		waitFor(() -> !gateway.messages.isEmpty());
		assertEquals(0, gateway.messages.size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
