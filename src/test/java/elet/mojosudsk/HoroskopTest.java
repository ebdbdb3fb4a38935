/*
 * Covers the horoscope page. The first launch downloads and saves data stamped with today. The
 * sign and type dialogs change the text, icons and home row, and a same-day relaunch queues no
 * download and keeps the choice. The error test stops VendorServer and then serves an HTML page on
 * its HTTPS port; both cases must show the network error and save nothing.
 */
package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import vendorstub.VendorServer;

/** Horoskopy: the download, its cache for the day, the error text and the two dialogs. */
public class HoroskopTest extends AppTest {

    @Test
    public void fetchesOncePerDayAndShowsTheChosenSignAndType() {
        MainActivity a = open(launch(), 1);
        HoroskopData saved = HoroskopData.getData(a);
        assertTrue(saved.valid);
        assertEquals(MojOsud2App.getTodayNumber(), saved.today);
        View v = page(a, 1).getView();
        assertEquals(Html.fromHtml(saved.data[0][0]).toString(), text(v, R.id.horText));

        v.findViewById(R.id.horoskopZnamenieBtn).performClick();
        // Sign item 3 is Rak and type item 2 ľúbostný; the icons follow the indexes as ic_z_3 and
        // ic_s_2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        v.findViewById(R.id.horoskopTypBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        settle();
        assertEquals("Rak", text(v, R.id.horZnamTxt));
        assertEquals("ľúbostný", text(v, R.id.horTypTxt));
        assertEquals(R.drawable.ic_z_3, shadowOf(((ImageView) v.findViewById(R.id.horZnamImg)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_s_2, shadowOf(((ImageView) v.findViewById(R.id.horTypImg)).getDrawable()).getCreatedFromResId());
        assertEquals(Html.fromHtml(saved.data[3][2]).toString(), text(v, R.id.horText));

        ListView home = (ListView) page(a, 0).getView().findViewById(R.id.homeList);
        String firstLine = saved.data[3][2].replaceAll("<br.*", "").trim();
        // The home row is the title, a newline, then the entry's text before its first <br.
        assertEquals("Rak (ľúbostný)\n" + firstLine, row(home, 1));

        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No queued task after recreation shows the day's saved data was reused rather than
        // downloaded again.
        assertFalse(background.hasQueuedTasks());
        open(controller.get(), 1);
        assertEquals("Rak", text(page(controller.get(), 1).getView(), R.id.horZnamTxt));
    }

    @Test
    public void showsTheNetworkErrorWhenTheServerIsDownOrAnswersNoHoroscopes() throws Exception {
        VendorServer.stop();
        MainActivity a = open(launch(), 1);
        assertEquals(a.getString(R.string.network_error), text(page(a, 1).getView(), R.id.horText));
        assertEquals(null, HoroskopData.getData(a));
        controller.pause().stop().destroy();

        // A 200 reply that is not horoscope JSON must be treated like the server being down.
        HttpsServer page = serve("<html><body>Stránka je v údržbe.</body></html>");
        try {
            a = open(launch(), 1);
            assertEquals(a.getString(R.string.network_error), text(page(a, 1).getView(), R.id.horText));
            assertEquals(null, HoroskopData.getData(a));
        } finally {
            page.stop(0);
        }
    }

    /** An HTTPS server in the vendor stand-in's place that answers every request with body. */
    static HttpsServer serve(String body) throws Exception {
        // Port 443 with VendorServer's SSL context lets the app's configured HTTPS URL reach this
        // server instead.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(VendorServer.sslContext()));
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which differs from the character count because
            // of the accented letters.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        return server;
    }
}
