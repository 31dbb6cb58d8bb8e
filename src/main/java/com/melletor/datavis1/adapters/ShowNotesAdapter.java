/*
 * Backs a ListView-style widget with ShowNotes items, showing one notes_row_layout text line per
 * note. getView reuses a recycled row when one is offered and keeps its TextView in a viewHolder
 * stored as the row's tag. Each line is built from the note's line number, the hours and minutes
 * of its time, and its text.
 */
package com.melletor.datavis1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melletor.datavis1.R;
import com.melletor.datavis1.model.ShowNotes;

import java.util.ArrayList;

/**
 * @Class: ShowNotesAdapter
 *   @Desc: Show note adapter
 */
public class ShowNotesAdapter extends BaseAdapter {
    ArrayList<ShowNotes> list;
    Context mContext;


    public ShowNotesAdapter(Context mContext, ArrayList<ShowNotes> list) {
        this.mContext = mContext;
        this.list = list;


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowview;
        viewHolder holder;
        rowview= view;


        // A null view means no row is available for reuse, so a new one is inflated and its holder
        // is saved as the tag for later calls.
        if (rowview == null) {


            rowview = LayoutInflater.from(mContext).inflate(R.layout.notes_row_layout,viewGroup,false);

            holder= new viewHolder();
            holder.txtnotes=(TextView)rowview.findViewById(R.id.txtnotes);
            rowview.setTag(holder);
        }
        else{
            // A recycled row already carries its holder, so the view lookup is skipped.
            holder= (viewHolder) rowview.getTag();
        }
        try {

            String[] parcedt = list.get(position).getNote_time().split(":");
            holder.txtnotes.setText("Note " + list.get(position).getLine_num() + " [" + parcedt[0] + ":" + parcedt[1] + "] : " + list.get(position).getNote());

        } catch (Exception e) {
            e.printStackTrace();
            // Runs when the time is null or has no colon; the row then shows only the note text.
            holder.txtnotes.setText(list.get(position).getNote());
        }
        return rowview;
    }



    public class viewHolder{
        public TextView txtnotes;
    }
}
