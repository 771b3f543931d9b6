// Local stand-in for the app's server: one HTTP answer (the app's JSON envelope, raw bytes or a status).
package devserver;

import java.nio.charset.StandardCharsets;

/** Local dev server (stands in for the app's server): one HTTP answer. */
final class Reply {
	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** The API envelope {code, msg, data}. */
	static Reply env(int code, String msg, Object data) {
		return json(Json.o("code", code, "msg", msg, "data", data));
	}

	static Reply ok(Object data) {
		return env(3000, "success", data);
	}

	/** A list answer: 3202 (no content) when empty, else 3000. */
	static Reply list(Object list) {
		boolean empty = list instanceof java.util.Collection && ((java.util.Collection<?>) list).isEmpty();
		return empty ? env(3202, "no content", list) : ok(list);
	}

	/** Raw JSON without the envelope. */
	static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
	}

	static Reply text(int status, String type, String text) {
		return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	static Reply notFound() {
		return text(404, "text/plain; charset=utf-8", "not found");
	}
}
