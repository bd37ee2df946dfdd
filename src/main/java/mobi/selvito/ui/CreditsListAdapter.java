/*
 * Adapts an array of Credit entries to list rows that show each entry's author and key.
 */
package mobi.selvito.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.selvito.R;
import mobi.selvito.domain.Credit;

public class CreditsListAdapter extends BaseAdapter {

    Credit[]  source;
    Activity parentActivity;

    public CreditsListAdapter(Credit[] array, Activity parentActivity) {
        this.source = array;
        this.parentActivity = parentActivity;
    }

    @Override
    public int getCount() {      
        // A null array makes this throw; an empty one gives an empty list.
        return source.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the Credit object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, otherwise inflates credits_row without a
        // parent. Both TextViews must exist in that layout, or setText fails on a null view.
        View v = convertView;     
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.credits_row, null);
        }       
        TextView authoer = (TextView) v.findViewById(R.id.author);
        TextView key = (TextView) v.findViewById(R.id.credit_key);
        
        authoer.setText(source[position].author);
        key.setText(source[position].key);

        return v;
    }

}
