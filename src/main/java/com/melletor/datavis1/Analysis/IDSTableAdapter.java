/*
 * Adapts an IDSTableDTO to the grid table. Row -1 is the header row drawn from the citation list,
 * and column -1 is the category column. Each data cell is found by looking up its column's header
 * text in that row's department map. Every cell shares one width and one height from dimension
 * resources, and there are only two cell styles, header and body.
 */
package com.melletor.datavis1.Analysis;

import android.content.Context;
import android.content.res.Resources;

import com.melletor.datavis1.R;
import com.melletor.datavis1.adapters.SampleTableAdapter;

public class IDSTableAdapter extends SampleTableAdapter {
    private final IDSTableDTO idsTableDTO;
    private final int width;
    private final int height;


    public IDSTableAdapter(final Context context, IDSTableDTO idsTableDTO) {
        super(context);
        final Resources res = context.getResources();
        this.idsTableDTO = idsTableDTO;
        width = res.getDimensionPixelSize(R.dimen.table_width);
        height = res.getDimensionPixelSize(R.dimen.table_height);
    }

    @Override
    public int getRowCount() {
        return idsTableDTO.getRows().size();
    }

    /**
     * Citation entry 0 heads the category column, so a citation list of [Category, A, B] yields 2
     * data columns.
     */
    @Override
    public int getColumnCount() {
        // first column is for the item category
        return idsTableDTO.getCitation().size() - 1;
    }

    @Override
    public int getWidth(final int column) {
        return width;
    }

    @Override
    public int getHeight(final int row) {
        return height;
    }

    @Override
    public String getCellString(int row, int column) {
        // Column indices are shifted by one into the citation list, so the corner cell (-1,-1)
        // shows citation entry 0. A header text that has no key in a row's department map makes
        // HashMap.get return null for that cell.
        if (row == -1) {
            return idsTableDTO.getCitation().get(column + 1);
        } else if (column == -1 && row < idsTableDTO.getRows().size()) {
            return idsTableDTO.getRows().get(row).getCategory();
        } else {
            //below is getting the "count" of each item in a dept
            return idsTableDTO.getRows().get(row).getDepartments().get(idsTableDTO.getCitation().get(column + 1));
        }
    }

    @Override
    public int getLayoutResource(int row, int column) {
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
    public int getItemViewType(int row, int column) {
        // Only the row is tested, so the category column of data rows gets the body layout rather
        // than the header layout.
        if (row < 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
