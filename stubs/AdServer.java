/*
 * Stand-in for the ad server at ads.example (an ad service: a plain stand-in, not rebuilt). It
 * serves the ads of the inventory that its caller gives it: one ad a line, "banner-file link", the
 * banner files beside the inventory. POST /service/image_fetch_banner.php answers a JSON array of
 * {"success":1,"imgpath":URL of the banner here,"url":link}, or [{"success":0}] when it holds no
 * ad; GET /banner-file serves a banner. It listens on port 80 at the address that stubs/hosts
 * gives ads.example. Alone: java -Djdk.net.hosts.file=stubs/hosts stubs/AdServer.java stubs/ads.txt
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AdServer {

	private final HttpServer server;

	public AdServer(Path inventory) throws IOException {
		List<String[]> ads = new ArrayList<>();
		for (String line : Files.readAllLines(inventory)) {
			if (!line.trim().isEmpty()) {
				ads.add(line.trim().split("\\s+"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("ads.example"), 80), 0);
		server.createContext("/service/image_fetch_banner.php", ex -> {
			if (!"POST".equals(ex.getRequestMethod())) {
				reply(ex, 405, new byte[0]);
				return;
			}
			StringBuilder json = new StringBuilder();
			for (String[] ad : ads) {
				json.append(json.length() == 0 ? "[" : ",").append("{\"success\":1,\"imgpath\":\"http://")
						.append(ex.getRequestHeaders().getFirst("Host")).append('/').append(ad[0])
						.append("\",\"url\":\"").append(ad[1]).append("\"}");
			}
			reply(ex, 200, (ads.isEmpty() ? "[{\"success\":0}]" : json + "]").getBytes("UTF-8"));
		});
		for (String[] ad : ads) {
			Path banner = inventory.toAbsolutePath().resolveSibling(ad[0]);
			server.createContext("/" + ad[0], ex -> reply(ex, 200, Files.readAllBytes(banner)));
		}
		server.start();
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new AdServer(Paths.get(args[0]));
	}
}
