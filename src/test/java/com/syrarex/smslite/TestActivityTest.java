package com.syrarex.smslite;

import static com.syrarex.smslite.GatewayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import gateway.SmsGateway;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private SmsGateway gateway;
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		// Saved or typed credentials are shop and secret, which match this account, so the balance
		// shown is "25".
		gateway = GatewayFixture.startGateway("shop:secret:25");
		GatewayFixture.setNetwork(true);
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("hi", 0);
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	private TestActivity open() {
		return Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	private static String text(TestActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean checked(TestActivity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	/**
	 * Stores the same values that fill types, with only the missed-call switch on.
	 */
	private void saveAccount() {
		sp.edit().putString("userid", "shop").putString("password", "secret").putString("senderid", "SHOPIN")
				.putString("companyname", "Acme Shop").putString("contactno", "5550100")
				.putString("incoming_missed_checked", "1").commit();
	}

	/**
	 * Only the three credential fields vary between tests; company name and contact number are
	 * always the same.
	 */
	private void fill(TestActivity screen, String userid, String password, String senderid) {
		((EditText) screen.findViewById(R.id.editText_userid)).setText(userid);
		((EditText) screen.findViewById(R.id.editText_password)).setText(password);
		((EditText) screen.findViewById(R.id.editText_senderid)).setText(senderid);
		((EditText) screen.findViewById(R.id.editText_companyname)).setText("Acme Shop");
		((EditText) screen.findViewById(R.id.editText_contactno)).setText("5550100");
	}

	@Test
	public void opensWithTheSavedAccountAndItsBalance() throws Exception {
		saveAccount();
		TestActivity screen = open();

		assertEquals("shop", text(screen, R.id.editText_userid));
		assertEquals("secret", text(screen, R.id.editText_password));
		assertEquals("SHOPIN", text(screen, R.id.editText_senderid));
		assertEquals("Acme Shop", text(screen, R.id.editText_companyname));
		assertEquals("5550100", text(screen, R.id.editText_contactno));
		assertTrue(checked(screen, R.id.checkBox_misscall));
		// Only the missed-call switch was saved, so the other three must come up unchecked.
		assertFalse(checked(screen, R.id.checkBox_enableall) || checked(screen, R.id.checkBox_answercall)
				|| checked(screen, R.id.checkBoxdialled_answercall));
		// The balance arrives asynchronously, so the test polls until textView6 is filled.
		waitFor(() -> !text(screen, R.id.textView6).isEmpty());
		assertEquals("25", text(screen, R.id.textView6));
	}

	@Test
	public void saveStoresTheAccountAndShowsItsBalance() throws Exception {
		TestActivity screen = open();
		fill(screen, "shop", "secret", "SHOPIN");
		screen.findViewById(R.id.save).performClick();

		// The toast is checked straight after the click, so it is shown before the balance reply
		// arrives.
		assertEquals("Your values have been saved", ShadowToast.getTextOfLatestToast());
		assertEquals("shop", sp.getString("userid", null));
		assertEquals("secret", sp.getString("password", null));
		assertEquals("SHOPIN", sp.getString("senderid", null));
		assertEquals("Acme Shop", sp.getString("companyname", null));
		assertEquals("5550100", sp.getString("contactno", null));
		waitFor(() -> !text(screen, R.id.textView6).isEmpty());
		assertEquals("25", text(screen, R.id.textView6));
	}

	@Test
	public void cancelClosesTheScreen() {
		TestActivity screen = open();
		screen.findViewById(R.id.cancel).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void messageSwitchesAreStoredAndComeBack() {
		TestActivity screen = open();
		// One click on enable-all checks all three message switches and stores "1" under all four
		// keys.
		screen.findViewById(R.id.checkBox_enableall).performClick();
		assertTrue(checked(screen, R.id.checkBox_misscall) && checked(screen, R.id.checkBox_answercall)
				&& checked(screen, R.id.checkBoxdialled_answercall));
		for (String key : new String[] {"enable_all_checked", "incoming_missed_checked", "incoming_received_checked", "dialled_answer_checked"}) {
			assertEquals(key, "1", sp.getString(key, null));
		}

		// Unticking one switch stores "0" for it and also clears enable_all_checked.
		screen.findViewById(R.id.checkBox_misscall).performClick();
		assertEquals("0", sp.getString("incoming_missed_checked", null));
		assertEquals("0", sp.getString("enable_all_checked", null));

		// A second activity reads the stored switches back; the two switches left on must still be
		// checked.
		TestActivity again = open();
		assertFalse(checked(again, R.id.checkBox_enableall) || checked(again, R.id.checkBox_misscall));
		assertTrue(checked(again, R.id.checkBox_answercall) && checked(again, R.id.checkBoxdialled_answercall));
	}

	// error paths

	@Test
	public void withoutNetworkItSaysSoAndAsksNothing() {
		saveAccount();
		// The network is marked disconnected before the screen opens, so the check made at startup
		// fails.
		GatewayFixture.setNetwork(false);
		TestActivity screen = open();

		assertEquals("You Do not have Internet Connection", ShadowToast.getTextOfLatestToast());
		// Idling runs any pending main-thread work. The balance must still be empty, so no balance
		// reply was shown.
		ShadowLooper.idleMainLooper();
		assertEquals("", text(screen, R.id.textView6));
	}

	@Test
	public void saveWithAnEmptyFieldStoresNothing() {
		TestActivity screen = open();
		// A single empty field, here the password, blocks the whole save. userid stays unset
		// because this test stored nothing beforehand.
		fill(screen, "shop", "", "SHOPIN");
		screen.findViewById(R.id.save).performClick();

		assertEquals("Please fill valid fields", ShadowToast.getTextOfLatestToast());
		assertNull(sp.getString("userid", null));
	}
}
