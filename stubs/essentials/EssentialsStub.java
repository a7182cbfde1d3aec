/*
 * Replacement for the Essentials catalogue and analytics server, which the project can't have.
 *
 * It listens on 127.0.0.1 and answers the app's GET requests under /isathub/web/:
 *   version                  the catalogue's version number, as plain text;
 *   recommended?device&apn   the catalogue as JSON, with the apps whose Device list holds the
 *                            request's device and whose Apn is empty or the request's apn; each
 *                            Image names a file beside the catalogue and becomes its address here;
 *   img/<file>               that image;
 *   stats?Archive=<json>     keeps the Analytics records the archive carries and answers how many.
 * The catalogue comes from catalogue.json in the given folder and is kept in memory: tests change
 * it through catalogue(). With setFailing(true) every request gets HTTP 500.
 *
 * Standalone: java -cp target/test-classes:$(cat target/classpath.txt) stubs.essentials.EssentialsStub <port>
 */
package stubs.essentials;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EssentialsStub {

	private static final String BASE = "/isathub/web/";

	private final int m_port;
	private final File m_folder;
	private final JSONObject m_catalogue;
	private final List<JSONObject> m_records = new ArrayList<>();
	private final List<String> m_requests = new ArrayList<>();
	private boolean m_failing;
	private HttpServer m_server;

	public EssentialsStub(int port, File folder) throws IOException, JSONException {
		m_port = port;
		m_folder = folder;
		m_catalogue = new JSONObject(new String(Files.readAllBytes(new File(folder, "catalogue.json").toPath()),
				StandardCharsets.UTF_8));
	}

	public synchronized void start() throws IOException {
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), m_port), 0);
		m_server.createContext(BASE, this::handle);
		m_server.start();
	}

	/** Not synchronized: stopping waits for a request in progress, which holds the lock. */
	public void stop() {
		if (m_server != null)
			m_server.stop(0);
	}

	public synchronized int getPort() {
		return m_server.getAddress().getPort();
	}

	/** The catalogue it serves; changes to it show in the next answers. */
	public synchronized JSONObject catalogue() {
		return m_catalogue;
	}

	public synchronized void setFailing(boolean failing) {
		m_failing = failing;
	}

	/** The analytics records kept so far. */
	public synchronized List<JSONObject> getRecords() {
		return new ArrayList<>(m_records);
	}

	/** Each request's path and decoded query, in order. */
	public synchronized List<String> getRequests() {
		return new ArrayList<>(m_requests);
	}

	public static void main(String[] args) throws Exception {
		EssentialsStub stub = new EssentialsStub(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				new File("stubs/essentials"));
		stub.start();
		System.out.println("Essentials server stand-in listening on 127.0.0.1:" + stub.getPort());
		Thread.sleep(Long.MAX_VALUE);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(BASE.length());
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		int status = 200;
		String type = "text/plain";
		byte[] body;
		synchronized (this) {
			m_requests.add(name + query);
			try {
				File image = new File(m_folder, name.substring(name.indexOf('/') + 1));
				if (m_failing) {
					status = 500;
					body = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
				} else if (name.equals("version")) {
					body = m_catalogue.getJSONObject("Version").getString("Number").getBytes(StandardCharsets.UTF_8);
				} else if (name.equals("recommended")) {
					type = "application/json";
					body = recommended(query.get("device"), query.get("apn")).toString().getBytes(StandardCharsets.UTF_8);
				} else if (name.equals("stats")) {
					body = String.valueOf(keep(new JSONObject(query.get("Archive")))).getBytes(StandardCharsets.UTF_8);
				} else if (name.startsWith("img/") && image.getParentFile().equals(m_folder) && image.isFile()) {
					type = "image/png";
					body = Files.readAllBytes(image.toPath());
				} else {
					status = 404;
					body = "Not Found".getBytes(StandardCharsets.UTF_8);
				}
			} catch (JSONException | NullPointerException e) {
				status = 400;
				body = "Bad Request".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject recommended(String device, String apn) throws JSONException {
		JSONObject catalogue = new JSONObject(m_catalogue.toString());
		JSONArray all = catalogue.getJSONArray("RecommendedApps");
		JSONArray apps = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject app = all.getJSONObject(i);
			List<String> devices = Arrays.asList(((String) app.remove("Device")).split(","));
			String forApn = (String) app.remove("Apn");
			if (devices.contains(device) && (forApn.isEmpty() || forApn.equals(apn))) {
				app.put("Image", "http://127.0.0.1:" + getPort() + BASE + "img/" + app.getString("Image"));
				apps.put(app);
			}
		}
		catalogue.put("RecommendedApps", apps);
		return catalogue;
	}

	private int keep(JSONObject archive) throws JSONException {
		JSONArray analytics = archive.getJSONArray("Analytics");
		for (int i = 0; i < analytics.length(); i++)
			m_records.add(analytics.getJSONObject(i));
		return analytics.length();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return params;
	}
}
