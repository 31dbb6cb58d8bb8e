/*
 * Renders LastDayDataDTO entries as two-cell table rows in a RecyclerView, with the category in
 * the first cell and the count in the second. The first row is styled differently from the rest by
 * giving both cells the cell_shape1 background. Every later row uses cell_shape2 for the first
 * cell and cell_shape for the second.
 */
package com.melletor.datavis1.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletor.datavis1.R;
import com.melletor.datavis1.model.LastDayDataDTO;

import java.util.ArrayList;

/**
 * @Class: ShowHistoryAdapter
 *   @Desc: History show adapter
 */
public class ShowHistoryAdapter extends RecyclerView.Adapter<ShowHistoryAdapter.MyViewHolder> {
    private ArrayList<LastDayDataDTO> mArrayList;
    Context mContext;

    public ShowHistoryAdapter(Context mContext, ArrayList<LastDayDataDTO> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        // Logs the size at construction; a null list would throw here before any binding happens.
        Log.i("VMA", "History List Size " + mArrayList.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tablerow, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the entry at this position for logging and again for each cell below.
        Log.i("VMA", "History List values  " + mArrayList.get(position).getCategory() + " " + mArrayList.get(position).getCount());
        holder.txtone.setText(mArrayList.get(position).getCategory());
        holder.txttwo.setText(mArrayList.get(position).getCount());
        // Both branches set both backgrounds, so a recycled holder that once showed row 0 is
        // restyled correctly when reused for a later row, and the reverse.
        if (position == 0) {
            // Position 0 gets cell_shape1 on both cells, setting it apart from the rows below.
            holder.first.setBackgroundResource(R.drawable.cell_shape1);
            holder.two.setBackgroundResource(R.drawable.cell_shape1);
        } else {
            // Rows from position 1 onward use cell_shape2 for the category cell and cell_shape for
            // the count cell.
            holder.first.setBackgroundResource(R.drawable.cell_shape2);
            holder.two.setBackgroundResource(R.drawable.cell_shape);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtone, txttwo;
        LinearLayout first, two;

        public MyViewHolder(View view) {
            super(view);
            // first and two are the cell containers whose backgrounds onBindViewHolder changes;
            // txtone and txttwo are the text inside them.
            first = (LinearLayout) itemView.findViewById(R.id.first);
            two = (LinearLayout) itemView.findViewById(R.id.two);
            txtone = (TextView) itemView.findViewById(R.id.tableCell1);

            txttwo = (TextView) itemView.findViewById(R.id.tableCell2);
        }
    }
}
