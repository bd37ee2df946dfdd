// Stand-in for the feedback server that EmailUtils posts to (http://feedback.example/api/feedbacks/postfeedback).
// The JVM setting -Djdk.net.hosts.file=stubs/hosts maps feedback.example to 127.0.0.1, where this server listens on port 80.
// It accepts the form post, answers OK and records each post's decoded form fields, so that tests can read what arrived.
package mobi.selvito.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer {
	public static final String PATH = "/api/feedbacks/postfeedback";

	private static HttpServer server;
	private static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		received.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status = 405;
				if ("POST".equals(exchange.getRequestMethod())) {
					record(decode(readAll(exchange.getRequestBody())));
					status = 200;
				}
				byte[] answer = (status == 200 ? "OK" : "POST only").getBytes("UTF-8");
				exchange.sendResponseHeaders(status, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The posts received since the server started, each as its form fields. */
	public static synchronized List<Map<String, String>> received() {
		return new ArrayList<Map<String, String>>(received);
	}

	private static synchronized void record(Map<String, String> fields) {
		received.add(fields);
		System.out.println("feedback received: " + fields);
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	private static Map<String, String> decode(String form) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return fields;
	}

	/** Runs the server on its own until the process is stopped, printing each post. */
	public static void main(String[] args) throws IOException {
		start();
		System.out.println("feedback server on http://127.0.0.1:80" + PATH);
	}
}
