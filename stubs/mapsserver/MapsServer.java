// Stand-in for the app's maps server, which can't be had here: a small working server on this
// machine (plain JDK HTTP server). It keeps the published maps and one backup per device id:
//   GET  /maps                        the published maps, as a JSON array of MapOnline
//   POST /upload?device_id=&name=     publishes the posted map list under that name
//   GET  /remove?device_id=&id=       removes a map, only for the device that published it
//   POST /backup?device_id=           stores the posted backup of that device
//   GET  /backup?device_id=           hands that device's backup back
package mapsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapsServer {

	// One published map, in the form that the app's MapOnline reads
	static class Published {
		int id;
		String name;
		int view;
		String path;
		String device_id;
	}

	private final HttpServer server;
	private final List<Published> maps = new ArrayList<Published>();
	private final Map<String, String> backups = new HashMap<String, String>();
	private int nextId = 1;

	// Serves on the loopback at the port of the given address
	public MapsServer(String address) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				URI.create(address).getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String device = query.get("device_id");
		String path = exchange.getRequestURI().getPath();
		boolean post = exchange.getRequestMethod().equals("POST");
		if (path.equals("/maps")) {
			answer(exchange, 200, new Gson().toJson(maps));
		} else if (path.equals("/upload") && post && device != null && query.containsKey("name")) {
			Published map = new Published();
			map.id = nextId++;
			map.name = query.get("name");
			map.path = body(exchange);
			map.device_id = device;
			maps.add(map);
			answer(exchange, 200, "Published " + map.name);
		} else if (path.equals("/remove") && device != null && query.containsKey("id")) {
			remove(exchange, device, query.get("id"));
		} else if (path.equals("/backup") && device != null && post) {
			backups.put(device, body(exchange));
			answer(exchange, 200, "Backed up to the server");
		} else if (path.equals("/backup") && backups.containsKey(device)) {
			answer(exchange, 200, backups.get(device));
		} else {
			answer(exchange, 404, "Not found");
		}
	}

	private void remove(HttpExchange exchange, String device, String id) throws IOException {
		for (Published map : maps) {
			if (String.valueOf(map.id).equals(id)) {
				if (!map.device_id.equals(device)) {
					answer(exchange, 403, "Only the device that published a map can remove it");
					return;
				}
				maps.remove(map);
				answer(exchange, 200, "Removed " + map.name);
				return;
			}
		}
		answer(exchange, 404, "No such map");
	}

	private static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
