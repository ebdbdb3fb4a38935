/*
 * Computes expected biorhythm values independently, with java.time day counts and the same
 * periods. It compares them with the home rows and both FragmentBio pages, then changes the first
 * birth date on the settings page and checks that both pages follow.
 */
package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** Biorytmy and Zhoda partnerov for the saved dates, as the home rows show them. */
public class BioTest extends AppTest {
    static final int[] PERIODS = { 23, 28, 33 };

    /**
     * One date gives round(50·sin(2πd/p)+50), so d = 23 at period 23 gives 50; a match gives the
     * absolute rounded 50·(sin1+sin2), also within 0–100.
     */
    static int[] expected(LocalDate first, LocalDate second) {
        long d1 = ChronoUnit.DAYS.between(first, LocalDate.now());
        long d2 = second == null ? 0 : ChronoUnit.DAYS.between(second, LocalDate.now());
        int[] v = new int[4];
        for (int i = 0; i < 3; i++) {
            double s = Math.sin(2 * Math.PI * d1 / PERIODS[i]);
            v[i] = second == null ? (int) Math.round(50 * s + 50)
                    : (int) Math.abs(Math.round(50 * (s + Math.sin(2 * Math.PI * d2 / PERIODS[i]))));
        }
        v[3] = (v[0] + v[1] + v[2]) / 3;
        return v;
    }

    /** The home row's trend against the day before: flat under 4 points, else up or down. */
    static String arrow(int today, int yesterday) {
        // E.g. 52 against 49 differs by 3 and stays flat; 55 against 49 rises.
        return Math.abs(today - yesterday) < 4 ? "\u2192" : today > yesterday ? "\u2197" : "\u2198";
    }

    static void check(View bio, int[] v) {
        assertEquals("Fyzický: " + v[0] + "%", text(bio, R.id.bioFyz));
        assertEquals("Emocionálny: " + v[1] + "%", text(bio, R.id.bioEmo));
        assertEquals("Intelektuálny: " + v[2] + "%", text(bio, R.id.bioInt));
        assertEquals("Priemer: " + v[3] + "%", text(bio, R.id.bioSpolu));
    }

    @Test
    public void showsTheCyclesOfTheSavedDatesAndFollowsANewOne() {
        RuntimeEnvironment.getApplication().getSharedPreferences("setup", Context.MODE_PRIVATE).edit()
                .putString("Setup", "{\"D1\":5,\"M1\":3,\"R1\":1990,\"D2\":17,\"M2\":11,\"R2\":1988}").commit();
        MainActivity a = launch();
        ListView home = (ListView) page(a, 0).getView().findViewById(R.id.homeList);
        int[] bio = expected(LocalDate.of(1990, 3, 5), null);
        int[] match = expected(LocalDate.of(1990, 3, 5), LocalDate.of(1988, 11, 17));
        // Moving each birth date one day later leaves one day fewer elapsed, which gives
        // yesterday's values for the arrow.
        int[] bioBefore = expected(LocalDate.of(1990, 3, 6), null);
        int[] matchBefore = expected(LocalDate.of(1990, 3, 6), LocalDate.of(1988, 11, 18));
        assertEquals("Biorytmus: " + bio[3] + "% " + arrow(bio[3], bioBefore[3]), row(home, 2));
        assertEquals("Zhoda: " + match[3] + "% " + arrow(match[3], matchBefore[3]), row(home, 3));

        check(page(open(a, 2), 2).getView(), bio);
        assertEquals("5. 3. 1990", text(page(a, 2).getView(), R.id.bioDatum));
        check(page(open(a, 3), 3).getView(), match);
        assertEquals("5. 3. 1990 a 17. 11. 1988", text(page(a, 3).getView(), R.id.bioDatum));

        // Month 6 is July because picker months start at 0, hence 2001-07-20 below.
        pickDate(page(open(a, 9), 9).getView().findViewById(R.id.setupNarodenie1Btn), 2001, 6, 20);
        settle();
        check(page(open(a, 2), 2).getView(), expected(LocalDate.of(2001, 7, 20), null));
        check(page(open(a, 3), 3).getView(), expected(LocalDate.of(2001, 7, 20), LocalDate.of(1988, 11, 17)));
    }
}
