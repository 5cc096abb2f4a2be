// Stand-in for the freight platform's backend (and SMS gateway): its HTTPS API (port 443) and image hosts on 127.0.0.1.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FreightServer {
	private static HttpServer server;
	private static HttpsServer api;
	private static Backend backend;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("Freight backend stand-in on 127.0.0.1:" + port + " (images) and :443 (API). Seed shipper accounts (mobile / password):");
		for (JsonObject u : backend.users.values()) {
			if ("2".equals(Backend.s(u, "userType"))) System.out.println("  " + Backend.s(u, "mobile") + " / " + Backend.s(u, "passwd"));
		}
		Thread.currentThread().join();
	}

	/**
	 * Binds 127.0.0.1:port (images) and 127.0.0.1:443 (the API, over TLS with the build's test key) with a fresh state
	 * from the seed file.
	 */
	public static synchronized void start(int port) {
		try {
			backend = new Backend(System.getProperty("freight.seed", "stubs/server/seed.json"),
					System.getProperty("freight.citydb", "src/main/assets/city.db"));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			api.setHttpsConfigurator(new HttpsConfigurator(tls(System.getProperty("freight.keystore", "target/ssl/server.p12"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", FreightServer::handle);
		server.start();
		api.createContext("/", FreightServer::handle);
		api.start();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		api.stop(0);
		server = null;
	}

	private static SSLContext tls(String keystore) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/** The last code "sent" by SMS to this mobile. */
	public static String lastSmsCode(String mobile) {
		return backend.lastSmsCode(mobile);
	}

	private static void handle(HttpExchange x) throws IOException {
		// A path with a leading "//" parses as an authority, so the raw text is read.
		String path = x.getRequestURI().toString().replaceFirst("^/+", "").replaceFirst("\\?.*", "");
		byte[] body = null;
		String type = "application/json;charset=UTF-8";
		if ("GET".equals(x.getRequestMethod())) {
			body = backend.image(path);
			type = body != null && body.length > 0 && body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
		} else if (path.startsWith("app/") && x instanceof HttpsExchange) {
			String reply = backend.reply(path.substring(4), form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (reply != null) body = reply.getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}
}
