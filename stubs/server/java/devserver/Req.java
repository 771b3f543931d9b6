// Local stand-in for the app's server: one request, its query, form and multipart fields merged.
package devserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): one request, with query, urlencoded form and
 * multipart fields merged into one parameter map (keys trimmed; files kept as bytes).
 */
final class Req {
	final String method;
	final String host;
	final String path;
	final List<String> segments = new ArrayList<String>();
	final Map<String, String> p = new LinkedHashMap<String, String>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	String body = "";

	Req(String method, String host, String rawPath, String rawQuery, String contentType, byte[] body) {
		this.method = method;
		this.host = host == null ? "" : host;
		String path = decode(rawPath == null ? "" : rawPath);
		for (String seg : path.split("/")) {
			String t = seg.trim();
			if (!t.isEmpty()) {
				segments.add(t);
			}
		}
		this.path = String.join("/", segments);
		parseForm(rawQuery);
		String ct = contentType == null ? "" : contentType.toLowerCase();
		if (body != null && body.length > 0) {
			if (ct.startsWith("multipart/")) {
				parseMultipart(contentType, body);
			} else {
				this.body = new String(body, StandardCharsets.UTF_8);
				if (!this.body.trim().startsWith("{") && !this.body.trim().startsWith("[")) {
					parseForm(this.body);
				}
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void parseForm(String q) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				k = URLDecoder.decode(k, "UTF-8").trim();
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// keep the raw text
			}
			if (!k.isEmpty() && !p.containsKey(k)) {
				p.put(k, v);
			} else if (!k.isEmpty() && p.get(k).isEmpty()) {
				p.put(k, v);
			}
		}
	}

	private void parseMultipart(String contentType, byte[] body) {
		int bi = contentType.toLowerCase().indexOf("boundary=");
		if (bi < 0) {
			return;
		}
		String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			byte[] part = java.util.Arrays.copyOfRange(body, start, next);
			int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (headEnd >= 0) {
				String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
				int dataEnd = part.length;
				if (dataEnd >= 2 && part[dataEnd - 2] == '\r' && part[dataEnd - 1] == '\n') {
					dataEnd -= 2;
				}
				byte[] data = java.util.Arrays.copyOfRange(part, headEnd + 4, Math.max(headEnd + 4, dataEnd));
				String name = headerParam(head, "name");
				String filename = headerParam(head, "filename");
				if (name != null) {
					if (filename != null) {
						files.put(name.trim(), data);
						p.put(name.trim(), filename);
					} else {
						p.put(name.trim(), new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String piece : line.split(";")) {
				String t = piece.trim();
				if (t.startsWith(key + "=")) {
					return t.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The trimmed value of the first key present ("" if none). */
	String s(String... keys) {
		for (String k : keys) {
			String v = p.get(k);
			if (v != null && !v.trim().isEmpty() && !"null".equals(v.trim())) {
				return v.trim();
			}
		}
		return "";
	}

	/** The int value of the first key that holds a number, else def. */
	int i(int def, String... keys) {
		for (String k : keys) {
			String v = s(k);
			try {
				if (!v.isEmpty()) {
					return (int) Double.parseDouble(v);
				}
			} catch (NumberFormatException e) {
				// next key
			}
		}
		return def;
	}

	/** The caller: userId, mid or studentId (the same number); 0 when logged out. */
	int uid() {
		int u = i(0, "userId", "mid", "studentId");
		return u > 0 ? u : 0;
	}

	int page() {
		return Math.max(1, i(1, "page", "pageNo", "currentPage", "pageIndex", "page_index", "pageNum"));
	}

	int size(int def) {
		int n = i(def, "size", "pageSize", "page_size");
		return n > 0 ? n : def;
	}

	/** One page of a list, paged by the caller's page and size parameters. */
	<T> List<T> page(List<T> all, int defSize) {
		int size = size(defSize);
		int from = (page() - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
