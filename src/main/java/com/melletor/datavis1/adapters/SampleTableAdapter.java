package com.melletor.datavis1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * Base of the module table adapters: each cell is the layout that getLayoutResource names for
 * it, showing getCellString in its android.R.id.text1 view.
 */
public abstract class SampleTableAdapter extends BaseTableAdapter {
    private final LayoutInflater inflater;

    public SampleTableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int row, int column, View converView, ViewGroup parent) {
        // A recycled view keeps the layout it was first inflated with. Cells sharing a view type
        // must name the same layout, and every layout needs an android.R.id.text1 TextView.
        if (converView == null) {
            converView = inflater.inflate(getLayoutResource(row, column), parent, false);
        }
        ((TextView) converView.findViewById(android.R.id.text1)).setText(getCellString(row, column));
        return converView;
    }

    public abstract String getCellString(int row, int column);

    public abstract int getLayoutResource(int row, int column);
}
