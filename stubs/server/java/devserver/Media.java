// Local stand-in for the app's server: the files the app downloads: images, media, documents, the APK, database zips, web pages.
package devserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Local dev server (stands in for the app's server): the files the app downloads: images (solid
 * placeholder PNGs, uploaded avatars), media, documents, the APK, the area and textbook database
 * zips, and the web pages the data names.
 */
final class Media {
	private Media() {
	}

	static Reply serve(Store store, Req r) throws IOException {
		String path = r.path;
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
		for (Map.Entry<String, byte[]> up : store.uploads.entrySet()) {
			if (path.endsWith(up.getKey())) {
				return Reply.bytes("image/jpeg", up.getValue());
			}
		}
		switch (ext) {
		case "png":
		case "jpg":
		case "jpeg":
		case "gif":
		case "webp":
			return Reply.bytes("image/png", png(path));
		case "zip":
			String db = name.startsWith("area") ? "area.db" : name.startsWith("teachmaterial") ? "teachmaterial.db" : null;
			return db == null ? Reply.notFound() : Reply.bytes("application/zip", zip(db, Store.readBytes("devserver/" + db)));
		case "mp4":
		case "flv":
		case "3gp":
			return Reply.bytes("video/mp4", mp4());
		case "mp3":
			return Reply.bytes("audio/mpeg", ("ID3\u0003\u0000\u0000\u0000\u0000\u0000\u0000" + path).getBytes(StandardCharsets.ISO_8859_1));
		case "pdf":
			return Reply.bytes("application/pdf", pdf(name));
		case "doc":
		case "docx":
		case "ppt":
		case "pptx":
		case "xls":
		case "xlsx":
		case "txt":
			return Reply.bytes("application/octet-stream", ("placeholder document " + path + "\n").getBytes(StandardCharsets.UTF_8));
		case "apk":
			return Reply.bytes("application/vnd.android.package-archive",
					zip("AndroidManifest.xml", ("placeholder apk " + path).getBytes(StandardCharsets.UTF_8)));
		case "html":
		case "htm":
			for (Map.Entry<String, String[]> page : store.pages.entrySet()) {
				if (path.endsWith(page.getKey())) {
					return Reply.text(200, "text/html; charset=utf-8", html(page.getValue()[0], page.getValue()[1]));
				}
			}
			return Reply.notFound();
		default:
			return Reply.notFound();
		}
	}

	/** A 64x64 PNG of one colour taken from the path. */
	static byte[] png(String key) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int h = key.hashCode();
		int rgb = (96 + (h & 0x7f)) << 16 | (96 + ((h >> 8) & 0x7f)) << 8 | (96 + ((h >> 16) & 0x7f));
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The start of an MP4 file: an ftyp box and an empty free box. */
	static byte[] mp4() {
		byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
		byte[] free = {0, 0, 0, 8, 'f', 'r', 'e', 'e'};
		byte[] out = new byte[ftyp.length + free.length];
		System.arraycopy(ftyp, 0, out, 0, ftyp.length);
		System.arraycopy(free, 0, out, ftyp.length, free.length);
		return out;
	}

	static byte[] pdf(String title) {
		String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
				+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n% " + title
				+ "\ntrailer<</Root 1 0 R>>\n%%EOF\n";
		return body.getBytes(StandardCharsets.UTF_8);
	}

	static byte[] zip(String entry, byte[] content) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(content == null ? new byte[0] : content);
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** A web page for a path the data names (its body comes from the store). */
	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}
}
