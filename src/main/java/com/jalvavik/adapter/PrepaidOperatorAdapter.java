/*
 * Lists operators from KeyValue items, showing each key as text with a logo picked from one of
 * four fixed arrays. The type string given to the constructor selects the array ("1" recharge, "2"
 * DTH, "3" postpaid, "4" bill), and the row position indexes into it. The caller's item order must
 * therefore match the array's order. Each getView call inflates a new row.
 */
package com.jalvavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavik.R;
import com.jalvavik.model.KeyValue;

import java.util.ArrayList;

public class PrepaidOperatorAdapter extends BaseAdapter
{


    Context context;
    ArrayList<KeyValue> items;
    LayoutInflater inflater;
    ImageView logoView;
    TextView textView;
    String logoType;
    View itemView;

    /**
     * The arrays hold 23, 6, 9 and 14 entries; repeated entries let neighbouring rows share a
     * logo. A position at or past an array's length has no logo.
     */
    int[] rechargeLogos = {R.mipmap.aircel, R.mipmap.airtel, R.mipmap.bsnl, R.mipmap.bsnl, R.mipmap.idea, R.mipmap.loop, R.mipmap.mtnl, R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince, R.mipmap.tatadocomo, R.mipmap.tatadocomo, R.mipmap.tataindicom, R.mipmap.uninor_telnor, R.mipmap.uninor_telnor, R.mipmap.videocon, R.mipmap.videocon, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.vodafone, R.mipmap.relaince_jio};
    int dthLogos[] = {R.mipmap.airtel, R.mipmap.bigtv, R.mipmap.dishtv, R.mipmap.sundirect, R.mipmap.tatasky, R.mipmap.videocond2h};
    int postpaidLogos[] = {R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince, R.mipmap.tataphoton, R.mipmap.vodafone, R.mipmap.aircel, R.mipmap.bsnl, R.mipmap.idea};
    int billLogos[] = {R.mipmap.aircel, R.mipmap.airtel, R.mipmap.airtel, R.mipmap.airtel, R.mipmap.bsnl, R.mipmap.bsnl, R.mipmap.idea, R.mipmap.idea, R.mipmap.loop, R.mipmap.mts, R.mipmap.relaince, R.mipmap.tatadocomo, R.mipmap.tataindicom, R.mipmap.vodafone};


    public PrepaidOperatorAdapter(Context c, ArrayList<KeyValue> myItems, String type)
    {
        this.context = c;
        this.items = myItems;
        this.logoType = type;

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
        try
        {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.activity_list_view, parent, false);
            logoView = (ImageView) itemView.findViewById(R.id.imagview);

                // Any type without a matching case hides the logo; a null type makes the switch
                // throw, and the general catch handles that.
                switch (logoType)
                {

                    case "1":
                        logoView.setImageResource(rechargeLogos[position]);
                        break;
                    case "4":
                        logoView.setImageResource(billLogos[position]);
                        break;
                    case "2":
                        logoView.setImageResource(dthLogos[position]);
                        break;
                    case "3":
                        logoView.setImageResource(postpaidLogos[position]);
                        break;
                    default:
                        logoView.setVisibility(View.GONE);
                        break;

                }


           // The label is set after the switch, inside the same try. When the logo lookup throws
           // (for example at position 6 with type "2"), the row comes back without its text.
           textView = (TextView) itemView.findViewById(R.id.textlist);
            textView.setText(items.get(position).getKey());
        } catch (ArrayIndexOutOfBoundsException exception)
        {
            exception.printStackTrace();
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return itemView;

    }
}
