/*
 * Feeds a list view from a list of KeyValue items. Each row is inflated from electricity_list and
 * shows the item's key in textlist1.
 */
package com.jalvavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvavik.R;
import com.jalvavik.model.KeyValue;

import java.util.ArrayList;

public class ElectricityListAdapter extends BaseAdapter {
    Context context;
    ArrayList<KeyValue> items;
    TextView textView;
    View itemView;
    LayoutInflater inflater;
    public ElectricityListAdapter(Context context,ArrayList<KeyValue > items){
        this.context=context;
        this.items=items;


    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            // The inflater, row view and text view are fields overwritten on each call. A new row
            // is inflated each time and convertView is not reused.
            inflater=(LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
            itemView=inflater.inflate(R.layout.electricity_list,parent,false);
            this.textView=(TextView)itemView.findViewById(R.id.textlist1);
            textView.setText(this.items.get(position).getKey());



        }catch(ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Returns the itemView field. If inflation threw, this is whatever the previous call left
        // there, which is null on the first call.
        return itemView;
    }
}
