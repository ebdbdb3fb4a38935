/*
 * Exercises navigation. The drawer has 14 rows, three of them headers, and every other row opens
 * its pager page with the matching action bar title. The last chosen page is restored on the next
 * launch. Back from another page returns to Dnes with no dialog; back on Dnes asks first, where No
 * keeps the activity and Yes finishes it.
 */
package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start and navigation through the drawer, the title and the back key. */
public class MainActivityTest extends AppTest {
    /**
     * Page titles indexed by pager position.
     */
    static final String[] TITLES = { "Dnes", "Horoskopy", "Biorytmy", "Zhoda partnerov", "Význam mien / kalendár",
            "Otestujte sa", "Veštenie naživo", "Správny krok", "Horoskop na email", "Nastavenia", "Kontakt" };

    static void clickRow(MainActivity a, int row) {
        ListView drawer = (ListView) a.findViewById(R.id.left_drawerlist);
        // Passing the row view built by the adapter mirrors a real tap.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
    }

    @Test
    public void drawerRowsOpenTheirPagesAndTheLastOneIsRemembered() {
        MainActivity a = launch();
        ListView drawer = (ListView) a.findViewById(R.id.left_drawerlist);
        assertEquals(14, drawer.getAdapter().getCount());
        // Rows 0 and 7 must be disabled; row 11 is a header with empty text.
        String[] headers = { "MojOsud.sk", "Ďalšie služby", "" };
        int[] headerRows = { 0, 7, 11 };
        for (int i = 0; i < 3; i++) {
            assertEquals(headers[i], ((MainActivity.DrawerItem) drawer.getAdapter().getItem(headerRows[i])).nazov);
            assertTrue(((MainActivity.DrawerItem) drawer.getAdapter().getItem(headerRows[i])).top);
        }
        assertTrue(!drawer.getAdapter().isEnabled(0) && !drawer.getAdapter().isEnabled(7));

        // Rows 13 down to 1, skipping headers 11 and 7, map rows 13–12 to pages 10–9, rows 10–8 to
        // 8–6, and rows 6–1 to 5–0.
        int page = 10;
        for (int row = 13; row > 0; row--) {
            if (row == 7 || row == 11) continue;
            assertEquals(TITLES[page], ((MainActivity.DrawerItem) drawer.getAdapter().getItem(row)).nazov);
            clickRow(a, row);
            settle();
            assertEquals(page, a.mPager.getCurrentItem());
            assertEquals(TITLES[page], a.getSupportActionBar().getTitle());
            assertNotNull(page(a, page).getView());
            page--;
        }

        // Row 9 opens page 7, which must survive destroy and relaunch.
        clickRow(a, 9);
        settle();
        controller.pause().stop().destroy();
        MainActivity again = launch();
        assertEquals(7, again.mPager.getCurrentItem());
    }

    @Test
    public void backReturnsToDnesThenAsksBeforeLeaving() {
        MainActivity a = launch();
        open(a, 3);
        a.onBackPressed();
        settle();
        assertEquals(0, a.mPager.getCurrentItem());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Naozaj chcete ukončiť aplikáciu?", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
    }
}
