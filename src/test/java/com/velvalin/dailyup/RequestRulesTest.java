/*
 * Pins down three utilities every request relies on. JsonUtils.parseResponse turns a reply into an
 * Option holding its code and raw data, and throws a different exception type for each way a reply
 * can fail. UrlUtils.buildUrl appends the common query parameters, with the user and the version
 * last. CryptoUtils turns a password into its digest and a stored video path into a playable URL.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.CryptoUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UrlUtils;

import org.json.JSONException;
import org.junit.Test;

/** The rules every request of the app rests on: the reply envelope, the common parameters, the password encodings. */
public class RequestRulesTest extends AppTestBase {

	@Test
	public void repliesParseTheirCodeAndDataAndRefuseWhatIsNoEnvelope() throws Exception {
		// The data object comes back as JSON text, which is parsed again here to read its field.
		Option ok = JsonUtils.parseResponse("{\"code\":3000,\"msg\":\"\",\"data\":{\"mid\":7}}", app);
		assertEquals(3000, ok.getCode());
		assertEquals(7, new org.json.JSONObject(ok.getData()).getInt("mid"));
		// A JSON null in data yields the four-character string "null", not a Java null.
		assertEquals("null", JsonUtils.parseResponse("{\"code\":3202,\"data\":null}", app).getData());
		// An empty reply raises NetworkException, text that is not JSON raises JSONException, and
		// a JSON object without a code raises DataParseException.
		expect(NetworkException.class, "");
		expect(JSONException.class, "<html>502</html>");
		expect(DataParseException.class, "{\"msg\":\"no code\"}");
	}

	private void expect(Class<? extends Exception> type, String reply) {
		// fail throws an AssertionError, which is an Error and not an Exception, so it escapes the
		// catch and the test fails when nothing is thrown.
		try {
			JsonUtils.parseResponse(reply, app);
			fail(type.getSimpleName() + " expected for " + reply);
		} catch (Exception e) {
			// The exact class is compared, so a subclass of the expected type also fails.
			assertEquals(type, e.getClass());
		}
	}

	@Test
	public void urlsGetTheCommonParametersWithTheUserAndTheVersionLast() throws Exception {
		// A base URL ending in "?" gets the parameters appended directly; logged out, userId is
		// empty, and versionCode always comes last.
		String loggedOut = UrlUtils.buildUrl("http://api.example/app/api/x?", app);
		assertTrue(loggedOut, loggedOut.matches("http://api\\.example/app/api/x\\?appKey=[^&]*&userId=&versionCode=\\d+"));
		loginAs("13800000001", "123456");
		// Existing query parameters stay first, and the logged-in user's id fills userId.
		String loggedIn = UrlUtils.buildUrl("http://api.example/app/api/x?grade=1", app);
		assertTrue(loggedIn, loggedIn.matches("http://api\\.example/app/api/x\\?grade=1&appKey=[^&]*&userId=10001&versionCode=\\d+"));
	}

	@Test
	public void passwordsAndVideoPathsEncodeAsTheServerReadsThem() throws Exception {
		// The password digest must equal this fixed 32-character lowercase hex value.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", CryptoUtils.digest("123456"));
		// With true, the path gains a scheme prefix and a ".mp4" suffix.
		assertEquals("http://video.example/media/v1.mp4", CryptoUtils.convertPath("video.example/media/v1", true));
	}
}
