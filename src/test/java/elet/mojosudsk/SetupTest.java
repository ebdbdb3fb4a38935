package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Nastavenia: each choice saved with the toast and shown by the other pages. */
public class SetupTest extends AppTest {

    HoroskopSetup saved(SharedPreferences prefs) {
        return new Gson().fromJson(prefs.getString("Setup", null), HoroskopSetup.class);
    }

    void savedWithToast() {
        settle();
        assertEquals("Nastavenia boli uložené.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void eachChoiceIsSavedAndShownElsewhere() {
        MainActivity a = open(launch(), 9);
        SharedPreferences prefs = a.getSharedPreferences("setup", Context.MODE_PRIVATE);
        View v = page(a, 9).getView();

        v.findViewById(R.id.setupZnamenieBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        savedWithToast();
        assertEquals("Lev", text(v, R.id.setupZnamenie));
        assertEquals(4, saved(prefs).sign);

        v.findViewById(R.id.setupPohlavieBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        savedWithToast();
        assertEquals("žena", text(v, R.id.setupPohlavie));
        assertEquals(1, saved(prefs).pohlavie);
        assertEquals(1, saved(prefs).type);

        pickDate(v.findViewById(R.id.setupNarodenie2Btn), 1985, 3, 3);
        savedWithToast();
        assertEquals("3. 4. 1985", text(v, R.id.setupNarodenie2));
        assertEquals(1985, saved(prefs).R2);

        v.findViewById(R.id.setupNotifyHoroskop).performClick();
        savedWithToast();
        assertFalse(prefs.getBoolean("setupNotifyHoroskop", true));
        v.findViewById(R.id.setupAskExit).performClick();
        savedWithToast();
        assertFalse(prefs.getBoolean("setupAskExit", true));

        View horoskop = page(open(a, 1), 1).getView();
        assertEquals("Lev", text(horoskop, R.id.horZnamTxt));
        assertEquals("denný pre ženy", text(horoskop, R.id.horTypTxt));
        open(a, 0);
        assertTrue(row((ListView) page(a, 0).getView().findViewById(R.id.homeList), 1).startsWith("Lev (denný pre ženy)"));

        ShadowAlertDialog.reset();
        a.onBackPressed();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(a.isFinishing());
    }
}
