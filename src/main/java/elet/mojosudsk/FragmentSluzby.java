/*
 * Service screen whose content depends on the "sluzba" argument. "nazivo", in any letter case,
 * sets up a button that places a phone call through openCall; any other value, or no arguments at
 * all, sets up a button whose tag holds a web address opened by openURL. Below it, one entry
 * picked at random from the bundled reakcie.json asset fills a second text block and a link
 * button. Both link buttons keep their target in the view tag, and openURL logs an analytics event
 * with the button's label before starting a view intent for that address.
 */
package elet.mojosudsk;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;

import java.io.InputStream;

public class FragmentSluzby extends Fragment {
	Gson gson = new Gson();
	private Handler uiThreadHandler;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    }

	/**
	 * Shape of one reakcie.json entry; Gson fills the fields by their JSON names, and link becomes
	 * the tag of the reakcie button.
	 */
	class Reakcia {
		String descr;
		String button;
		String info;
		String link;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		
		View v;
		// Stays empty when the fragment has no arguments, which selects the else branch below.
		String sluzba = "";
		
		Bundle b = getArguments();
		if (b != null) {
			sluzba = b.getString("sluzba");
		}
		
		v = inflater.inflate(R.layout.fragment_sluzba, container, false);
		TextView sluzbaTitle = (TextView)v.findViewById(R.id.sluzbaTitle);
		TextView sluzbaNote = (TextView)v.findViewById(R.id.sluzbaNote);
		Button sluzbaBtn = (Button)v.findViewById(R.id.sluzbaBtn);
		TextView sluzbaReakcie = (TextView)v.findViewById(R.id.sluzbaReakcie);
		TextView sluzbaReakcieInfo = (TextView)v.findViewById(R.id.sluzbaReakcieInfo);
		Button sluzbaReakcieBtn = (Button)v.findViewById(R.id.sluzbaReakcieBtn);
		sluzbaReakcieBtn.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) { openURL(v); }
		});
		ImageView sluzbaImage = (ImageView)v.findViewById(R.id.sluzbaImage);

		if (sluzba.equalsIgnoreCase("nazivo")) {
			sluzbaTitle.setText(Html.fromHtml(getString(R.string.nazivoTitle)));
			sluzbaNote.setText(R.string.nazivoNote);
			sluzbaBtn.setText(R.string.nazivoBtn);
			sluzbaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_call, 0, 0, 0);
			sluzbaBtn.setOnClickListener(new View.OnClickListener(){
			    @Override
			    public void onClick(View v) { openCall(); }
			});
			sluzbaImage.setImageResource(R.drawable.nazivo);
		} else {
			sluzbaTitle.setText(Html.fromHtml(getString(R.string.krokTitle)));
			sluzbaNote.setVisibility(View.GONE);
			sluzbaBtn.setText(R.string.krokBtn);
			sluzbaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_krok, 0, 0, 0);
			sluzbaBtn.setTag("http://www.app-vendor.example/?spravny-krok&utm_source=app&utm_medium=mobile&utm_campaign=android");
			sluzbaBtn.setOnClickListener(new View.OnClickListener(){
			    @Override
			    public void onClick(View v) { openURL(v); }
			});
			
			sluzbaImage.setImageResource(R.drawable.kraca);
		}   
		
		// Show one randomly chosen entry from the bundled reakcie.json
		try {
			AssetManager assetManager = getActivity().getAssets();
		
	        InputStream in_s = assetManager.open("reakcie.json");
	        byte[] data = new byte[in_s.available()];
	        in_s.read(data);
	        in_s.close();
	        String jsondata = new String(data);		
		
			Reakcia[] reakcie = gson.fromJson(jsondata, Reakcia[].class);
			// Index in 0..length-1: with 4 entries and Math.random() returning 0.9, floor(3.6)
			// gives 3. An empty array gives index 0 and an ArrayIndexOutOfBoundsException, which
			// the catch below handles.
			int rand = (int)Math.floor(Math.random() * reakcie.length);
			sluzbaReakcie.setText(Html.fromHtml(reakcie[rand].descr));
			sluzbaReakcieInfo.setText(Html.fromHtml(reakcie[rand].info));
			sluzbaReakcieBtn.setText(Html.fromHtml(reakcie[rand].button));
			sluzbaReakcieBtn.setTag(reakcie[rand].link);
		} catch (Exception e) {
			// Any failure while reading or parsing the asset replaces only the sluzbaReakcie text;
			// the info text and the button keep their layout values.
			sluzbaReakcie.setText(Html.fromHtml(getString(R.string.empty)));
		}
		
		return v;	
	}

	public void openURL(View vw) {
	    // The target address comes from the button's tag, which onCreateView sets on both link
	    // buttons.
	    String url = vw.getTag().toString();
	    Intent i = new Intent(Intent.ACTION_VIEW);
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.send(MapBuilder.createEvent("ui_action", "sms_send",
				"link "+(((Button)vw).getText()), null).build());
	    i.setData(Uri.parse(url));
	    startActivity(i);
	}
	
	public void openCall() {
        try {
            // ACTION_CALL places the call directly instead of opening the dialer; if startActivity
            // throws, the catch prints the trace and the analytics event below is not sent.
            Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel: +421900000000"));
            startActivity(i);
			EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
			easyTracker.send(MapBuilder.createEvent("ui_action", "sms_send",
					"audiotext_call", null).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public void showDelayed(TextView t, int delay) {
		uiThreadHandler.postDelayed(new Runnable() {
		@Override
		public void run() {
			
		}
		}, delay);
	}
}
