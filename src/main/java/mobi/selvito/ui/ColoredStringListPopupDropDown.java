/*
 * Id-anchored drop-down that lists plain strings, tints each one with the color string at the same
 * index, and reports the tapped index to the callback.
 */
package mobi.selvito.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.common.base.Function;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public class ColoredStringListPopupDropDown extends AbstractListPopupDropDown {
    
    private String[] values;
    private String[] colors;
    
    public ColoredStringListPopupDropDown(int anchorId, BaseActivity activity, String[] values,
            Function<Integer, Void> callback, String[] colors) {
        super(anchorId, activity, callback);
        this.values = values;
        this.colors = colors;
        
    }
    
    @Override
    public ListAdapter getAdapter() {
        return new BaseAdapter() {
            
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Recycled rows are reused as they are, so the root of the context_row layout must
                // be a TextView for both casts to hold.
                TextView view = (TextView) row;
                if (view == null) {
                    LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = (TextView) vi.inflate(R.layout.context_row, null);
                }
                // colors must be at least as long as values, since each row reads
                // colors[position]. Color.parseColor throws IllegalArgumentException on a string
                // it cannot parse.
                view.setTextColor(Color.parseColor(colors[position]));
                view.setText((CharSequence) getItem(position));
                return view;
            }
            
            @Override
            public long getItemId(int position) {
                return position;
            }
            
            @Override
            public Object getItem(int position) {
                return values[position];
            }
            
            @Override
            public int getCount() {
                // The count follows values alone, so a tap at position i maps to values[i] and
                // colors[i].
                return values.length;
            }
        };
    }
    
}
