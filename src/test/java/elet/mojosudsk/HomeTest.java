/*
 * Checks the Dnes page against names.sql read directly. It compares the day number, the name
 * (column 2, or 0 when that is empty), and the first home row, which is column 7 up to its literal
 * \n. Moving the seek bar to 9 must shift the date, month, name and moon phase by nine days
 * without leaking cursors. computeMoonPhase is then checked at two lunar dates, and a second test
 * taps each home row and the date header.
 */
package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Calendar;
import java.util.List;

/** Dnes: the day's name, moon and rows, the seek bar and the rows that open pages. */
public class HomeTest extends AppTest {

    @Test
    public void showsTodayAndTheSeekBarMovesUpToFourteenDaysAhead() throws Exception {
        MainActivity a = launch();
        View home = page(a, 0).getView();
        Calendar day = Calendar.getInstance();
        List<String> row = namesRow(day);
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(home, R.id.homeDen));
        assertEquals(row.get(2).isEmpty() ? row.get(0) : row.get(2), text(home, R.id.homeMeno));
        ListView list = (ListView) home.findViewById(R.id.homeList);
        // The script stores a literal backslash-n inside column 7; the row must show only the part
        // before it.
        String first = row.get(7).split("\\\\n")[0];
        assertTrue(row(list, 0).startsWith(first));
        assertTrue(!row(list, 0).contains("\\n"));

        SeekBar seek = (SeekBar) home.findViewById(R.id.bioDalsieDniPrg);
        assertEquals(14, seek.getMax());
        MoonView moon = (MoonView) home.findViewById(R.id.homeMesiacView);
        float phase = moon.moonPhase;
        // Reset so only close-guard errors caused by the seek change are counted.
        ShadowCloseGuard.reset();
        seek.setProgress(9);
        assertEquals("the day's name leaves no cursor or database open", List.of(), ShadowCloseGuard.getErrors());
        day.add(Calendar.DATE, 9);
        row = namesRow(day);
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(home, R.id.homeDen));
        assertEquals(new String[] { "JAN", "FEB", "MAR", "APR", "MÁJ", "JÚN", "JÚL", "AUG", "SEP", "OKT", "NOV", "DEC" }
                [day.get(Calendar.MONTH)], text(home, R.id.homeMesiac));
        assertEquals(row.get(2).isEmpty() ? row.get(0) : row.get(2), text(home, R.id.homeMeno));
        // Nine days advance the phase by 9/29.53 ≈ 0.305 of a cycle, wrapped by % 1.
        assertEquals((phase + 9 / 29.530588853) % 1, moon.moonPhase, 0.001);
        assertTrue(row(list, 1).startsWith("Baran (mesačný)"));

        // A full moon on 25 January 2024 and a new moon on 8 April 2024.
        MyCalendar c = new MyCalendar();
        c.mCalendar.set(2024, Calendar.JANUARY, 25);
        assertEquals(0.5, c.computeMoonPhase(), 0.04);
        c.mCalendar.set(2024, Calendar.APRIL, 8);
        // Near a new moon the phase may sit just above 0 or just below 1; |p−0.5|−0.5 maps both
        // near 0, e.g. 0.98 gives −0.02.
        assertEquals(0, Math.abs(c.computeMoonPhase() - 0.5) - 0.5, 0.04);
    }

    @Test
    public void eachRowAndTheDateHeaderOpenTheirPage() {
        MainActivity a = launch();
        ListView list = (ListView) page(a, 0).getView().findViewById(R.id.homeList);
        // Row i must open pages[i]: names, horoscope, biorhythm, match.
        int[] pages = { 4, 1, 2, 3 };
        for (int i = 0; i < 4; i++) {
            open(a, 0);
            list.performItemClick(null, i, i);
            settle();
            assertEquals(pages[i], a.mPager.getCurrentItem());
        }
        open(a, 0);
        // The date header carries the tag "4", the page it opens.
        page(a, 0).getView().findViewWithTag("4").performClick();
        settle();
        assertEquals(4, a.mPager.getCurrentItem());
    }
}
