package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import vendorstub.VendorServer;

/** Horoskop na email and Kontakt: the forms sent to the vendor, the reply or the failure toast. */
public class VendorFormsTest extends AppTest {

    String reply() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String lastReceived() {
        List<String> all = VendorServer.received();
        return all.get(all.size() - 1);
    }

    @Test
    public void horoskopNaEmailSendsTheFormAndShowsTheReply() {
        MainActivity a = open(launch(), 8);
        View v = page(a, 8).getView();
        ((TextView) v.findViewById(R.id.emEmail)).setText("eva@example.sk");
        pickDate(v.findViewById(R.id.emNarodenieBtn), 1990, 4, 12);
        ((Spinner) v.findViewById(R.id.emPohlavie)).setSelection(1);
        ((Spinner) v.findViewById(R.id.emTyp)).setSelection(2);
        settle();
        assertEquals("12. 5. 1990", text(v, R.id.emNarodenieTxt));

        v.findViewById(R.id.setupSave).performClick();
        settle();
        assertEquals("email=eva@example.sk&day=12&month=4&year=1990&sex=2&hor=1&bio=1", lastReceived());
        assertTrue(reply(), reply().contains("eva@example.sk") && reply().contains("Býk"));

        VendorServer.stop();
        v.findViewById(R.id.setupSave).performClick();
        settle();
        assertEquals("Údaje sa nepodarilo odoslať.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kontaktSendsTheMessageAndOpensTheSiteAndThePhone() {
        MainActivity a = open(launch(), 10);
        View v = page(a, 10).getView();
        ((TextView) v.findViewById(R.id.ktEmail)).setText("jan@example.sk");
        ((TextView) v.findViewById(R.id.ktText)).setText("Ďakujem & zdravím");
        v.findViewById(R.id.ktsubmit).performClick();
        settle();
        assertEquals("email=jan@example.sk&text=Ďakujem & zdravím", lastReceived());
        assertTrue(reply(), reply().contains("jan@example.sk"));

        VendorServer.stop();
        int toasts = ShadowToast.shownToastCount();
        v.findViewById(R.id.ktsubmit).performClick();
        settle();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Pripomienku sa nepodarilo odoslať.", ShadowToast.getTextOfLatestToast());

        v.findViewWithTag("https://www.app-vendor.example/").performClick();
        Intent site = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.app-vendor.example/", site.getDataString());
        v.findViewWithTag("421900000000").performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel: +421900000000", call.getDataString());
    }
}
