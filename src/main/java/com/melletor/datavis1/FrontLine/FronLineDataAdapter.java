/*
 * Presents a FrontLineDTO as a grid through the SampleTableAdapter contract. There is one data row
 * for each map in the DTO's row list and one column for each header name after the first. Header
 * names also serve as map keys, so each cell is a lookup of its column's name in its row's map.
 * Index -1 on either axis marks the header row or the name column. Cell sizes are fixed and come
 * from dimension resources.
 */
package com.melletor.datavis1.FrontLine;

import android.content.Context;
import android.content.res.Resources;

import com.melletor.datavis1.R;
import com.melletor.datavis1.adapters.SampleTableAdapter;

import java.util.HashMap;

public class FronLineDataAdapter extends SampleTableAdapter {
    private final FrontLineDTO frontLineDTO;
    /**
     * Every column gets this width and every row this height; both are read once, in the
     * constructor.
     */
    private final int width;
    private final int height;

    public FronLineDataAdapter(Context context, FrontLineDTO frontLineDTO) {
        super(context);
        final Resources res = context.getResources();
        this.frontLineDTO = frontLineDTO;
        width = res.getDimensionPixelSize(R.dimen.table_width);

        height = res.getDimensionPixelSize(R.dimen.table_height);
    }

    @Override
    public int getRowCount() {
        return frontLineDTO.getRows().size();
    }

    @Override
    public int getColumnCount() {
        // The first header name is not a data column because it labels the corner and the name
        // column, so three header names give two columns.
        return frontLineDTO.getCitation().length - 1;
    }

    @Override
    public int getWidth(int columnIndex) {
        return width;

    }

    @Override
    public int getHeight(int rowIndex) {
        return height;
    }

    @Override
    public String getCellString(int rowIndex, int columnIndex) {
        System.out.println("Row : - " + rowIndex+"Column:- "+columnIndex);
        if(rowIndex==-1){
            // Header cells shift by one to skip the first name. The corner cell (-1, -1) also
            // lands here and shows citation[0].
            return frontLineDTO.getCitation()[columnIndex + 1];
        }
        if(columnIndex==-1){
            if(rowIndex<frontLineDTO.getRows().size()) {
                // The name column reads the "Employee Name" key of the row's map rather than a
                // header-derived key.
                return frontLineDTO.getRows().get(rowIndex).get("Employee Name");
            }
        }
        // Example: with headers {"Employee Name", "Q1", "Q2"}, cell (2, 1) returns
        // rows.get(2).get("Q2").
        return frontLineDTO.getRows().get(rowIndex).get(frontLineDTO.getCitation()[columnIndex + 1]);
    }

    @Override
    public int getLayoutResource(int rowIndex, int columnIndex) {
        final int layoutResource;
        // The header row, the name column and the last data row share the header layout; every
        // other cell uses the plain item layout.
        switch (getItemViewType(rowIndex, columnIndex)) {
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
    public int getItemViewType(int rowIndex, int columnIndex) {
        // The row test runs first, so the corner cell counts as type 0. Type 2 marks the last data
        // row, and the count of 4 below must match these cases.
        if (rowIndex < 0) {
            return 0;
        } else if (columnIndex < 0) {
            return 1;
        } else if (rowIndex == frontLineDTO.getRows().size() - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

}
