/*
 * Shows a home screen for one day, chosen by a seek bar as 0 to 14 days after today: the moon
 * phase, the day of the month, a month label and the day's entry from the local names database,
 * above a four-row list. The rows are a name fact, a one-line horoscope excerpt, a personal
 * biorhythm and a two-person match score. update() reads the saved setup JSON and the cached
 * horoscope data, builds the rows and installs a new adapter. updateDisplay() redraws the header
 * and asks the adapter to re-render. m_offset is shared state: the seek bar writes it, and the
 * header, the database query and every row read it.
 */
package elet.mojosudsk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class FragmentHome extends Fragment implements SeekBar.OnSeekBarChangeListener, UpdateableFragment {
	/**
	 * Remembered from setMenuVisibility so onCreateView can apply it again once bioDalsie exists.
	 */
	private boolean fragmentVisible; 

	/**
	 * Days after today that are shown, set from seek bar progress; 0 means today.
	 */
	private int m_offset=0;
	
	private MoonView moonView;
	private TextView homeDenView;
	private TextView homeMenoView;
	private TextView homeMesiacView;
	private ListView listView;
	private View bioDalsie;
	
	// horskop
	String[] m_signs_arr;
	String[] m_types_arr;
	/**
	 * Cached horoscope data indexed as data[sign][type]; while it is null the horoscope row has
	 * only its heading.
	 */
	private HoroskopData objData;
	private HomeItemAdapter listAdapter;
	
	JSONArray persons;
	Gson gson = new Gson();
	
	 /**
	  * Row marker for the name fact; getView takes the row's text from getToday(m_offset, 1), not
	  * from this object.
	  */
	 public class HomeTextItem {
	    public int znamenie;
		public String text;
	 
	    public HomeTextItem (String text) {
	    	this.text = text;
	    }
	 }
	 
	 /**
	  * Holds indices into objData.data, m_signs_arr and m_types_arr; typ is replaced by 4 whenever
	  * m_offset is not zero.
	  */
	 public class HomeHoroskopItem {
		    public int znamenie;
			public int typ;
		 
		    public HomeHoroskopItem (int typ, int znamenie) {
		    	this.znamenie = znamenie;
		    	this.typ = typ;
		    }
	}
	 
	 /**
	  * typ 0 is the personal biorhythm, which uses only the first date; typ 1 is the match, which
	  * combines both dates. Months are 1-based, as getDays expects.
	  */
	 public class HomeBioItem {
		    int typ;
		    int D1  = 1; 
		    int M1  = 1;
		    int R1 = 1960;
		    int D2  = 1; 
		    int M2  = 1;
		    int R2 = 1960;
		 
		    public HomeBioItem (int typ, int D1, int M1, int R1, int D2, int M2, int R2) {
		    	this.typ = typ;
		    	this.D1 = D1;
		    	this.M1 = M1;
		    	this.R1 = R1;
		    	this.D2 = D2;
		    	this.M2 = M2;
		    	this.R2 = R2;		    		    	
		    }
	 }

	public class HomeItemAdapter extends ArrayAdapter<Object> {
		private final Activity activity;
		private final List<Object> list;

		public HomeItemAdapter(Activity activity, List<Object> objects) {
			super(activity, R.layout.drawer_item, objects);
			this.activity = activity;
			this.list = objects;
		}

		/**
		 * View holder stored as the row's tag, so recycled rows skip findViewById.
		 */
		protected class HomeItemView {
			protected TextView text;
			protected ProgressBar progress;
			public View divider;
		}
		
		/**
		 * With daynum2 <= 0, one sine is mapped to 0..100: daynum1 = 23, period 23 gives sin 0 and
		 * 50; a quarter period gives 100. Otherwise two sines are summed (-2..2), scaled by 50 and
		 * made absolute: both at a quarter period give 100, opposite phases give 0.
		 */
		static int getBio(long daynum1, long daynum2, int period) {
			
			if (daynum2 > 0) {
				double result = (Math.sin((daynum1/(double)period)* 2 * Math.PI) + Math.sin((daynum2/(double)period)* 2 * Math.PI));
				return (int)Math.abs(Math.round(50 * result));
			} else {
				double result = Math.sin((daynum1/(double)period)* 2 * Math.PI);
				return (int)Math.round(50 * result + 50); 
			}
		}

		/**
		 * Days from the birth date to now. Calendar months start at 0, so the stored 1-based month
		 * is lowered by one; the time of day stays the current time.
		 */
		static long getDays(int d, int m, int r) {
			Calendar narod = Calendar.getInstance();
			narod.set(r, m - 1, d);
			// Both calendars carry the current time of day, so the raw gap is whole days apart
			// from a daylight-saving hour. Adding 12 hours before the truncating division keeps
			// the count right: 9.96 days becomes 10.46, then 10.
			long millisecondsdnes = 43200000 + Calendar.getInstance().getTimeInMillis();
			return (millisecondsdnes - narod.getTimeInMillis()) / (24 * 60 * 60 * 1000);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HomeItemView itemView = null;
			// reuse views
			View rowView = convertView;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.home_horoskop, null);
				// configure view holder
				itemView = new HomeItemView();
				itemView.text = (TextView) rowView.findViewById(R.id.homeText);
				itemView.progress = (ProgressBar) rowView.findViewById(R.id.homeProg);
				itemView.divider = rowView.findViewById(R.id.homeDivider);
				rowView.setTag(itemView);
			} else {
				itemView = (HomeItemView) rowView.getTag();
			}
			
			Object item=list.get(position);
			
			// Rows are told apart by their class, not by position; the same rule drives the click
			// handler.
			if (item instanceof HomeHoroskopItem) {
				int typ = 0;
				// Any day other than today uses column 4 of the data and the label m_types_arr[4],
				// whatever type is saved.
				if (m_offset != 0) {
					typ = 4;
				} else {
					typ = ((HomeHoroskopItem) item).typ;					
				}
				
				String text = (objData==null)?"":objData.data[((HomeHoroskopItem) item).znamenie][typ];
				// Example: "<b>X</b>Line one<br>Line two" becomes "Line one".
				text = text.replaceAll("\\<b\\>.*?\\<\\/b\\>", ""); // vseobecne hlasenie
				text = text.replaceAll("\\<br.*", "").trim(); // iba prvy riadok
								
				String horText = "<b>" + m_signs_arr[((HomeHoroskopItem) item).znamenie] + "</b> (" + m_types_arr[typ] + ")<br>" +
						text;
				
				itemView.text.setText(Html.fromHtml(horText));
				
				// farba predpovede ak je to pre nas predpoved z minuleho mesiaca
				Calendar dnes = Calendar.getInstance();
				Calendar offset = Calendar.getInstance();
				offset.add(Calendar.DATE, m_offset);
				if (dnes.get(Calendar.MONTH) == offset.get(Calendar.MONTH)) {
					itemView.text.setTextColor(getResources().getColor(R.color.gray_light));
				} else {
					itemView.text.setTextColor(getResources().getColor(R.color.control_back));					
				}
				
				itemView.progress.setVisibility(View.GONE);
				itemView.text.setLines(getResources().getInteger(R.integer.homeHorRows));
				itemView.divider.setVisibility(View.VISIBLE);
			} else if (item instanceof HomeTextItem) {
								
				// A literal backslash-n in the description marks a paragraph break.
				String vyznam = FragmentHome.this.getToday(m_offset, 1).replaceAll("\\\\n", "<br>");
				itemView.text.setText(Html.fromHtml(vyznam));
				itemView.text.setLines(getResources().getInteger(R.integer.homeMenoRows));
				itemView.progress.setVisibility(View.GONE);
				itemView.divider.setVisibility(View.VISIBLE);
			} else if (item instanceof HomeBioItem) {
				
				HomeBioItem bI = (HomeBioItem) item;
				// m_offset moves the count to the day shown by the seek bar.
				long diffDays = getDays(bI.D1, bI.M1, bI.R1) + m_offset;
				long diffDays2 = getDays(bI.D2, bI.M2, bI.R2) + m_offset;
				// Forcing 0 makes getBio take the single-date branch; the previous-day calls then
				// pass -1, which is still <= 0.
				if (bI.typ == 0) diffDays2=0;
				//
				int fyzicky = getBio(diffDays,diffDays2,23);
				int fyzicky_prev = getBio(diffDays - 1,diffDays2 - 1,23);
				int emocionalny = getBio(diffDays,diffDays2,28);
				int emocionalny_prev = getBio(diffDays - 1,diffDays2 - 1,28);
				int intelektualny = getBio(diffDays,diffDays2,33);
				int intelektualny_prev = getBio(diffDays - 1,diffDays2 - 1,33);
				// The sum is rounded and then divided by 3 in integer arithmetic, so 100+50+50
				// gives 66.
				int total = Math.round(fyzicky + emocionalny + intelektualny)/3;
				int total_prev = Math.round(fyzicky_prev + emocionalny_prev + intelektualny_prev)/3;
				
				String bioText = (bI.typ == 0) ?
				    String.format(Locale.getDefault(), "Biorytmus: <font color=\"white\">%d%%</font>", total)
				    :
				    String.format(Locale.getDefault(), "Zhoda: <font color=\"white\">%d%%</font>", total);
				
				// A change of less than 4 points shows a flat arrow, so 60 against 57 is flat; 60
				// against 55 shows a green rising arrow, and a larger drop shows a red falling
				// one.
				if (Math.abs(total - total_prev) < 4) {
					bioText = bioText + " <b><font color=\"#99cc00\">" + "\u2192" + "</font></b>";
				} else if (total > total_prev){
					bioText = bioText + " <b><font color=\"#99cc00\">" + "\u2197" + "</font></b>";
				} else {
					bioText = bioText + " <b><font color=\"#ff4444\">" + "\u2198" + "</font></b>";
				}
				
				itemView.text.setText(Html.fromHtml(bioText));
				itemView.text.setLines(1);
				itemView.progress.setProgress(total);
				itemView.progress.setVisibility(View.VISIBLE);
				itemView.divider.setVisibility(View.GONE);
			}
			return rowView;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 final View v = inflater.inflate(R.layout.fragment_home, container, false);

		moonView = (MoonView) v.findViewById(R.id.homeMesiacView);

		homeDenView = (TextView) v.findViewById(R.id.homeDen);
		homeMenoView = (TextView) v.findViewById(R.id.homeMeno);
		homeMesiacView = (TextView) v.findViewById(R.id.homeMesiac);
		
		// horoskop
		Resources res = getResources();
		m_signs_arr = res.getStringArray(R.array.znamenia_arr);
		m_types_arr = res.getStringArray(R.array.horoskopTyp_arr);
		
		listView = (ListView) v.findViewById(R.id.homeList);		
		// Maps each row type to a MainActivity section: name fact 4, horoscope 1, biorhythm 2,
		// match 3.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				MainActivity activity = (MainActivity) getActivity();
				if (activity != null) {
					Object item = listView.getItemAtPosition(position);
					if (item instanceof HomeTextItem) {
						activity.selectItem(4);
					} else if (item instanceof HomeHoroskopItem) {
						activity.selectItem(1);
					} else if (item instanceof HomeBioItem) {
						if (((HomeBioItem)item).typ == 0) {
							activity.selectItem(2);
						} else {
							activity.selectItem(3);
						}
					}
				}
			}
		});

		
		//bio
		bioDalsie = v.findViewById(R.id.bioDalsie);
		
		SeekBar dalsie = (SeekBar) v.findViewById(R.id.bioDalsieDniPrg);
		dalsie.setOnSeekBarChangeListener(this);
		// Progress 0..14 becomes m_offset through onProgressChanged.
		dalsie.setMax(14);
		
		// listAdapter is still null on the first pass, so only the header is drawn before update()
		// builds the list.
		updateDisplay();
		setMenuVisibility(fragmentVisible);
		
		update();
		
		MainActivity act = (MainActivity) getActivity();
		if (act != null)
			act.hideSoftInput();
       
		return v;
	}
	
	private void updateDisplay() {
		// Mesiac
		MyCalendar cal = new MyCalendar();
		cal.mCalendar.add(Calendar.DATE, m_offset);
		
		double phase = cal.computeMoonPhase();
		moonView.moonPhase = (float) phase;
		moonView.color = R.color.calendar_todaymoon;
		moonView.invalidate();

		// info k datumu
		homeDenView.setText(String.format("%d", cal.mCalendar.get(Calendar.DAY_OF_MONTH)));
		homeMenoView.setText(getToday(m_offset, 0));
		
		// popisony
		String[] mesiace = new String[] { "", "JAN", "FEB", "MAR", "APR",
				"MÁJ", "JÚN", "JÚL", "AUG", "SEP", "OKT", "NOV", "DEC" };
		// The array starts with an empty entry because Calendar months are 0-based and the index
		// is shifted by one.
		homeMesiacView.setText(mesiace[cal.mCalendar.get(Calendar.MONTH) + 1]);
		
		// horoskopy
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	private Animation inFromBottomAnimation() {

		// Slides the view up from one full height below its place to its place.
		Animation inFromBottom = new TranslateAnimation(
		Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
		Animation.RELATIVE_TO_SELF,  1.0f, Animation.RELATIVE_TO_SELF,   0.0f
		);
		inFromBottom.setDuration(300);
		inFromBottom.setInterpolator(new AccelerateInterpolator());
		return inFromBottom;
	}	
	
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		fragmentVisible = visible;
		
		// bioDalsie is null until onCreateView runs; the state is kept in fragmentVisible.
		if (bioDalsie != null)
		if (visible) {
			bioDalsie.setVisibility(View.VISIBLE);
			Animation animation = inFromBottomAnimation();
			bioDalsie.startAnimation(animation);
		} else
			bioDalsie.setVisibility(View.INVISIBLE);
	}	

	/**
	 * Opens the database on each call, reads the names row for today plus the offset, and closes
	 * it again. With type 0 it returns column 2, or column 0 when that is empty. Any other type
	 * returns column 7, or "" when it is null. With no matching row it returns "".
	 */
	public String getToday(int m_offset, int type) {
		DataBaseHelper myDbHelper = new DataBaseHelper(getActivity().getApplicationContext());
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// An IOException here is turned into an Error.
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		Calendar c = Calendar.getInstance();

		c.add(Calendar.DATE, m_offset);
		
		SQLiteDatabase dbs =  myDbHelper.getReadableDatabase();
		// Calendar months are 0-based and the table's month is 1-based, hence the +1.
		String selectQuery = "SELECT  * FROM names WHERE month="
				+ (c.get(Calendar.MONTH)+1) + " AND day=" + c.get(Calendar.DAY_OF_MONTH) ;
		Cursor cursor = dbs.rawQuery(selectQuery, null);
		String description="";
		if (cursor.moveToFirst()) {
			
			description = cursor.getString(2);
			if (description == null || description.length() == 0) 
				description = cursor.getString(0);
			
			if (type!=0) {
				description = cursor.getString(7);
				if (description == null) 
					description = "";
			}
			
		}
		cursor.close();
		myDbHelper.close();
		
		return description;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for every progress change, including ones the user did not make.
		m_offset = progress;
		updateDisplay();
	}
		
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public void update() {
		SharedPreferences settings = getActivity().getSharedPreferences("setup",
				Context.MODE_PRIVATE);
		
		objData = HoroskopData.getData(getActivity().getApplicationContext());
		
		List<Object> list = new ArrayList<Object>();
		// A missing key parses "{}" into the class defaults; the null check covers stored text
		// that parses to null.
		HoroskopSetup objSetup = gson.fromJson(settings.getString("Setup", "{}"), HoroskopSetup.class);
		if (objSetup == null) objSetup = new HoroskopSetup();
		
		// prvy riadok zaujimavost o mene
		list.add(new HomeTextItem(""));
		
		// druhy riadok horoskop
		list.add(new HomeHoroskopItem(objSetup.type, objSetup.sign));
		 
		// treti riadok biorytmus
		list.add(new HomeBioItem(0, objSetup.D1, objSetup.M1, objSetup.R1, 0, 0, 0));
		
		// stvrty riadok zhoda
		list.add(new HomeBioItem(1, objSetup.D1, objSetup.M1, objSetup.R1, objSetup.D2, objSetup.M2, objSetup.R2));
		
		// A new adapter on each call replaces the old list, so a changed setup shows at once.
		listAdapter = new HomeItemAdapter(getActivity(), list);

		listView.setAdapter(listAdapter);
		updateDisplay();
	}
}
