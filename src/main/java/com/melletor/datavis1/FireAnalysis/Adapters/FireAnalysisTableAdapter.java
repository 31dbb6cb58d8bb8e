/*
 * Builds the same table shape as the sub-table adapter, turning TableDataList rows into Count and
 * YtdCount columns with each row's category in column -1 and the labels in row -1. Count values
 * pass through String.valueOf before display. There are only two view types: every cell in row -1
 * uses the header layout, and every other cell, including the category column, uses the plain item
 * layout.
 */
package com.melletor.datavis1.FireAnalysis.Adapters;

import android.content.Context;
import android.content.res.Resources;

import com.melletor.datavis1.FireAnalysis.ModelClasses.TableDataList;
import com.melletor.datavis1.R;
import com.melletor.datavis1.adapters.SampleTableAdapter;

import java.util.List;

public class FireAnalysisTableAdapter extends SampleTableAdapter {

    /**
     * Index 0 labels the corner cell and indices 1 and 2 label data columns 0 and 1, so the column
     * count is the length minus one, which is 2.
     */
    private String[] citation = new String[] { "Category", "Count", "YtdCount" };

    private final int width;
    private final int height;
    private final List<TableDataList> FireAnalysisTableDataList;

    public FireAnalysisTableAdapter(Context context, List<TableDataList> tableDataList) {
        super(context);
        final Resources res = context.getResources();
        FireAnalysisTableDataList = tableDataList;
        width = res.getDimensionPixelSize(R.dimen.table_width);
        height = res.getDimensionPixelSize(R.dimen.table_height);
    }

    public int getRowCount() {

        return FireAnalysisTableDataList.size();
    }

    public int getColumnCount() {
        return citation.length-1;
    }

    public int getWidth(int column) {
        return width;
    }

    public int getHeight(int row) {
        return height;
    }

    public String getCellString(int row, int column) {

        // The header lookup shifts the column by one, so column -1 reads "Category" and column 1
        // reads "YtdCount".
        if(row == -1) // header row
            return citation[column+1];
        else if(column == -1 && row < FireAnalysisTableDataList.size())
            return FireAnalysisTableDataList.get(row).getCategory();
        else {

            // Only data cells get here, so row must lie within the list or List.get throws.
            TableDataList t = FireAnalysisTableDataList.get(row);

            if(column == 0)
                return String.valueOf(t.getCount());
            else if(column == 1)
                return String.valueOf(t.getYtdCount());
        }

        return "";
    }

    @Override
    public int getLayoutResource(final int row, final int column) {
        final int layoutResource;
        switch (getItemViewType(row, column)) {
            case 0:
                layoutResource = R.layout.item_table1_header;
                break;
            case 1:
                layoutResource = R.layout.item_table1;
                break;
            default:
                throw new RuntimeException("wtf?");
        }
        return layoutResource;
    }

    @Override
    public int getItemViewType(final int row, final int column) {
        // Only the row decides the type, so the category column shares the plain layout with the
        // data cells.
        if(row<0)
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
