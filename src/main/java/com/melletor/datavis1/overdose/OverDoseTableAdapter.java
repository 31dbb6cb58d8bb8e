/*
 * Feeds a list of OverDoseTableDTO rows into a table through the SampleTableAdapter contract,
 * where row -1 is the header and column -1 a leading date column. The table asks getCellString for
 * each cell's text and getLayoutResource, via getItemViewType, for its layout; every cell shares
 * one width and height read from dimension resources at construction.
 */
package com.melletor.datavis1.overdose;

import android.content.Context;
import android.content.res.Resources;

import com.melletor.datavis1.R;
import com.melletor.datavis1.adapters.SampleTableAdapter;

import java.util.ArrayList;

public class OverDoseTableAdapter extends SampleTableAdapter {

    /**
     * Header labels indexed by column + 1: entry 0 heads the column -1 date column and entries 1
     * to 5 head body columns 0 to 4.
     */
    private String[] citation = {"Date", "Time:", "City", "Address", "Description", "IncidentID"
    };

    private final int width;
    private final int height;

    private final ArrayList<OverDoseTableDTO> overDoseTableDTOList;

    public OverDoseTableAdapter(Context context, ArrayList<OverDoseTableDTO> overDoseTableDTOList) {
        super(context);
        final Resources res = context.getResources();
        this.overDoseTableDTOList = overDoseTableDTOList;

        width = res.getDimensionPixelSize(R.dimen.table_width);
        height = res.getDimensionPixelSize(R.dimen.table_height);
    }

    @Override
    public int getRowCount() {
        return overDoseTableDTOList.size();
    }

    @Override
    public int getColumnCount() {
        // Six labels minus the date column give five body columns, 0 to 4.
        return citation.length - 1;
    }

    @Override
    public int getWidth(int column) {
        return width;
    }

    @Override
    public int getHeight(int row) {
        return height;
    }

    @Override
    public String getCellString(int row, int column) {
        // For example row -1, column 2 returns citation[3], "Address"; row 3, column 1 returns the
        // city of the fourth DTO.
        if (row == -1) { // header
            return citation[column + 1];
        } else if (column == -1 && row < overDoseTableDTOList.size()) { // date column
            return overDoseTableDTOList.get(row).getDate();
        } else { // other row

            OverDoseTableDTO dto = overDoseTableDTOList.get(row);

            if (column == 0) {
                return dto.getTime();
            }
            if (column == 1) {
                return dto.getCity();
            }
            if (column == 2) {
                return dto.getStreetAddress();
            }
            if (column == 3) {
                return dto.getDescription();
            }
            if (column == 4) {
                return dto.getIncidentID();
            }

        }
        // Reached for an existing row whose column lies outside -1 to 4, which gets an empty cell.
        return "";
    }

    @Override
    public int getLayoutResource(int row, int column) {
        final int layoutResource;
        // Header cells (type 0) get item_table1_header and all others item_table1; the default
        // branch is not reached while getItemViewType returns only 0 or 1.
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
        if (row < 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
