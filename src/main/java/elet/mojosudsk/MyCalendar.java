/*
 * Holds a public Calendar that callers may move to any date. computeMoonPhase turns that date into
 * a Julian day number, then into the fractional part of the synodic months elapsed since the
 * reference new moon.
 */
package elet.mojosudsk;

import java.util.Calendar;

/**
 * A calendar set to now, with the moon's phase on its date.
 */
public class MyCalendar {
	public Calendar mCalendar = Calendar.getInstance();

	// A new moon on 6 January 2000 at 18:14 UTC, as a Julian day, and the mean synodic month.
	private static final double NEW_MOON = 2451550.26;
	private static final double SYNODIC_MONTH = 29.530588853;

	/**
	 * The moon's age at noon of mCalendar's date as a fraction of the synodic month: 0 is a new
	 * moon, 0.5 a full moon.
	 */
	public double computeMoonPhase() {
		int y = mCalendar.get(Calendar.YEAR);
		int m = mCalendar.get(Calendar.MONTH) + 1;
		int d = mCalendar.get(Calendar.DAY_OF_MONTH);
		// Julian day number of the Gregorian date (Fliegel and Van Flandern).
		int a = (14 - m) / 12;
		int yy = y + 4800 - a;
		int mm = m + 12 * a - 3;
		// The integer day number is for noon of the date; e.g. 1 January 2000 gives 2451545.
		long jdn = d + (153 * mm + 2) / 5 + 365L * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
		double age = (jdn - NEW_MOON) / SYNODIC_MONTH;
		// Subtracting the floor keeps the result in [0, 1) even before the reference, where age is
		// negative: -0.25 becomes 0.75.
		return age - Math.floor(age);
	}
}
