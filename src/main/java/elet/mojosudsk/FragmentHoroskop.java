/*
 * Shows the horoscope for the chosen sign and type with their icons and text. Two list dialogs
 * change the sign or type. Each updateDisplay() writes objSetup as JSON under "Setup" in the
 * "setup" preferences, the key the home screen also reads, and the dialogs then ask MainActivity
 * to refresh its fragments. When the view is created, update() loads the setup and the cached
 * data. If no data is cached, or its day stamp is not MojOsud2App.getTodayNumber(),
 * GetHoroskopData fetches JSON in the background, parses it on the UI thread, and stores valid
 * data stamped with today.
 */
package elet.mojosudsk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class FragmentHoroskop extends Fragment implements UpdateableFragment {

	Gson gson = new Gson();
	JSONParser jsonParser = new JSONParser();
	
	String m_signs_arr[];
    String m_types_arr[];
    private String [] m_signsDetail_arr;
    
    protected final static int DLG_ZNAMENIE = 0;
	protected final static int DLG_TYP = 1;

	private TextView horZnamTxt;
	private TextView horTypTxt;
	private TextView horTextTxt;
	private ImageView horZnamImg;
	private ImageView horTypImg;
	private ProgressBar horProgress;

	/**
	 * Null until update() runs; the dialogs and updateDisplay write and read it.
	 */
	private HoroskopSetup objSetup;
	
	private boolean fragmentVisible;
	private HoroskopData objData;

	/**
	 * Placeholder text shown when objData holds no data.
	 */
	protected String m_text;
	
	/**
	 * Set by a failed or unusable fetch; updateDisplay then shows network_error unless data is
	 * present.
	 */
	private boolean networkError;

	@Override
	public void onResume() {
		// Also saves the setup again, because updateDisplay always writes it.
		super.onResume(); // Always call the superclass method first
		
		updateDisplay();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		m_signs_arr = res.getStringArray(R.array.znamenia_arr);
		m_signsDetail_arr = res.getStringArray(R.array.znameniaDetail_arr);
	    m_types_arr = res.getStringArray(R.array.horoskopTyp_arr);
	    
	    setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_horoskop, container, false);
		
		Button horoskopZnamenieBtn = (Button) v.findViewById(R.id.horoskopZnamenieBtn);
		horoskopZnamenieBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 showZnamenieDlg();
			 }
		 });
		
		Button horoskopTypBtn = (Button) v.findViewById(R.id.horoskopTypBtn);
		horoskopTypBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 showTypDlg();
			 }
		 });
		
		horZnamTxt = (TextView) v.findViewById(R.id.horZnamTxt);
		horTypTxt = (TextView) v.findViewById(R.id.horTypTxt);
		horTextTxt = (TextView) v.findViewById(R.id.horText);
		horZnamImg = (ImageView) v.findViewById(R.id.horZnamImg);
		horTypImg = (ImageView) v.findViewById(R.id.horTypImg);
		horProgress = (ProgressBar) v.findViewById(R.id.horProgress);
		
		m_text = "";
		networkError = false;
		// update() must run first, because it loads objData for the freshness check.
		update();
		int today = MojOsud2App.getTodayNumber();
		if (objData==null || objData.today != today) {
			new GetHoroskopData().execute();
			// Set after update() has drawn, so the message appears on the next updateDisplay, such
			// as from onResume.
			m_text = "Prosím čakajte. Načítavam aktuálny horoskop.";
		}
		
		MainActivity act = (MainActivity) getActivity();
		if (act != null)
			act.hideSoftInput();

		setMenuVisibility(fragmentVisible);
		
		return v;
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		
		fragmentVisible = visible;
		
		// notifikacia
		if (visible) {
			Activity act = getActivity();
			
			if (act != null) {
				NotificationManager notificationManager = (NotificationManager) act
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Clears the notification with id 1 when this screen becomes visible.
				notificationManager.cancel(1); // 1 je id z notifikacie
			}
		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so views are touched only in the first two.
	 */
	class GetHoroskopData extends AsyncTask<Void, String, String> {

		@Override
		protected void onPostExecute(String result) {
			horProgress.setVisibility(View.GONE);
			// uspesne nacitalo
			if (result != null) {
				// A reply that is no horoscope data shows the error text, like a failed request.
				try {
					// objData is replaced even when updateData marks it invalid; updateDisplay
					// still prefers its text over the error whenever data is not null.
					objData = gson.fromJson(result, HoroskopData.class);
					updateData(objData);
				} catch (Exception e) {
					networkError = true;
				}
			} else {
				networkError = true;
			}
			updateDisplay();
		}

		@Override
		protected String doInBackground(Void... args) {
			// Any exception leaves json null, which onPostExecute treats as a network error.
			String json = null;
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				

				// getting JSON string from URL
				json = jsonParser.makeHttpRequest(getResources().getString(R.string.api_horoskop), "GET",
                        params);
				
			} catch (Exception e) {
			}

			return json;
		}

		@Override
		protected void onPreExecute() {
			horProgress.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Stamps and saves only data flagged valid, and only while the fragment is attached.
     */
    protected void updateData(HoroskopData data) {
        if(data.valid && getActivity() != null) {

			data.today = MojOsud2App.getTodayNumber();
			data.saveData(getActivity());

		} else {
			networkError = true;
		}
    }
	
    // Dialogy
    protected void showZnamenieDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Zvoľte si znamenie");
		// The chosen item's position is stored as the sign index.
		builder.setItems(m_signsDetail_arr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						objSetup.sign = item;
						updateDisplay();
						MainActivity activity = (MainActivity) getActivity();
						if (activity != null)
							activity.updateFragments();
					}
				});

		builder.create();
		builder.show();
	}
    
    protected void showTypDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Zvoľte si typ horoskopu");
		builder.setItems(m_types_arr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						objSetup.type = item;
						updateDisplay();
						MainActivity activity = (MainActivity) getActivity();
						if (activity != null)
							activity.updateFragments();
					}
				});

		builder.create();
		builder.show();
	}
    
    protected void updateDisplay() {
    	Activity act = getActivity();
    	if (act != null) {
			SharedPreferences settings = act.getSharedPreferences("setup",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("Setup", gson.toJson(objSetup));
			editor.commit();
			
			Resources res = getResources();
			if (res != null) {
		    	horZnamTxt.setText(m_signs_arr[objSetup.sign]);
		    	// Drawable names are built from the indices, e.g. sign 3 gives ic_z_3 and type 2
		    	// gives ic_s_2.
		    	horZnamImg.setImageResource(res.getIdentifier("ic_z_" + objSetup.sign, "drawable", act.getPackageName()));
		   		horTypTxt.setText(m_types_arr[objSetup.type]);
		   		horTypImg.setImageResource(res.getIdentifier("ic_s_" + objSetup.type, "drawable", act.getPackageName()));
		   		
		   		// The error text is set first so that loaded data, checked next, takes precedence.
		   		if (networkError)
		   			m_text = getString(R.string.network_error);
		   		
		   		if (objData != null && objData.data != null)
		   			m_text = objData.data[objSetup.sign][objSetup.type];
		   		
		   		horTextTxt.setText(Html.fromHtml(m_text));
			}
		}
	}
    
    @Override
    public void update() {
    	SharedPreferences settings = getActivity().getSharedPreferences("setup",
				Context.MODE_PRIVATE);

        // Parses the same JSON the home screen reads; a missing key gives the defaults.
        objSetup = gson.fromJson(settings.getString("Setup", "{}"), HoroskopSetup.class);
        if (objSetup == null) objSetup = new HoroskopSetup();
        
		objData = HoroskopData.getData(getActivity().getApplicationContext());

        updateDisplay();   
    }

}
