/*
 * Contact form: the submit button URL-encodes the email and message fields into the query of a
 * fixed HTTPS address kept in m_callURL, then starts a PostKontaktData task with it. The task runs
 * in AsyncTask order: onPreExecute shows a toast and disables and grays the button, doInBackground
 * fetches the address through MojOsud2App.DownloadText off the UI thread, and onPostExecute shows
 * the reply in a dialog, or a toast when it is empty, then re-enables the button.
 */
package elet.mojosudsk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FragmentKontakt extends Fragment {
	private Button m_ButtonSubmit;
	private TextView m_ktEmailTxt;
	private TextView m_ktTextTxt;
	
	protected String m_result;
	protected String m_callURL;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_kontakt, container, false);

		m_ButtonSubmit = (Button)v.findViewById(R.id.ktsubmit);
		m_ktEmailTxt = (TextView)v.findViewById(R.id.ktEmail);
		m_ktTextTxt = (TextView)v.findViewById(R.id.ktText);
		
		m_ButtonSubmit.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
				String email = m_ktEmailTxt.getText().toString();
				String text = m_ktTextTxt.getText().toString();
		        try {
					// Both values are encoded as UTF-8, so spaces, ampersands and accented letters
					// cannot break the query string; for example "a&b" becomes "a%26b".
					m_callURL = "https://www.app-vendor.example/android_hor_mail/mail.php?email="+URLEncoder.encode(email, "UTF-8")+"&text="+URLEncoder.encode(text, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// A new task is built on each click because an AsyncTask instance can be executed
				// only once.
				new PostKontaktData().execute(m_callURL);
		    }
		});
		return v;	
	}
	
	class PostKontaktData extends AsyncTask<String, String, String> {
		
		protected void onPostExecute(String result) {
			if (FragmentKontakt.this != null) {
				Activity a = FragmentKontakt.this.getActivity();
				// With no activity there is nothing to show UI on, and this early return also
				// skips the button update at the end of the method.
				if (a == null) return ;
				
				Context c = a.getApplicationContext();
				
				// An empty reply is the only case handled as failure; any other text is shown
				// unchanged in the dialog.
				if ("".equals(result)) {
					Toast.makeText(c, "Pripomienku sa nepodarilo odoslať.", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(FragmentKontakt.this.getActivity());
					builder.setMessage(result)
					       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   
					           }
					       });
					
					builder.show();
				}
			}
			m_ButtonSubmit.setClickable(true);
			m_ButtonSubmit.setTextColor(getResources().getColor(R.color.white_opaque));
        }
		
        @Override
        protected String doInBackground(String... args) {
			return MojOsud2App.DownloadText(args[0]);
        }
		@Override
        protected void onPreExecute() {
			if (FragmentKontakt.this != null) {
				Activity a = FragmentKontakt.this.getActivity();
				if (a == null) return ;
				
				Context c = a.getApplicationContext();
				Toast.makeText(c, "Odosielam pripomienku.", Toast.LENGTH_LONG).show();
			}
			m_ButtonSubmit.setClickable(false);
			m_ButtonSubmit.setTextColor(getResources().getColor(R.color.gray_light));
        }
	}
}
