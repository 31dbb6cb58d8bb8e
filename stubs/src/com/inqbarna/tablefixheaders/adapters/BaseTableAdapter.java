// Stand-in for TableFixHeaders (com.inqbarna:tablefixheaders), kept in stubs/: no Maven repository
// here serves it. Only what the module table screens and the app's SampleTableAdapter subclasses
// use is here, written from those callers.
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The cells of a TableFixHeaders: rows 0..getRowCount()-1 and columns 0..getColumnCount()-1,
 * plus the header row (row -1) and the header column (column -1); (-1, -1) is the corner.
 */
public abstract class BaseTableAdapter {

    /**
     * Unlike the real adapter, there is no notifyDataSetChanged, so call setAdapter again.
     */
    public abstract int getRowCount();

    public abstract int getColumnCount();

    /** The view of one cell; convertView is an old view of the same type to reuse, or null. */
    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    /** Width in pixels of a column (-1 = the header column). */
    public abstract int getWidth(int column);

    /** Height in pixels of a row (-1 = the header row). */
    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
