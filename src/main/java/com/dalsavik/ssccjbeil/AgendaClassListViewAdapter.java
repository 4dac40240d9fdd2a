/*
 * Shows a list of string maps as one newly inflated row per entry, each with a title and a
 * background that alternates between grey and white. The map keys must match the key names
 * declared in AgendaClassActivity. Tapping a row copies that entry's title and ID into static
 * fields of AgendaActivity and then starts it. The list is kept as given and read on every
 * request, so it must be non-null by the time the list view asks for the count.
 */
package com.dalsavik.ssccjbeil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewHolder")
public class AgendaClassListViewAdapter
        extends BaseAdapter
{
    // Declare Variables
    Context context;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> data;
    /**
     * Overwritten by each getView call and each click, so it only holds the entry handled last;
     * the click handler rereads its own position for that reason.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    ImageView ivImage;
    TextView tvTitle;
    TextView tvDateTime;

    public AgendaClassListViewAdapter(Context context,ArrayList<HashMap<String, String>> arraylist)
    {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount()
    {
        // The row count is the size of the list that was passed in; an empty list gives an empty
        // list view.
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
//Declare variables
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView goes unused, which the ViewHolder
        // lint suppression on the class allows; passing false lets the list view attach the row
        // itself.
        View itemView=inflater.inflate(R.layout.agendacycle_listview_item,parent,false);

        // Get the position
        resultp = data.get(position);

        //Define the Item listview colors
        if(position%2==1){
            // Odd positions are light grey and even ones white: position 3 gives 3%2==1, so grey,
            // and position 0 gives white.
            itemView.setBackgroundColor(Color.parseColor("#FFf1f1f1"));
        }
        else{
            itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }


        //Display items of the listview
        tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
        tvTitle.setText(resultp.get(AgendaClassActivity.sClassTitle));


        // Handle item click
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Get the position
                resultp = data.get(position);

                //go to selected item activity
                Intent intent=new Intent(context,AgendaActivity.class);

                //send the ID and Title to the selected activity
                AgendaActivity.sTitle=resultp.get(AgendaClassActivity.sClassTitle);
                // The intent carries no extras, so the selection is handed over through these
                // statics, which are set before the start call.
                AgendaActivity.sID=resultp.get(AgendaClassActivity.sClassID);

                context.startActivity(intent);
            }
        });
        return itemView;
    }
}
