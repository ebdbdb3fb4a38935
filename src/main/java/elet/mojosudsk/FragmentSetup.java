/*
 * Settings screen that edits one HoroskopSetup object and two checkboxes, all kept in the private
 * "setup" SharedPreferences. onCreateView parses the object from the "Setup" key with Gson and
 * shows it through updateView. Four buttons carry tags 1 to 4, and onClick stores the pressed tag
 * in dialogType, which the list dialog callback and dateListener read later to know which field to
 * change. Each change, from a checkbox, a list pick or a date pick, calls saveData, which rewrites
 * all three keys and asks MainActivity to refresh its fragments.
 */
package elet.mojosudsk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

public class FragmentSetup extends Fragment implements View.OnClickListener{
    private String[] m_signs_arr;
    private String[] m_pohlavie_arr;
    private String[] m_signsDetail_arr;

	private HoroskopSetup objSetup;
	private TextView setupZnamenieTxt;
	private TextView setupPohlavieTxt;
	private TextView setupNarodenie1Txt;
	private TextView setupNarodenie2Txt;
	private CheckBox setupAskExit;
	private CheckBox setupNotifyHoroskop;
	/**
	 * Tag of the last pressed button: 1 sign list, 2 pohlavie list, 3 first date, 4 second date.
	 * It is shared with the dialog callbacks, which run after onClick has returned.
	 */
	private Integer dialogType;

	protected String m_result;
	protected String m_callURL;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setup, container, false);
		Resources res = getResources();
		
		m_signs_arr = res.getStringArray(R.array.znamenia_arr); 
		m_pohlavie_arr = res.getStringArray(R.array.emPohlavie_arr);
		m_signsDetail_arr = res.getStringArray(R.array.znameniaDetail_arr); 
		String[] m_horoskopTyp_arr = res.getStringArray(R.array.horoskopTyp_arr);

		setupAskExit = (CheckBox) v.findViewById(R.id.setupAskExit);
		setupNotifyHoroskop = (CheckBox) v.findViewById(R.id.setupNotifyHoroskop);
		
		setupZnamenieTxt = (TextView) v.findViewById(R.id.setupZnamenie);
		setupPohlavieTxt = (TextView) v.findViewById(R.id.setupPohlavie);
		setupNarodenie1Txt = (TextView) v.findViewById(R.id.setupNarodenie);
		setupNarodenie2Txt = (TextView) v.findViewById(R.id.setupNarodenie2);

		Button btn;

		// The tag tells onClick which dialog to open
		btn = (Button) v.findViewById(R.id.setupZnamenieBtn);
		btn.setTag(1);
		btn.setOnClickListener(this);
		btn = (Button) v.findViewById(R.id.setupPohlavieBtn);
		btn.setTag(2);
		btn.setOnClickListener(this);
		btn = (Button) v.findViewById(R.id.setupNarodenie1Btn);
		btn.setTag(3);
		btn.setOnClickListener(this);
		btn = (Button) v.findViewById(R.id.setupNarodenie2Btn);
		btn.setTag(4);
		btn.setOnClickListener(this);
		
		SharedPreferences settings = getActivity().getSharedPreferences("setup", Context.MODE_PRIVATE);
		
		setupAskExit.setChecked(settings.getBoolean("setupAskExit", true));	
		setupNotifyHoroskop.setChecked(settings.getBoolean("setupNotifyHoroskop", true));
		// On first run the key is missing and "{}" is parsed; Gson then builds the object through
		// its no-argument constructor, so sign and pohlavie are 0 and both dates are today.
		objSetup = gson.fromJson(settings.getString("Setup", "{}"), HoroskopSetup.class);
		
		setupAskExit.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
		    	saveData();
		    }
		});

		setupNotifyHoroskop.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
		    	saveData();
		    }
		});

		updateView();
		
		MainActivity act = (MainActivity)getActivity();
		if (act != null) {
			act.hideSoftInput();
		}
		
		return v;	
	}

    public void onClick(View v) {
    	CharSequence[] items;
    	
    	dialogType = (Integer) v.getTag();
    	items = m_signs_arr;
    	// Tag 1 lists m_signsDetail_arr, but updateView looks the chosen index up in m_signs_arr,
    	// so both arrays must list the signs in the same order.
    	if (dialogType == 1) items = m_signsDetail_arr;
    	else if (dialogType == 2) items = m_pohlavie_arr;

    	if (dialogType <= 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Zvoľte si znamenie");
			
	        builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	if (dialogType==1) objSetup.sign = item;
			    	if (dialogType==2) objSetup.pohlavie = item;
			    	// A pick in the pohlavie list sets both pohlavie and type to the same index.
			    	if (dialogType==2) objSetup.type = item;
			    	updateView();
			    	saveData();
			    	
			    }
			});
			builder.show();
    	} else if (dialogType==3) {
    		// DatePickerDialog months are 0-based while the object stores 1-based months, so a
    		// stored M1 of 3 (March) is passed as 2.
    		DatePickerDialog d = new DatePickerDialog(getActivity(), dateListener, objSetup.R1, objSetup.M1-1, objSetup.D1);
    	    d.show();
    	} else if (dialogType==4) {
    		DatePickerDialog d = new DatePickerDialog(getActivity(), dateListener, objSetup.R2, objSetup.M2-1, objSetup.D2);
    	    d.show();
    	}
    }
    
	/**
	 * Field initializers run when the fragment is constructed, so gson is ready before
	 * onCreateView uses it even though it is declared further down.
	 */
	Gson gson = new Gson();
    private DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	
        	if (dialogType == 3) {
	              objSetup.D1 = dayOfMonth;
	              // Converts back to 1-based: picking December gives monthOfYear 11, stored as 12.
	              // Any dialogType other than 3 writes the second date, and only tag 4 opens a
	              // picker that reaches it.
	              objSetup.M1 = monthOfYear+1;
	              objSetup.R1 = year;
		    } else {
	              objSetup.D2 = dayOfMonth;
	              objSetup.M2 = monthOfYear+1;
	              objSetup.R2 = year;
		    }
		    
	    	updateView();
		    saveData();
        }
    };
    
    public void updateView() {
    	setupZnamenieTxt.setText(m_signs_arr[objSetup.sign]);
    	setupPohlavieTxt.setText(m_pohlavie_arr[objSetup.pohlavie]);
    	// Dates show as day, month, year: D1 5, M1 3, R1 1990 gives "5. 3. 1990".
    	setupNarodenie1Txt.setText(String.format("%d. %d. %d", objSetup.D1, objSetup.M1, objSetup.R1));
    	setupNarodenie2Txt.setText(String.format("%d. %d. %d", objSetup.D2, objSetup.M2, objSetup.R2));
    }
    
	public void saveData() {
		SharedPreferences settings = getActivity().getSharedPreferences("setup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("setupAskExit", setupAskExit.isChecked());
		editor.putBoolean("setupNotifyHoroskop", setupNotifyHoroskop.isChecked());
		editor.putString("Setup", gson.toJson(objSetup));
		// commit writes synchronously, so the stored values are in place before the toast and the
		// MainActivity refresh below.
		editor.commit();
		
		Toast.makeText(getActivity(), getString(R.string.setup_ulozene), Toast.LENGTH_SHORT).show();
		
		MainActivity a = (MainActivity) getActivity();
		if (a != null) a.updateFragments();
	}	
}
