package com.syrarex.smslite;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

	/** The bulk-SMS gateway's address; the system property "smslite.gateway" points it elsewhere. */
	static String gateway() {
		// Read on every call rather than cached, so tests can repoint it at a loopback gateway
		// after the class has loaded.
		return System.getProperty("smslite.gateway", "http://203.0.113.10");
	}

	/** Makes the request (method 1, GET, the one its callers ask for) and returns the response's body, or null. */
	public String makeServiceCall(String url, int method) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			return EntityUtils.toString(httpClient.execute(new HttpGet(url)).getEntity());
		} catch (IOException e) {
			// Network failure is only printed, so callers get null and must handle it.
			e.printStackTrace();
			return null;
		}
	}
}
