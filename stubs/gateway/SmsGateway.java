/*
 * Stand-in for the bulk-SMS gateway that the app calls (not the real gateway): its HTTP API
 * GET /API/BalAlert.aspx?uname&pass and GET /API/SendMsg.aspx?uname&pass&send&dest&msg,
 * on loopback, with accounts from the command line. It keeps the messages it takes.
 *   java stubs/gateway/SmsGateway.java PORT user:pass:credits ...
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmsGateway {

	/** A message the gateway took. */
	public static class Message {
		public final String sender, destination, text;

		Message(String sender, String destination, String text) {
			this.sender = sender;
			this.destination = destination;
			this.text = text;
		}
	}

	public final List<Message> messages = new CopyOnWriteArrayList<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, Integer> credits = new HashMap<>();
	private final HttpServer server;

	/** Port 0 takes a free one. Each account is user:pass:credits. */
	public SmsGateway(int port, String... accounts) throws IOException {
		for (String account : accounts) {
			String[] f = account.split(":", 3);
			passwords.put(f[0], f[1]);
			credits.put(f[0], Integer.parseInt(f[2]));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/API/BalAlert.aspx", exchange -> answer(exchange, balance(query(exchange))));
		server.createContext("/API/SendMsg.aspx", exchange -> answer(exchange, send(query(exchange))));
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private boolean known(Map<String, String> q) {
		return q.get("pass") != null && q.get("pass").equals(passwords.get(q.get("uname")));
	}

	private synchronized String balance(Map<String, String> q) {
		return known(q) ? String.valueOf(credits.get(q.get("uname"))) : "Error: invalid user or password";
	}

	private synchronized String send(Map<String, String> q) {
		if (!known(q)) return "Error: invalid user or password";
		String sender = q.getOrDefault("send", ""), destination = q.getOrDefault("dest", ""), text = q.getOrDefault("msg", "");
		if (sender.isEmpty() || destination.isEmpty() || text.isEmpty()) return "Error: sender, destination and message are needed";
		String user = q.get("uname");
		int left = credits.get(user);
		if (left == 0) return "Error: no credits left";
		credits.put(user, --left);
		messages.add(new Message(sender, destination, text));
		System.out.println("SMS from " + sender + " to " + destination + ": " + text);
		return "Message sent to " + destination + ". Credits left: " + left;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return q;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		SmsGateway gateway = new SmsGateway(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("SMS gateway stand-in on " + gateway.address());
	}
}
