/*
 * Binds a list of OstatneItem objects, typed as Object, to rows of the ostatneitem layout, reusing
 * recycled rows through an OstatneItemView holder kept in each view's tag. getView casts each
 * element, so every element must be an OstatneItem.
 */
package elet.mojosudsk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class OstatneItemAdapter extends ArrayAdapter<Object> {
    private final Activity activity;
    private final List<Object> list;

 
 
    public OstatneItemAdapter(Activity activity, List<Object> list) {
        super(activity, R.layout.ostatneitem, list);
        this.activity = activity;
        this.list = list;
    }
 
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
 
        View view = null;
 
        if (convertView == null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.ostatneitem, null);
            // Do some initialization
            final OstatneItemView itemView = new OstatneItemView();
            itemView.title = (TextView) view.findViewById(R.id.listtitle);
            itemView.description = (TextView) view.findViewById(R.id.listdescription); 
            view.setTag(itemView);
        } else {
            view = convertView;
        }
 
        // Reads the adapter's own reference, the same list handed to the superclass.
        final OstatneItem item = (OstatneItem)list.get(position);
 
        final OstatneItemView itemView = (OstatneItemView) view.getTag();
 
        itemView.title.setText(item.m_Nazov);
        
        itemView.description.setText(item.m_Opis);

        return view;
    }
 
    /**
     * Holder for the title and description views, found once per inflated row.
     */
    protected static class OstatneItemView {
    	protected TextView title;
    	protected TextView description;
    }
 
}
