/*
 * Holds sign, type and pohlavie indexes and two dates as day, 1-based month and year; the
 * constructor sets both dates to today.
 */
package elet.mojosudsk;

import java.util.Calendar;

public class HoroskopSetup {
	int sign = 0;
	int type = 0;
	int pohlavie = 0;
	int D1 = 1;
	int M1 = 1;
	int R1 = 1960;
	int D2 = 1;
	int M2 = 1;
	int R2 = 1960;

	public HoroskopSetup(){
		Calendar c = Calendar.getInstance();
		R1 = R2 = c.get(Calendar.YEAR);
		M1 = M2 = c.get(Calendar.MONTH) + 1;
		D1 = D2 = c.get(Calendar.DAY_OF_MONTH);
	}
}
