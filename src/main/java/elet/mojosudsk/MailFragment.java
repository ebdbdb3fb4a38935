/*
 * Collects an email address, birth date, sex and subscription type in a form, then sends them as
 * query parameters of a single URL, downloaded by a background task. update() seeds the birth date
 * and the sex spinner from setup JSON saved in the "setup" shared preferences. onCreateView wires
 * the views before calling it. The month is stored 1-based and shifted to 0-based for the date
 * picker and the URL. While the request runs, the task greys out the submit button; afterwards it
 * shows the server's text or a failure toast and restores the button.
 */
package elet.mojosudsk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MailFragment extends Fragment  implements UpdateableFragment  {
    private Button mSubmitBtn; // Odoslat button
    // formular
    private TextView m_emNarodenieTxt;
    private EditText m_emEmailTxt;
    private Spinner m_pohlavieSpinner;
    // ulozene data setupu
    private int m_narodenierok,m_narodeniemesiac,m_narodenieden;
    Gson gson = new Gson();
    /**
     * Both hold zero-based spinner positions; m_typ is not restored by update, so it stays 0 until
     * the type spinner reports a selection.
     */
    protected int m_pohlavie, m_typ;
    protected static final int BIONARODENIE_DIALOG_ID = 0;


    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
        Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mail, container, false);
        m_emNarodenieTxt = (TextView) v.findViewById(R.id.emNarodenieTxt);
        m_emEmailTxt = (EditText) v.findViewById(R.id.emEmail);
        TextView mailInfoTxt = (TextView) v.findViewById(R.id.mailInfoTxt);
        mailInfoTxt.setText(Html.fromHtml(getString(R.string.mail_intro)));

        m_pohlavieSpinner = (Spinner) v.findViewById(R.id.emPohlavie);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
        		R.array.emPohlavie_arr, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        m_pohlavieSpinner.setAdapter(adapter);   
        m_pohlavieSpinner.setOnItemSelectedListener(m_pohlavieListener);

        Spinner m_typSpinner = (Spinner) v.findViewById(R.id.emTyp);
        // Create an ArrayAdapter using the string array and a default spinner layout
        adapter = ArrayAdapter.createFromResource(getActivity(),
        		R.array.emTyp_arr, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        m_typSpinner.setAdapter(adapter);   
        m_typSpinner.setOnItemSelectedListener(m_typListener);
        
        Button bioNarodenieBtn = (Button)  v.findViewById(R.id.emNarodenieBtn);
        bioNarodenieBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	showNarodenieDlg();
                }
            });         
        mSubmitBtn  = (Button) v.findViewById(R.id.setupSave);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	registerEmail();
            }
        });        
        
        // Must come after the findViewById calls, because update writes to m_pohlavieSpinner and
        // m_emNarodenieTxt.
        update();
        return v;
}        

    private void registerEmail()
    {
    	String email = m_emEmailTxt.getText().toString();
    	try {
			String url = "https://www.portal.example/android_hor_mail/?email="+URLEncoder.encode(email, "UTF-8") +
						"&day="+m_narodenieden+"&month="+(m_narodeniemesiac-1)+"&year="+m_narodenierok+"&sex="+(m_pohlavie+1);
			// Type position 0 adds hor=1, position 1 adds bio=1, and any other position adds both
			// flags.
			if(m_typ==0) url+="&hor=1";
			else if(m_typ==1) url+="&bio=1";
			else url+="&hor=1&bio=1";
			new PostHoroskopData().execute(url);
		} catch (UnsupportedEncodingException e) {
			// This should never happen.
			e.printStackTrace();
		}
    }
    
    //  ----------------- dialogy
    protected void showNarodenieDlg() {
    	// DatePickerDialog expects a 0-based month, so the stored 1-based month is shifted down by
    	// one.
    	DatePickerDialog dialog = new DatePickerDialog(getActivity(),  m_narodenieListener,
    			m_narodenierok,  m_narodeniemesiac-1,  m_narodenieden);
    	dialog.show();
    }
    
    /**
     * Shows the date as day. month. year with the 1-based month, for example "5. 3. 1990".
     */
    protected void updateDisplay() {
    	m_emNarodenieTxt.setText(
                new StringBuilder()
                .append(m_narodenieden).append(". ")
                .append(m_narodeniemesiac).append(". ")
                .append(m_narodenierok));
    }
     
    private AdapterView.OnItemSelectedListener m_pohlavieListener = new AdapterView.OnItemSelectedListener() {

    	@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Refreshing the date text here has no effect on the sex value, which is only read
			// when the URL is built.
			m_pohlavie = position;
			updateDisplay();
		  
	  }
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	    };
    private AdapterView.OnItemSelectedListener m_typListener = new AdapterView.OnItemSelectedListener() {
    	@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			m_typ = position;
			updateDisplay();
		  
	  }
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	    };
	private DatePickerDialog.OnDateSetListener m_narodenieListener = new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        	m_narodenierok = year;
	        	// The picker reports months 0-based (March is 2), so one is added to keep the
	        	// stored month 1-based.
	        	m_narodeniemesiac = monthOfYear+1;
	        	m_narodenieden = dayOfMonth;
	        	updateDisplay();
	        }
	    };	
    @Override
	public void update() {
    	SharedPreferences settings = getActivity().getSharedPreferences(
				"setup", Context.MODE_PRIVATE);    
    	// A missing key falls back to "{}", which yields a setup with default field values. The
    	// null check covers stored text that Gson parses to null.
    	HoroskopSetup objSetup = gson.fromJson(settings.getString("Setup", "{}"), HoroskopSetup.class);
        if(objSetup == null)
        	objSetup = new HoroskopSetup();
        
        m_narodenierok = objSetup.R1;
        m_narodeniemesiac = objSetup.M1;
        m_narodenieden = objSetup.D1;
        // m_pohlavie itself is assigned only in m_pohlavieListener, when the spinner reports this
        // selection.
        m_pohlavieSpinner.setSelection(objSetup.pohlavie);
        updateDisplay();
    }
    
    class PostHoroskopData extends AsyncTask<String, String, String> {

        /**
         * Shows the server response and re-enables the submit button
         * **/
        protected void onPostExecute(String result) {
        	if(MailFragment.this!=null) {
        		Activity activity = MailFragment.this.getActivity();
        	    if(activity == null) return;
        	    Context context = activity.getApplicationContext();
	            // An empty result is treated as a failed send and gets a toast instead of a
	            // dialog.
	            if("".equals(result))
	        	{
		    		Toast toast = Toast.makeText(context, "Údaje sa nepodarilo odoslať.", Toast.LENGTH_LONG);
		    		toast.show();
	        	}
	            else
	            {
	            	// The dialog only shows the server's text; its OK button just dismisses it.
	            	AlertDialog.Builder builder = new AlertDialog.Builder(MailFragment.this.getActivity());
	            	builder.setMessage(result)
	            	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            	           public void onClick(DialogInterface dialog, int id) {
	            	           }
	            	       });
	            	// Create the AlertDialog object and show it
	            	builder.create();
	            	builder.show();
	            } 
        	}
        	// Reached after either message, but not when the fragment has no activity, because of
        	// the early return above.
        	mSubmitBtn.setClickable(true);
        	mSubmitBtn.setTextColor(getResources().getColor(R.color.white_opaque));
        }
        
		@Override
		protected String doInBackground(String... args) {
            // Runs off the main thread; args[0] is the complete URL built in registerEmail.
            return MojOsud2App.DownloadText(args[0]);
		}
		@Override
        protected void onPreExecute() {
        	if(MailFragment.this!=null) {
        		Activity activity = MailFragment.this.getActivity();
        	    if(activity == null) return;
        	    Toast.makeText(activity.getApplicationContext(), "Odosielam údaje.", Toast.LENGTH_LONG).show();
        	}
        	// Disabling clicks keeps a second request from starting while this one runs;
        	// onPostExecute turns them back on.
        	mSubmitBtn.setClickable(false);
        	mSubmitBtn.setTextColor(getResources().getColor(R.color.gray_light));
        }
    }
}
