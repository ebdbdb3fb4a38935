/*
 * Builds the biorhythm page from the saved HoroskopSetup. onCreateView finds the date label and
 * four text and progress pairs, takes the title from pager_titles index 3 or 2, and calls update.
 * update can also be called again through UpdateableFragment once the setup changes. It reads the
 * dates, turns each into a day count with HomeItemAdapter.getDays, and asks getBio for each
 * period.
 */
package elet.mojosudsk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Locale;

/**
 * Biorytmy, or with the argument "zhoda" Zhoda partnerov: the physical, emotional and
 * intellectual cycles and their average for today, for the first saved birth date or for the
 * match of both, computed as the home page's rows do.
 */
public class FragmentBio extends Fragment implements UpdateableFragment {
	/**
	 * Cycle lengths in days for the physical, emotional and intellectual rows, in the order of
	 * NAMES and the view arrays.
	 */
	private static final int[] PERIODS = { 23, 28, 33 };
	private static final String[] NAMES = { "Fyzický", "Emocionálny", "Intelektuálny", "Priemer" };

	private boolean zhoda;
	private TextView bioDatum;
	private TextView[] texts;
	private ProgressBar[] bars;
	Gson gson = new Gson();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bio, container, false);
		// Missing arguments mean the single-date Biorytmy page.
		zhoda = getArguments() != null && getArguments().getBoolean("zhoda", false);
		((TextView) v.findViewById(R.id.bioTitle)).setText(getResources().getStringArray(R.array.pager_titles)[zhoda ? 3 : 2]);
		bioDatum = (TextView) v.findViewById(R.id.bioDatum);
		texts = new TextView[] { (TextView) v.findViewById(R.id.bioFyz), (TextView) v.findViewById(R.id.bioEmo),
				(TextView) v.findViewById(R.id.bioInt), (TextView) v.findViewById(R.id.bioSpolu) };
		bars = new ProgressBar[] { (ProgressBar) v.findViewById(R.id.bioFyzProg), (ProgressBar) v.findViewById(R.id.bioEmoProg),
				(ProgressBar) v.findViewById(R.id.bioIntProg), (ProgressBar) v.findViewById(R.id.bioSpoluProg) };
		update();
		return v;
	}

	@Override
	public void update() {
		// update can arrive before the views exist or after the fragment is detached; both cases
		// return without touching anything.
		if (getActivity() == null || bioDatum == null) return;
		SharedPreferences settings = getActivity().getSharedPreferences("setup", Context.MODE_PRIVATE);
		// The setup is stored as JSON; an absent key parses "{}" into defaults, and a null result
		// is replaced the same way.
		HoroskopSetup s = gson.fromJson(settings.getString("Setup", "{}"), HoroskopSetup.class);
		if (s == null) s = new HoroskopSetup();

		long days1 = FragmentHome.HomeItemAdapter.getDays(s.D1, s.M1, s.R1);
		// The one-date branch of getBio is taken for biorhythms, as on the home page.
		long days2 = zhoda ? FragmentHome.HomeItemAdapter.getDays(s.D2, s.M2, s.R2) : 0;
		String datum = String.format(Locale.getDefault(), "%d. %d. %d", s.D1, s.M1, s.R1);
		if (zhoda) datum += String.format(Locale.getDefault(), " a %d. %d. %d", s.D2, s.M2, s.R2);
		bioDatum.setText(datum);

		int[] values = new int[4];
		for (int i = 0; i < 3; i++) {
			// BioTest.expected sets the result: with one date, round(50·sin+50) in 0–100; for the
			// match, the absolute rounded 50·(sin1+sin2).
			values[i] = FragmentHome.HomeItemAdapter.getBio(days1, days2, PERIODS[i]);
		}
		// Integer division truncates: 61, 50 and 40 give 151/3 = 50.
		values[3] = (values[0] + values[1] + values[2]) / 3;
		for (int i = 0; i < 4; i++) {
			texts[i].setText(String.format(Locale.getDefault(), "%s: %d%%", NAMES[i], values[i]));
			// The same integer drives both the label and the bar.
			bars[i].setProgress(values[i]);
		}
	}
}
