/*
 * Sends a request and returns the whole body as UTF-8 text. Each param is URL-encoded as UTF-8 and
 * appended to the URL, with ? before the first and & after that. The connection uses the given
 * method with 15-second connect and read timeouts, and only status 200 is accepted.
 */
package elet.mojosudsk;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Fetches a text, such as the horoscope JSON, from a server.
 */
public class JSONParser {

	/**
	 * Sends the request with the params appended to the query and returns the body; a failed
	 * connection or a status other than 200 throws.
	 */
	public String makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
		StringBuilder query = new StringBuilder(url);
		for (NameValuePair p : params) {
			// Searching the growing builder means a URL that already has a query gets &; e.g.
			// "x?a=1" plus b=2 gives "x?a=1&b=2".
			query.append(query.indexOf("?") < 0 ? '?' : '&')
					.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4 KB chunks into memory until read stops returning bytes.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// disconnect sits in finally, so the connection is released on a bad status and on a
			// read failure alike.
			conn.disconnect();
		}
	}
}
