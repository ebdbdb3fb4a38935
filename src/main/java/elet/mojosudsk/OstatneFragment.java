/*
 * Lists a fixed set of eight quiz titles with teaser lines and opens TestActivity for the tapped
 * one. The adapter is built once in onCreate, and a tap passes the row position as the
 * "testNumber" extra, so the order of the entries decides which test each row starts.
 */
package elet.mojosudsk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OstatneFragment extends ListFragment {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<OstatneItem> list = new ArrayList<OstatneItem>();
        list.add(new OstatneItem("Máte dosť sebaistoty?", "Želali by ste si, aby vás ľudia viac povzbudzovali?…"));
        list.add(new OstatneItem("Ako reagujete na stresy?", "Viete sa prispôsobiť situácii?…"));
        list.add(new OstatneItem("Pripúšťate si ľahko starosti?", "Ste ochotný predviesť pred viacerými ľuďmi, ako dobre niečo ovládate?…"));
        list.add(new OstatneItem("Máte na seba čas?", "Ak idete nakupovať, máte napísaný zoznam vecí, ktoré potrebujete?…"));
        list.add(new OstatneItem("Idete hlavou proti múru?", "Ktorý prírodný úkaz vás vystihuje? Pohádali ste sa s partnerkou/partnerom…"));
        list.add(new OstatneItem("Zaviazli ste v kríze?", "Neraz sa mi život zdá veľmi nudný?…"));
        list.add(new OstatneItem("Máte sklon zahýbať?", "S obľubou fantazírujete o tom, že vládnete nad inými?…"));
        list.add(new OstatneItem("Poznáte príčiny svojej žiarlivosti?", "V prípade žiarlivosti nie je teda na prvom mieste požiadavka milovať, ale byť milovaný.…"));
        
        // binding
        MyListAdapter myListAdapter = new MyListAdapter(getActivity(), R.layout.ostatneitem, list);
        
        // setting the view adapter
        setListAdapter(myListAdapter);
    }
    
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ostatne, container, false);
		return v;
	}    
  
    
    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        callAction(position);
    }
    
    protected void callAction(long id) {
    	Intent i = new Intent(getActivity(), TestActivity.class);
    	// id is a long, widened from the int position, so the extra is stored as a long; the first
    	// entry gives 0.
    	i.putExtra("testNumber", id);
    	startActivity(i);
    }    
    
    public class MyListAdapter extends ArrayAdapter<OstatneItem> {
    	
    	Context myContext;
    
    	public MyListAdapter(final Context context, final int textViewResourceId, final List<OstatneItem> list) {
    		super(context, textViewResourceId, list);
    		myContext = context;
    	}
    
    	@Override
    	public View getView(int position, View convertView, final ViewGroup parent) {
    		// Each call inflates a new row and ignores convertView.
    		LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View row = inflater.inflate(R.layout.ostatneitem, parent, false);
    		final OstatneItem item = getItem(position);
    		TextView label = (TextView) row.findViewById(R.id.listtitle);
    		label.setText(item.m_Nazov);
    		TextView label1 = (TextView) row.findViewById(R.id.listdescription);
    		label1.setText(item.m_Opis);
    		return row;
    	}
    } 
}
