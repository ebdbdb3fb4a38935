/*
 * An Application subclass carrying static helpers. getTodayNumber gives the day key that
 * HoroskopData.today is compared with. DownloadText wraps JSONParser, so callers get text or an
 * empty string instead of an exception.
 */
package elet.mojosudsk;

import android.app.Application;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The application, with the helpers that several pages share.
 */
public class MojOsud2App extends Application {

	/**
	 * A number of its own for every calendar day, e.g. 2026349 for 15 December 2026.
	 */
	public static int getTodayNumber() {
		Calendar c = Calendar.getInstance();
		// Day of year runs 1–366, below 1000, so two distinct dates never share a number.
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The body of a GET of url as text, or "" when the request fails.
	 */
	public static String DownloadText(String url) {
		try {
			return new JSONParser().makeHttpRequest(url, "GET", new ArrayList<NameValuePair>());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
