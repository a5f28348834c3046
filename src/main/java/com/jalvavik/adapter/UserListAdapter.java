/*
 * Feeds a list view from a list of User objects. Each row is inflated from activity_view_user_list
 * and filled with the user's id, name, mobile and balance. The row's addBalnce button opens
 * BalanaceTransferActivity with those four values as intent extras.
 */
package com.jalvavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavik.R;
import com.jalvavik.activity.BalanaceTransferActivity;
import com.jalvavik.model.User;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
    Context context;
    ArrayList<User> users;
    LayoutInflater inflater;
    /**
     * Each getView call overwrites these public fields, so they refer to the views of the most
     * recently built row.
     */
    public TextView usernameView,nameView,mobileView,balanceView;

    public UserListAdapter(Context context, ArrayList<User> users){
        this.context=context;
        this.users=users;



    }


    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {

        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        inflater=(LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        View itemView=inflater.inflate(R.layout.activity_view_user_list,parent,false);

        this.usernameView=(TextView)itemView.findViewById(R.id.textUsername);
        this.nameView=(TextView)itemView.findViewById(R.id.textName);
        this.mobileView=(TextView)itemView.findViewById(R.id.textMobile);
        this.balanceView=(TextView)itemView.findViewById(R.id.textBalanc);



        usernameView.setText(this.users.get(position).getUserId());
        nameView.setText(this.users.get(position).getName());
        mobileView.setText(this.users.get(position).getMobile());
        balanceView.setText(this.users.get(position).getBalance());

        Button button=(Button) itemView.findViewById(R.id.addBalnce);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK, because that context has no task of its own.
                Intent intent = new Intent(UserListAdapter.this.context.getApplicationContext(), BalanaceTransferActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // BalanaceTransferActivity reads the "username" and "balance" extras in its
                // onCreate.
                intent.putExtra("username",users.get(position).getUserId());
                intent.putExtra("name",users.get(position).getName());
                intent.putExtra("balance",users.get(position).getBalance());
                intent.putExtra("mobile",users.get(position).getMobile());
                context.getApplicationContext().startActivity(intent);

            }
        });


        return itemView;
    }
}
