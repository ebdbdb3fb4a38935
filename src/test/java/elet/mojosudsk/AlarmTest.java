/*
 * Checks AlarmReceiver end to end under Robolectric. The app starts while VendorServer is stopped,
 * so nothing is saved; then the server restarts and the scheduled alarm fires, making its download
 * the day's first data. One test follows that data into storage, the horoscope page, the home row
 * and notification 1, then opens the notification's intent. The other turns the setting off and
 * expects saved data with no notification.
 */
package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import vendorstub.VendorServer;

/** The background update every 6 hours and its notification. */
public class AlarmTest extends AppTest {

    /** Launches with the server down, so that the alarm brings the day's first data. */
    MainActivity launchAndFireTheAlarm() throws Exception {
        VendorServer.stop();
        MainActivity a = launch();
        VendorServer.start();
        // The alarm MainActivity scheduled must repeat every 6 hours, 21,600,000 ms.
        assertEquals(6 * 60 * 60 * 1000, fireTheAlarm(a).interval);
        return a;
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void savesTheDataRefreshesThePagesAndNotifies() throws Exception {
        MainActivity a = launchAndFireTheAlarm();
        HoroskopData saved = HoroskopData.getData(a);
        assertEquals(MojOsud2App.getTodayNumber(), saved.today);
        String text = Html.fromHtml(saved.data[0][0]).toString();
        assertEquals(text, text(page(a, 1).getView(), R.id.horText));
        ListView home = (ListView) page(a, 0).getView().findViewById(R.id.homeList);
        // The home row shows only the text before the first <br, so the stored entry is cut there
        // before comparing.
        assertTrue(row(home, 1).endsWith(saved.data[0][0].replaceAll("<br.*", "").trim()));

        Notification n = shadowOf(notifications()).getNotification(1);
        // Default setup, sign 0 and type 0, gives this title.
        assertEquals("Baran (denný pre mužov)", shadowOf(n).getContentTitle().toString());
        assertEquals(text, shadowOf(n).getContentText().toString());

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("fromNotification", false));
        // Opening MainActivity from the saved intent must clear notification 1, as asserted next.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void postsNoNotificationWhenTheSettingIsOff() throws Exception {
        // Written before launch, so the receiver finds the setting off.
        RuntimeEnvironment.getApplication().getSharedPreferences("setup", Context.MODE_PRIVATE).edit()
                .putBoolean("setupNotifyHoroskop", false).commit();
        MainActivity a = launchAndFireTheAlarm();
        assertEquals(MojOsud2App.getTodayNumber(), HoroskopData.getData(a).today);
        assertNull(shadowOf(notifications()).getNotification(1));
    }
}
