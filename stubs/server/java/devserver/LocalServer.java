// Local stand-in for the app's server: the JDK HttpServer every request of the app reaches as a proxy; routes on the path tail.
package devserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local dev server: stands in for the app's server, whose HTTP API does not exist here. Plain JDK
 * HttpServer; every request of the app reaches it as a proxy request (see pointAppAt), whatever
 * host or fixed address it names, and is routed on its path tail. State is kept in memory (Store),
 * seeded from devserver/data.json.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=devserver.LocalServer -Dexec.args=8089
 */
public final class LocalServer {
	interface Route {
		Reply handle(Req r) throws Exception;
	}

	private static volatile LocalServer current;

	final Store store;
	final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer http;
	private final ExecutorService pool;

	private LocalServer(int port) throws IOException {
		store = new Store();
		AccountRoutes.register(this);
		HomeRoutes.register(this);
		TeacherRoutes.register(this);
		CourseVideoRoutes.register(this);
		SchoolRoutes.register(this);
		PaperRoutes.register(this);
		OrderRoutes.register(this);
		TaskRoutes.register(this);
		MiscRoutes.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "devserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
	}

	/** Starts a server on the port (0 = a free one); it becomes the one the test hooks act on. */
	public static LocalServer start(int port) {
		try {
			LocalServer s = new LocalServer(port);
			s.http.start();
			current = s;
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		if (current == this) {
			current = null;
		}
	}

	/** Sends every plain-http request of this JVM (any host, any address) to the server. */
	public static void pointAppAt(LocalServer s) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	// ---- test hooks (a test's own calls; nothing in the app reaches them)

	/** Marks an unpaid, unexpired order paid as a payment provider would (recharge, subscription, video). */
	public static boolean markPaid(String tradeNo) {
		LocalServer s = current;
		if (s == null) {
			return false;
		}
		synchronized (s.store) {
			Store.Order o = s.store.order(tradeNo);
			if (o == null || o.state == 1 || o.state == 3 || s.store.expired(o)) {
				return false;
			}
			s.store.complete(o, o.mode == 0 ? 1 : o.mode);
			return true;
		}
	}

	/** The SMS code last issued for a phone (what the user would read on it), or null. */
	public static String smsCode(String phone) {
		LocalServer s = current;
		if (s == null) {
			return null;
		}
		synchronized (s.store) {
			Store.Sms sms = s.store.sms.get(phone);
			return sms == null ? null : sms.code;
		}
	}

	/** Moves the server's clock forward (codes, orders and subscriptions expire by it). */
	public static void advanceClock(long millis) {
		LocalServer s = current;
		if (s != null) {
			synchronized (s.store) {
				s.store.clockOffset += millis;
			}
		}
	}

	/** The coin balance of a user, or -1 if there is no such user. */
	public static int coins(int userId) {
		LocalServer s = current;
		if (s == null) {
			return -1;
		}
		synchronized (s.store) {
			Store.User u = s.store.user(userId);
			return u == null ? -1 : u.coins;
		}
	}

	/** The event ids (uniqueCode) the app's analytics sent one at a time, in order. */
	public static List<String> analyticsEvents() {
		List<String> ids = new ArrayList<String>();
		LocalServer s = current;
		if (s != null) {
			synchronized (s.store) {
				for (Map<String, Object> e : s.store.analytics) {
					Object id = ((Map<?, ?>) e.get("params")).get("uniqueCode");
					if (id != null) {
						ids.add(id.toString());
					}
				}
			}
		}
		return ids;
	}

	// ---- dispatch

	void route(String key, Route r) {
		routes.put(key, r);
	}

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = handle(ex);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.env(3201, "server error: " + e, null);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
			ex.sendResponseHeaders(reply.status, -1);
		} else {
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		}
		ex.close();
	}

	private Reply handle(HttpExchange ex) throws Exception {
		URI uri = ex.getRequestURI();
		String rawPath = uri.getRawPath();
		String rawQuery = uri.getRawQuery();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		byte[] body = Req.readAll(ex.getRequestBody());
		Req r = new Req(ex.getRequestMethod(), host, rawPath, rawQuery,
				ex.getRequestHeaders().getFirst("Content-Type"), body);
		synchronized (store) {
			Route route = find(r.segments);
			return route != null ? route.handle(r) : Media.serve(store, r);
		}
	}

	/** The route whose key is the longest tail of the path. */
	private Route find(List<String> segments) {
		for (int i = 0; i < segments.size(); i++) {
			Route r = routes.get(String.join("/", segments.subList(i, segments.size())));
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		LocalServer s = start(port);
		System.out.println("devserver listening on 127.0.0.1:" + s.port()
				+ " (use it as an HTTP proxy, e.g. curl -x 127.0.0.1:" + s.port() + " http://api.example/...)");
		Thread.currentThread().join();
	}
}
