/*
 * Shows a list of strings, one per row, each set into the text view of a freshly inflated row
 * layout; the adapter keeps the caller's list itself, not a copy.
 */
package com.jalvavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvavik.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter
{

    Context context;
    ArrayList<String> items;
    LayoutInflater inflater;
    TextView textView;

    public StringListAdapter(Context context, ArrayList<String> passedStrings)
    {
        this.context = context;
        items = passedStrings;
    }


    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The recycled convertView is ignored, and the shared textView field ends up pointing at
        // the most recently built row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.electricity_list, parent, false);
        textView = (TextView) itemView.findViewById(R.id.textlist1);
        textView.setText(items.get(position));
        return itemView;
    }
}
