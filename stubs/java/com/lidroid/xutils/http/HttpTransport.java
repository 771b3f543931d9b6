// Part of the xUtils 2 stand-in: opens HttpURLConnection requests for HttpUtils and BitmapUtils.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public final class HttpTransport {

    private HttpTransport() {
    }

    /**
     * With a proxy configured (the local stand-in server), an https URL is requested as plain http.
     * As a device's HTTP stack does, characters a URL may not hold raw (spaces, non-ASCII) are sent
     * percent-encoded as UTF-8.
     */
    public static String targetUrl(String url) {
        String proxy = System.getProperty("http.proxyHost");
        if (proxy != null && proxy.length() > 0 && url.regionMatches(true, 0, "https://", 0, 8)) {
            url = "http://" + url.substring(8);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /** The URL with the query parameters of params appended. */
    public static String fullUrl(String url, RequestParams params) throws IOException {
        String full = targetUrl(url);
        if (params == null || params.queryParams.isEmpty()) {
            return full;
        }
        String sep = full.indexOf('?') < 0 ? "?" : (full.endsWith("?") || full.endsWith("&") ? "" : "&");
        return full + sep + formEncode(params.queryParams);
    }

    /** Opens the connection and sends the request: POST bodies as a form, or multipart when a file is present. */
    public static HttpURLConnection open(String method, String url, RequestParams params, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl(url, params)).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method);
        if ("POST".equals(method)) {
            byte[] body;
            if (params != null && !params.fileParams.isEmpty()) {
                String boundary = "----xutils" + Long.toHexString(System.nanoTime());
                body = multipart(params, boundary);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            } else {
                body = (params == null ? "" : formEncode(params.bodyParams)).getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        return conn;
    }

    /** The charset named in the response's Content-Type, UTF-8 when none. */
    public static String charset(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String formEncode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] pair : params.bodyParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair[0]
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            out.write((pair[1] == null ? "" : pair[1]).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Object[] pair : params.fileParams) {
            File file = (File) pair[1];
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair[0]
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
