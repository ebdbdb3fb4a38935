/*
 * Runs the periodic horoscope refresh off the main thread. onReceive keeps the broadcast alive
 * with goAsync and hands download to an AsyncTask, whose finally always finishes the
 * PendingResult. download parses the fetched JSON into HoroskopData, stamps it with today's day
 * number, saves it, and broadcasts it under MainActivity.CUSTOM_INTENT so open pages can redraw.
 * The notification follows only when the stored data was missing or belonged to an earlier day, so
 * later runs on the same day stay silent.
 */
package elet.mojosudsk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.gson.Gson;

/**
 * The background update that MainActivity.configChanged schedules every 6 hours: fetches the
 * horoscopes, saves them for the day, tells the open pages to refresh, and on the day's first
 * data posts notification 1 with the saved sign's text when setupNotifyHoroskop is on.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is kept because the task keeps running after onReceive has
		// returned.
		final Context app = context.getApplicationContext();
		// goAsync keeps the broadcast pending while the task runs; the finally below releases it
		// even when download throws.
		final PendingResult result = goAsync();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... args) {
				try {
					download(app);
				} finally {
					result.finish();
				}
				return null;
			}
		}.execute();
	}

	void download(Context context) {
		Gson gson = new Gson();
		HoroskopData data;
		try {
			// A failed request gives "", which parses to null and is skipped below.
			data = gson.fromJson(MojOsud2App.DownloadText(context.getString(R.string.api_horoskop)), HoroskopData.class);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (data == null || !data.valid) return;

		HoroskopData old = HoroskopData.getData(context);
		// first is worked out before saveData overwrites the stored day; e.g. a stored 2026348
		// against today's 2026349 marks the first data of a new day.
		boolean first = old == null || old.today != MojOsud2App.getTodayNumber();
		data.today = MojOsud2App.getTodayNumber();
		data.saveData(context);

		Intent reset = new Intent(MainActivity.CUSTOM_INTENT);
		reset.putExtra("HoroskopData", gson.toJson(data));
		context.sendBroadcast(reset);

		SharedPreferences settings = context.getSharedPreferences("setup", Context.MODE_PRIVATE);
		// The preference defaults to on, so a fresh install is notified.
		if (!first || !settings.getBoolean("setupNotifyHoroskop", true)) return;

		// An absent setup parses "{}" into HoroskopSetup defaults, sign 0 and type 0, which
		// AlarmTest shows as "Baran (denný pre mužov)"; a null result gets the same defaults.
		HoroskopSetup setup = gson.fromJson(settings.getString("Setup", "{}"), HoroskopSetup.class);
		if (setup == null) setup = new HoroskopSetup();
		String title = context.getResources().getStringArray(R.array.znamenia_arr)[setup.sign] + " ("
				+ context.getResources().getStringArray(R.array.horoskopTyp_arr)[setup.type] + ")";
		// fromHtml strips the stored markup, so the notification shows the same plain text as the
		// horoscope page.
		String text = Html.fromHtml(data.data[setup.sign][setup.type]).toString();

		Intent open = new Intent(context, MainActivity.class);
		open.putExtra("fromNotification", true);
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP brings
		// back a MainActivity already in the task instead of stacking another.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
		// extras on every post.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_stat_notify)
				.setContentTitle(title)
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 1, open, PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1 makes each post replace the previous one; setAutoCancel removes it once tapped.
		manager.notify(1, builder.build());
	}
}
