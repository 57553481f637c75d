/*
 * Stand-in for the install counter at install.example, a small working replacement. POST
 * /installcount/app_info.php with form fields app_package and app_name counts one report for that
 * package and answers {"success":1}; without app_package it answers {"success":0}. It listens on
 * port 80 at the address that stubs/hosts gives install.example.
 * Alone: java -Djdk.net.hosts.file=stubs/hosts stubs/InstallCounter.java
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstallCounter {

	private final HttpServer server;
	private final Map<String, Integer> counts = new ConcurrentHashMap<>();

	public InstallCounter() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("install.example"), 80), 0);
		server.createContext("/installcount/app_info.php", ex -> {
			String body = new BufferedReader(new InputStreamReader(ex.getRequestBody(), "UTF-8")).readLine();
			String pkg = null;
			for (String field : (body == null ? "" : body).split("&")) {
				if (field.startsWith("app_package=")) {
					pkg = URLDecoder.decode(field.substring(12), "UTF-8");
				}
			}
			if (pkg != null) {
				counts.merge(pkg, 1, Integer::sum);
			}
			byte[] reply = ("{\"success\":" + (pkg == null ? 0 : 1) + "}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	/** Reports counted for this package. */
	public int count(String app_package) {
		return counts.getOrDefault(app_package, 0);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new InstallCounter();
	}
}
