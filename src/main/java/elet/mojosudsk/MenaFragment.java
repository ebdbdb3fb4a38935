/*
 * Shows a scrollable list of name-day entries read from a local SQLite table, either in calendar
 * order with today's row selected or alphabetically with a search box. onCreateView binds an empty
 * adapter, then ProgressTask queries the database on a background thread and, when it finishes,
 * swaps in a new adapter and shows or hides the search box and keyboard to match the mode. The
 * sortByDate flag is shared: the options menu flips it and starts a new task, the task reads it to
 * pick the query, and each adapter copies it for row styling. Tapping a row loads its long
 * description on demand and expands the row in place.
 */
package elet.mojosudsk;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MenaFragment extends Fragment {

	private ListView listView;
	
	/**
	 * Sort by date otherwise by name
	 */
	public boolean sortByDate = true;
	
	public boolean mTesty;
	
	private MyListAdapter myListAdapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

	/**
	 * One list row; Description stays empty until the row is expanded, and search holds the text
	 * the filter matches against.
	 */
	public class Meno {
		public Meno(String m)
		{
			Meno = m;
			Description = "";
		}
		public String Meno;
		public String Description;
		public String ShortDescription;
		public boolean showDesc = false;
		public int Day;
		public int Month;
		/**
		 * holiday is 1 for a holiday row; weekday holds a Calendar.DAY_OF_WEEK value for this date
		 * in the current year.
		 */
		public int holiday;
		public int weekday;
		public boolean today = false;
		/**
		 * Built in doInBackground from the search column plus the date, e.g. day 24 and month 2
		 * append " 24.2.", so typing "24.2." in the search box finds that row.
		 */
		private String search;
	}
	/**
	 * Loads all rows for the current sort mode into list on a background thread, then hands them
	 * to a new adapter on the UI thread.
	 */
	public class ProgressTask extends AsyncTask<String, Void, Boolean> {
		private List<Meno> list;
		private MenaFragment fragment;
		/**
		 * Index in list of the row dated today, or -1 when no row matches; only used in date mode
		 * to scroll the list.
		 */
		private int todayPosition;
		private ListView listview;
		
		public ProgressTask(MenaFragment frag, ListView listView) {
			fragment = frag;
			listview = listView;
			
		}
		
		@Override
		protected void onPreExecute() {
			// Shows the progress bar before the load starts; onPostExecute hides it again.
			View v = fragment.getView();
			if (v == null) 
				cancel(true);
			ProgressBar p = (ProgressBar)v.findViewById(R.id.menaNacitavam);
			p.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			Activity a = fragment.getActivity();
			if (a == null) 
				return;
			
			// Replacing the adapter also replaces the field the search TextWatcher reads, so later
			// typing filters the freshly loaded rows.
			fragment.myListAdapter = new MyListAdapter(a, R.layout.menoitem, list, sortByDate);
			listview.setAdapter(fragment.myListAdapter);
			fragment.myListAdapter.notifyDataSetChanged();
			
			// The view may be gone if the fragment was destroyed while loading; then only the
			// adapter is swapped.
			View v = fragment.getView();
			if (v != null) {
				ProgressBar p = (ProgressBar)v.findViewById(R.id.menaNacitavam);
				p.setVisibility(View.GONE);
				
				ClearableEditText menaSearch = (ClearableEditText)v.findViewById(R.id.menaSearch);
				if (menaSearch == null) return;

				InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				// Date mode hides the search box and keyboard; name mode shows the box, focuses it
				// and asks for the keyboard so the user can type straight away.
				if (sortByDate) {

					menaSearch.setVisibility(View.GONE);
					if (imm != null)
						imm.hideSoftInputFromWindow(menaSearch.edit_text.getWindowToken(), 0);
				} else {
					menaSearch.setVisibility(View.VISIBLE);
					menaSearch.edit_text.requestFocus();
					if (imm != null)
						imm.showSoftInput(menaSearch.edit_text, InputMethodManager.SHOW_IMPLICIT);
				}
			}
			
			// Scrolls to today's row only in date mode; in name mode the list starts at the top.
			if (sortByDate && todayPosition != -1) {
				listview.setSelection(todayPosition);
			}
		}
		
		
		@Override
		protected Boolean doInBackground(final String... args) {
			list = new ArrayList<Meno>();
	        DataBaseHelper myDbHelper = new DataBaseHelper(fragment.getActivity().getApplicationContext());
	        
			try {
				// Creates the database before opening it; an IOException here aborts the task with
				// an Error.
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			try {
				myDbHelper.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}
	        SQLiteDatabase dbs = myDbHelper.getReadableDatabase();
	        String selectQuery;
	        // Date mode keeps every row, including those with an empty name; name mode drops them
	        // and sorts alphabetically.
	        if (fragment.sortByDate)
	        	selectQuery = "SELECT  * FROM names ORDER BY month,day";
	        else
	        	selectQuery = "SELECT  * FROM names WHERE name!='' ORDER BY name";
	        
	        // Today's day, month (Calendar months are zero-based, hence +1) and year are read
	        // before the loop because c is reused below for each row's weekday, which overwrites
	        // its date.
	        Calendar c = Calendar.getInstance();
	        int todayDay = c.get(Calendar.DAY_OF_MONTH);
	        int todayMonth = c.get(Calendar.MONTH)+1;
	        int todayYear = c.get(Calendar.YEAR);
	        int pos = -1;
	        todayPosition = -1;
	        Cursor cursor = dbs.rawQuery(selectQuery, null);
	        if (cursor.moveToFirst()) {
	            do {
	            	// pos counts rows in query order, so it equals the row's index in list.
	            	pos++;
	            	// Column 2 is the displayed name; when it is null or empty, column 0 is used
	            	// instead.
	            	Meno meno = new Meno(cursor.getString(2));
	            	if (meno.Meno == null || meno.Meno.length()==0)
	            		meno.Meno = cursor.getString(0);
	            	meno.holiday = cursor.getInt(1);
	            	// Day and month are read as text and parsed, so a non-numeric value throws
	            	// NumberFormatException and aborts the load.
	            	meno.Day = Integer.parseInt(cursor.getString(4));
	            	meno.Month = Integer.parseInt(cursor.getString(5));
	            	meno.search = cursor.getString(3)+" "+String.valueOf(meno.Day)+"."+String.valueOf(meno.Month)+".";
	            	meno.ShortDescription = cursor.getString(6);
	            	
	            	// If several rows share today's date, each is marked today but todayPosition
	            	// ends at the last of them.
	            	if (meno.Day == todayDay && meno.Month == todayMonth) {
	            		todayPosition = pos;
	            		meno.today = true;
	            	}
	            	
	            	// Month is made zero-based again; e.g. 24 February gives c.set(year, 1, 24),
	            	// and DAY_OF_WEEK then yields that date's weekday this year.
	            	c.set(todayYear, meno.Month-1, meno.Day, 0, 0, 0);
	            	meno.weekday = c.get(Calendar.DAY_OF_WEEK);
	            	list.add(meno);
	            	
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        myDbHelper.close();	        
			return true;
		}
	}	

	/**
	 * Keeps an unfiltered copy of the loaded rows and a filtered list; getCount and getItem read
	 * only the filtered one, so the rows shown are whatever the last filter published. Both copies
	 * hold the same Meno objects, so a row expanded under one filter stays expanded under another.
	 */
	public class MyListAdapter extends ArrayAdapter<Meno> implements Filterable {
		
        /**
         * View holder stored in each row's tag so recycled rows skip the findViewById lookups.
         */
        protected class MenoItemView {
        	protected TextView meno;
        	protected TextView descr;
        	protected TextView den;
        	protected TextView mesiac;
        	protected MoonView mesiacView;
        	protected View stvorec;
        }
		
        List<Meno> ergebnisListeOriginal;
        List<Meno> ergebnisListeGefiltert;
		Context myContext;
		/**
		 * Copy of the fragment's mode taken at construction; decides weekend shading, today and
		 * holiday colors, and whether the moon icon shows.
		 */
		private boolean sortByDate;
		
		public MyListAdapter(Context context, int textViewResourceId, List<Meno> list, boolean sort) {
			super(context, textViewResourceId, list);
			ergebnisListeOriginal = new ArrayList<Meno>(list);
			ergebnisListeGefiltert = new ArrayList<Meno>(list);
			myContext = context;
			sortByDate = sort;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			MenoItemView itemView;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.menoitem, null);
				itemView = new MenoItemView();
				itemView.meno = (TextView)rowView.findViewById(R.id.menoMeno);
				itemView.descr = (TextView)rowView.findViewById(R.id.menoDescr);
				itemView.den = (TextView)rowView.findViewById(R.id.menoDen);
				itemView.mesiac = (TextView)rowView.findViewById(R.id.menoMesiac);
				itemView.stvorec = rowView.findViewById(R.id.menoStvorec);
				itemView.mesiacView = (MoonView)rowView.findViewById(R.id.menoMesiacView);
				// The moon icon is hidden once, when the row is inflated; recycled rows keep that
				// state, which fits because one adapter uses only one mode.
				if (!sortByDate)
					itemView.mesiacView.setVisibility(View.GONE);
				rowView.setTag(itemView);
			} else {
				itemView = (MenoItemView)rowView.getTag();
			}
			
			final Meno item = getItem(position);
			// Index 0 is blank so Month (1 to 12) indexes directly; e.g. Month 5 shows "MÁJ".
			final String mesiace[] = new String[] {"", "JAN", "FEB", "MAR", "APR", "MÁJ",
					"JÚN", "JÚL", "AUG", "SEP", "OKT", "NOV", "DEC"};
			itemView.mesiac.setText(mesiace[item.Month]);
			itemView.den.setText(String.valueOf(item.Day));
			// Weekend dates are shaded only in date mode; every other row resets both backgrounds
			// because the row view may be reused.
			if ((item.weekday == Calendar.SUNDAY || item.weekday == Calendar.SATURDAY) && sortByDate) {
		        rowView.setBackgroundResource(R.color.calendar_todayback);
		        itemView.stvorec.setBackgroundResource(R.color.calendar_weekend);
		        
			} else {
		        rowView.setBackgroundResource(R.color.transparent);
		        itemView.stvorec.setBackgroundResource(R.color.calendar_back);
			}
			
			itemView.den.setTextColor(getResources().getColor(R.color.calendar_daytext));
			// In date mode today's row gets its own moon color and a white name, and a holiday
			// gives the day number and month the holiday color; a date that is both today and a
			// holiday ends with the holiday color, since d is overwritten.
			if ((item.today || item.holiday == 1) && sortByDate) {
				if (item.today) {
					itemView.mesiacView.color = R.color.calendar_todaymoon;
				} else {
					itemView.mesiacView.color = R.color.calendar_moon;
				}
				int d = getResources().getColor(R.color.white_opaque);
				
				if (item.today) {
					itemView.meno.setTextColor(d);
				} else {
					itemView.meno.setTextColor(getResources().getColor(R.color.calendar_daytext));
				}
				
				if (item.holiday == 1) d = getResources().getColor(R.color.calendar_holidaytext);
				itemView.den.setTextColor(d);
				itemView.mesiac.setTextColor(d);
			} else {
				itemView.den.setTextColor(getResources().getColor(R.color.calendar_daytext));
				itemView.mesiac.setTextColor(getResources().getColor(R.color.calendar_daytext));
				itemView.meno.setTextColor(getResources().getColor(R.color.calendar_daytext));
				itemView.mesiacView.color = R.color.calendar_moon;
			}
			// An expanded row replaces the name with its short description and shows the full
			// description parsed as HTML.
			if (item.showDesc) {
				itemView.meno.setText(item.ShortDescription);
				itemView.meno.setTextColor(getResources().getColor(R.color.white_opaque));
				itemView.descr.setText(Html.fromHtml(item.Description));
				itemView.descr.setVisibility(View.VISIBLE);
			} else {
				itemView.meno.setText(item.Meno);
				itemView.descr.setVisibility(View.GONE);
			}
			
	        MyCalendar c = new MyCalendar();
	        // The phase is computed for this date in the current year, like the weekday.
	        c.mCalendar.set(c.mCalendar.get(Calendar.YEAR), item.Month-1, item.Day);
	        final double phase = c.computeMoonPhase();
	        // MoonView's drawing branches split this value at 0.25, 0.5 and 0.75.
	        itemView.mesiacView.moonPhase = (float)phase;
	        
			return rowView;
		}
		/**
		 * Matches the lowercased typed text as a substring of each row's search string; empty text
		 * restores the full list.
		 */
		private class MenoFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				String filterText = constraint.toString().toLowerCase(Locale.getDefault());
				if ((filterText == null) || (filterText.length() == 0)) {
					synchronized (this) {
						results.values = ergebnisListeOriginal;
						results.count = ergebnisListeOriginal.size();
					}
				} else {
					ArrayList<Meno> gefilterteListe = new ArrayList<Meno>();
					ArrayList<Meno> ungefilterteListe = new ArrayList<Meno>();
					synchronized (this) {
						ungefilterteListe.addAll(ergebnisListeOriginal);
					}
					final int l = ungefilterteListe.size();
					for (int i = 0; i < l; i++) {
						final Meno item = ungefilterteListe.get(i);
						if (item.search.contains(filterText)) {
							gefilterteListe.add(item);
						}
					}
					results.values = gefilterteListe;
					results.count = gefilterteListe.size();
				}
				return results;
			}
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the list the adapter serves; an empty result invalidates the list view
				// instead of just refreshing it.
				ergebnisListeGefiltert = (ArrayList<Meno>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
		@Override
		public Filter getFilter() {
			// Returns a new Filter on every call, so each keystroke gets a fresh instance.
			return new MenoFilter();
		}

		@Override
		public int getCount() {
			return ergebnisListeGefiltert.size();
		}
		@Override
		public Meno getItem(final int i) {
			return ergebnisListeGefiltert.get(i);
		}	
	
	}
	
	/**
	 * Returns the long description in column 7 of the first row whose name equals the argument, or
	 * "" when no row matches; the click handler treats "" as nothing to expand.
	 */
	public String getDescription(final String meno) {
		DataBaseHelper myDbHelper = new DataBaseHelper(getActivity().getApplicationContext());
		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		SQLiteDatabase dbs = myDbHelper.getReadableDatabase();
		String selectQuery = "SELECT  * FROM names WHERE name=?";
		final Cursor cursor = dbs.rawQuery(selectQuery, new String[] { String.valueOf(meno) });
	    if (cursor.moveToFirst()) {
	    	String s = cursor.getString(7);
	    	cursor.close();
	    	myDbHelper.close();
	    	// A literal backslash followed by n in the stored text becomes a paragraph break
	    	// "<br><br>"; real newline characters then become a single "<br>".
	    	s = s.replaceAll("\\\\n", "<br><br>");
	    	s = s.replaceAll("\\n", "<br>");
	    	return s;
	    }
		cursor.close();
		myDbHelper.close();
		return "";
	}
	
    /**
     * Hides the soft keyboard of whichever view has focus; does nothing when no view is focused.
     */
    public void hideKeyboard() {   
        InputMethodManager inputManager = (InputMethodManager)
        		getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        if (focus == null)
        	return;
        inputManager.hideSoftInputFromWindow(
        		focus.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
    }
	

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		// listView was set in onCreateView, which runs before this, so the task gets the bound
		// list.
		new ProgressTask(this, listView).execute();
	    super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mena, container, false);
		
		// The list starts empty so the ListView has an adapter before the background load
		// finishes.
		List<Meno> list = new ArrayList<Meno>();
		
		listView = (ListView)v.findViewById(R.id.menaList);
		listView.setTextFilterEnabled(true);
				
		myListAdapter = new MyListAdapter(getActivity(), R.layout.menoitem, list, sortByDate);
		listView.setAdapter(myListAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap toggles the row; expanding reads the description from the database on
				// the UI thread, and a missing or empty description undoes the toggle and leaves
				// the row as it was. Collapsing clears Description so it is read again next time.
				Meno t = (Meno)listView.getItemAtPosition(position);

				t.showDesc = !t.showDesc;
				if (t.showDesc) {
					t.Description = getDescription(t.Meno);
					if (t.Description==null || t.Description.length()==0) {
						t.showDesc = false;
						return;
					}
				} else 
					t.Description = "";
				myListAdapter.notifyDataSetChanged();
				hideKeyboard();
			}
		});
		
		ClearableEditText inputSearch = (ClearableEditText)v.findViewById(R.id.menaSearch);
		inputSearch.edit_text.setHint("zadaj Matej alebo 24.2.");
		inputSearch.edit_text.addTextChangedListener(new TextWatcher() {
			   
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Filters on every change, using whichever adapter myListAdapter holds at that
                // moment.
                myListAdapter.getFilter().filter(cs);
            }
              
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
              
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
		
		return v;
	}
	
	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	        case R.id.menu_mena_sort:
	 	    	// Flips the mode, sets the icon to the other mode's action and reloads the list
	 	    	// with a new task.
	 	    	sortByDate = !sortByDate;
	 	    	if (sortByDate)
	 	    		item.setIcon(R.drawable.ic_menu_search);
	 	    	else
			        item.setIcon(R.drawable.ic_menu_today);
	 	    	
	 	    	new ProgressTask(this, listView).execute();
	 	    	break;
	    	}
	        return super.onOptionsItemSelected(item);
	    }
	   
	   @Override
	   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	       // Inflate the menu; this adds items to the action bar if it is present.
	   		inflater.inflate(R.menu.mena_actions, menu);
	   	    MenuItem item = menu.findItem(R.id.menu_mena_sort);
	   	    // The icon follows the current mode, so a recreated menu matches the flag.
	   	    if (sortByDate)
	   	    	item.setIcon(R.drawable.ic_menu_search);
	   	    else
		        item.setIcon(R.drawable.ic_menu_today);
	        super.onCreateOptionsMenu(menu, inflater);
	   }
}
