package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Calendar;
import java.util.List;

/** Význam mien / kalendár, and the name-day notification. */
public class MenaTest extends AppTest {

    static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void listsEveryDayInDateOrderAndOpensDescriptions() throws Exception {
        MainActivity a = open(launch(), 4);
        View page = page(a, 4).getView();
        ListView list = (ListView) page.findViewById(R.id.menaList);
        MenaFragment.MyListAdapter adapter = (MenaFragment.MyListAdapter) list.getAdapter();
        assertEquals(366, adapter.getCount());
        assertEquals(View.GONE, page.findViewById(R.id.menaSearch).getVisibility());
        Calendar today = Calendar.getInstance();
        int todayRow = -1;
        for (int i = 0; i < 366; i++) {
            MenaFragment.Meno m = adapter.getItem(i);
            if (i > 0) assertTrue(m.Month * 100 + m.Day > adapter.getItem(i - 1).Month * 100 + adapter.getItem(i - 1).Day);
            if (m.today) todayRow = i;
        }
        assertEquals(today.get(Calendar.MONTH) + 1, adapter.getItem(todayRow).Month);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), adapter.getItem(todayRow).Day);
        assertEquals(todayRow, list.getFirstVisiblePosition());
        View todayView = adapter.getView(todayRow, null, list);
        assertEquals(a.getResources().getColor(R.color.white_opaque), ((TextView) todayView.findViewById(R.id.menoMeno)).getCurrentTextColor());

        // 1 January: a holiday without a name; the square of 4 January shows whether it is a weekend.
        View newYear = adapter.getView(0, null, list);
        assertEquals("Deň vzniku Slovenskej republiky", text(newYear, R.id.menoMeno));
        assertEquals(a.getResources().getColor(R.color.calendar_holidaytext), ((TextView) newYear.findViewById(R.id.menoDen)).getCurrentTextColor());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 4);
        boolean weekend = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        assertEquals(a.getResources().getColor(weekend ? R.color.calendar_weekend : R.color.calendar_back),
                color(adapter.getView(3, null, list).findViewById(R.id.menoStvorec)));

        list.performItemClick(null, 0, 0);
        assertFalse(adapter.getItem(0).showDesc);

        int matej = 31 + 23;
        List<String> row = namesRow(new java.util.GregorianCalendar(2024, 1, 24));
        ShadowCloseGuard.reset();
        list.performItemClick(null, matej, matej);
        assertEquals("a description leaves no cursor or database open", List.of(), ShadowCloseGuard.getErrors());
        View open = adapter.getView(matej, null, list);
        assertEquals(row.get(6), text(open, R.id.menoMeno));
        assertEquals(row.get(7).replace("\\n", "\n\n"), text(open, R.id.menoDescr));
        list.performItemClick(null, matej, matej);
        assertEquals("Matej", text(adapter.getView(matej, null, list), R.id.menoMeno));
        assertEquals(View.GONE, adapter.getView(matej, null, list).findViewById(R.id.menoDescr).getVisibility());
    }

    @Test
    public void nameOrderSearchesByNameOrDate() throws Exception {
        MainActivity a = open(launch(), 4);
        shadowOf(a).clickMenuItem(R.id.menu_mena_sort);
        settle();
        View page = page(a, 4).getView();
        final ListView list = (ListView) page.findViewById(R.id.menaList);
        ClearableEditText search = (ClearableEditText) page.findViewById(R.id.menaSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        final int all = list.getAdapter().getCount();
        assertEquals(360, all);
        for (int i = 1; i < all; i++) {
            assertTrue(((MenaFragment.Meno) list.getAdapter().getItem(i - 1)).Meno.compareTo(((MenaFragment.Meno) list.getAdapter().getItem(i)).Meno) <= 0);
        }

        String[][] queries = { { "Matej", "Matej", "1" }, { "24.2.", "Matej", "1" }, { "lubomir", "Ľubomír", "2" },
                { "ľubomír", "Ľubomír", "2" } };
        for (String[] q : queries) {
            search.edit_text.setText(q[0]);
            until(() -> list.getAdapter().getCount() < all);
            assertEquals(q[0], Integer.parseInt(q[2]), list.getAdapter().getCount());
            assertEquals(q[1], ((MenaFragment.Meno) list.getAdapter().getItem(0)).Meno);
        }
        search.getChildAt(1).performClick();
        until(() -> list.getAdapter().getCount() == all);
        assertEquals("", search.edit_text.getText().toString());
    }

    @Test
    public void postsTheNameDayNotification() throws Exception {
        MainActivity a = launch();
        List<String> row = namesRow(Calendar.getInstance());
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals(row.get(0) + " má meniny", shadowOf(n).getContentTitle().toString());
        assertEquals(row.get(7).replace("\\n", "\n\n"), shadowOf(n).getContentText().toString());
    }
}
