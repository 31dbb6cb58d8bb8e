/*
 * Adapts a CrimeAnalysisTableDTO to the grid table. Row -1 shows the citation array as headers,
 * column -1 shows each row's category, and data columns 0 to 5 map to fixed fields of a
 * CrimeAnalysisObj. All cells share one width and one height from dimension resources. A four-way
 * view type picks the layout, giving header styling to the header row, the category column and the
 * last data row.
 */
package com.melletor.datavis1.Analysis;

import android.content.Context;
import android.content.res.Resources;

import com.melletor.datavis1.R;
import com.melletor.datavis1.adapters.SampleTableAdapter;

public class MyCrimeAnaAdapter extends SampleTableAdapter {
    private final CrimeAnalysisTableDTO crimeAnalysisDTO;
    private final int width;
    private final int height;


    public MyCrimeAnaAdapter(final Context context, CrimeAnalysisTableDTO crimeAnalysisDTO) {
        super(context);
        final Resources res = context.getResources();
        this.crimeAnalysisDTO = crimeAnalysisDTO;
        width = res.getDimensionPixelSize(R.dimen.table_width);
        height = res.getDimensionPixelSize(R.dimen.table_height);
    }

    @Override
    public int getRowCount() {
        return crimeAnalysisDTO.getRows().size();
    }

    /**
     * Citation index 0 heads the category column, so a seven-entry array gives six data columns,
     * matching cases 0 to 5 below.
     */
    @Override
    public int getColumnCount() {
        // first column is for the item category
        return crimeAnalysisDTO.getCitation().length - 1;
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
        if (row == -1) {
            return crimeAnalysisDTO.getCitation()[column + 1];
        } else if (column == -1 && row < crimeAnalysisDTO.getRows().size()) {
            return crimeAnalysisDTO.getRows().get(row).getCategory();
        } else {
            CrimeAnalysisObj obj = crimeAnalysisDTO.getRows().get(row);
            // Columns follow the constructor's order: current, prior, delta, then the three YTD
            // values. Any column past 5 renders as an empty string.
            if (column == 0) {
                return obj.getCurrentCount();
            } else if (column == 1) {
                return obj.getPriorCount();
            } else if (column == 2) {
                return obj.getDeltaChange();
            } else if (column == 3) {
                return obj.getCurrentCountYTD();
            } else if (column == 4) {
                return obj.getPriorCountYTD();
            } else if (column == 5) {
                return obj.getDeltaYTDChnage();
            } else {
                return "";
            }
        }
    }

    @Override
    public int getLayoutResource(int row, int column) {
        final int layoutResource;
        // Types 0, 1 and 2 all use the header layout, so only type 3 cells use item_table1.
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
    public int getItemViewType(int row, int column) {
        // The order of the checks matters. The corner cell (-1,-1) counts as a header. The last
        // row's category cell gets type 1 because the column test runs before the last-row test.
        if (row < 0) {
            return 0;
        } else if (column < 0) {
            return 1;
        } else if (row == crimeAnalysisDTO.getRows().size() - 1) {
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
