package devserver;

import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The local server's rules that the account jobs rest on, asked through it as an HTTP proxy. */
public class LocalServerRulesTest {
	private LocalServer server;

	@Before
	public void start() {
		server = LocalServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	private String post(String url, String form) throws Exception {
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(Req.readAll(c.getInputStream()), StandardCharsets.UTF_8);
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	@Test
	public void loginRefusesWrongPassword() throws Exception {
		String url = "http://service.example/service/user/app/applogin";
		String wrong = Base64.getEncoder().encodeToString(Crypto.md5("654321").getBytes(StandardCharsets.UTF_8));
		String right = Base64.getEncoder().encodeToString(Crypto.md5("123456").getBytes(StandardCharsets.UTF_8));
		assertTrue(post(url, "loginName=13800000001&password=" + enc(wrong)).contains("\"code\":3102"));
		assertTrue(post(url, "loginName=13800000001&password=" + enc(right)).contains("\"code\":3000"));
	}

	@Test
	public void smsCodeExpires() throws Exception {
		post("http://app.example/service/user/appGetCode/getPasscode", "content=13900000001&sign=10");
		String form = "userName=13900000001&passCode=" + LocalServer.smsCode("13900000001") + "&passWord="
				+ enc(enc(Crypto.encrypt(Crypto.md5("pw123456"))));
		LocalServer.advanceClock(10 * 60 * 1000L);
		assertTrue(post("http://app.example/service/user/appDays/appDaysAdduser", form).contains("\"code\":3105"));
	}
}
