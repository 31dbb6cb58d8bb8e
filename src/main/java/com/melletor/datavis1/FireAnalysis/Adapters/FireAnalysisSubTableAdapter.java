/*
 * Supplies a two-column table of TableDataList rows, Count and YtdCount, to the SampleTableAdapter
 * base. Each row's category is shown in the row-header column at index -1, and the column labels
 * sit in the header row at index -1. The caller's list is held by reference, so row counts and
 * cells follow its current contents. Every cell shares one width and one height read from
 * dimension resources. View types give headers and the last data row a header-style layout, and
 * all other cells a plain layout.
 */
package com.melletor.datavis1.FireAnalysis.Adapters;

import android.content.Context;
import android.content.res.Resources;

import com.melletor.datavis1.FireAnalysis.ModelClasses.TableDataList;
import com.melletor.datavis1.R;
import com.melletor.datavis1.adapters.SampleTableAdapter;

import java.util.List;

public class FireAnalysisSubTableAdapter extends SampleTableAdapter {

    /**
     * Element 0 labels the corner cell, while elements 1 and 2 label data columns 0 and 1; this is
     * why header lookups add one and getColumnCount subtracts one, giving 2.
     */
    private String[] citation = new String[] { "Category", "Count", "YtdCount" };

    private final int width;
    private final int height;
    private final List<TableDataList> FireAnalysisTableDataList;

    public FireAnalysisSubTableAdapter(Context context, List<TableDataList> tableDataList) {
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

        // With column -1 this yields citation[0], "Category", for the corner cell.
        if(row == -1) // header row
            return citation[column+1];
        else if(column == -1 && row < FireAnalysisTableDataList.size())
            return FireAnalysisTableDataList.get(row).getCategory();
        else {

            // Only data cells reach here, so row must be a valid list index or List.get throws.
            TableDataList t = FireAnalysisTableDataList.get(row);

            if(column == 0)
                return t.getCount();
            else if(column == 1)
                return t.getYtdCount();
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
                layoutResource = R.layout.item_table1_header;
                break;
            case 2:
                layoutResource = R.layout.item_table1_header;
                break;
            case 3:
                layoutResource = R.layout.item_table1;
                break;
            default:
                throw new RuntimeException("wtf?");
        }
        return layoutResource;
    }

    @Override
    public int getItemViewType(final int row, final int column) {
        // The header row is tested before the header column, so the corner cell (-1,-1) gets type
        // 0. With five rows, row 4 in any data column returns 2 and so takes the header layout in
        // getLayoutResource.
        if (row < 0) {
            return 0;
        } else if (column < 0) {
            return 1;
        } else if (row == FireAnalysisTableDataList.size() - 1) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four values, 0 to 3, that getItemViewType returns.
        return 4;
    }

}
