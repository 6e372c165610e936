package com.syrarex.smslite;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import gateway.SmsGateway;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the settings screen's and the call receiver's tests share. */
class GatewayFixture {

	/** Starts the gateway's stand-in on a free loopback port and points the app's gateway setting at it. */
	static SmsGateway startGateway(String... accounts) throws IOException {
		// Port 0 lets the system pick a free port, so runs don't clash.
		SmsGateway gateway = new SmsGateway(0, accounts);
		// This property is JVM-wide and ServiceHandler reads it per call, so it must be set before
		// the screen or receiver makes a request.
		System.setProperty("smslite.gateway", gateway.address());
		return gateway;
	}

	static void setNetwork(boolean connected) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The last argument sets isConnected, which is what ConnectionDetector checks.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Idles the main looper, where AsyncTask's onPostExecute runs, until done or about three seconds have passed. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 300 rounds of 10 ms gives the three seconds. On timeout it returns quietly, leaving the
		// next assertion to fail.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
