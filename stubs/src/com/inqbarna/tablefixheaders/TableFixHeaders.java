// Stand-in for TableFixHeaders (com.inqbarna:tablefixheaders), kept in stubs/: no Maven repository
// here serves it. Only what the module table screens and the app's SampleTableAdapter subclasses
// use is here, written from those callers.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * A table whose header row (row -1) and header column (column -1) stay in place while the body
 * scrolls under them when dragged. Unlike the real view it keeps every cell of the adapter as a
 * child view (made once by setAdapter, no recycling), which is fine for small tables. The
 * children are the cells in reading order: the header row from the corner (-1, -1) on, then each
 * row from its header cell on. The body is drawn first, the fixed cells over it.
 */
public class TableFixHeaders extends ViewGroup {
    private BaseTableAdapter adapter;
    private int rows;
    private int columns;
    /** Column widths and row heights; index 0 is the header column / row (-1). */
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    /** Cell views by [row + 1][column + 1]. */
    private View[][] cells = new View[0][0];
    /** Child indexes in drawing order. */
    private int[] drawingOrder = new int[0];
    /** How far the body is scrolled, in pixels. */
    private int offsetX;
    private int offsetY;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public TableFixHeaders(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    /** Shows the adapter's cells, replacing any shown before, scrolled to the top left. */
    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        offsetX = 0;
        offsetY = 0;
        rows = Math.max(0, adapter.getRowCount());
        columns = Math.max(0, adapter.getColumnCount());
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        for (int c = -1; c < columns; c++) {
            widths[c + 1] = adapter.getWidth(c);
        }
        for (int r = -1; r < rows; r++) {
            heights[r + 1] = adapter.getHeight(r);
        }
        cells = new View[rows + 1][columns + 1];
        for (int r = -1; r < rows; r++) {
            for (int c = -1; c < columns; c++) {
                addCell(r, c);
            }
        }
        // Body, then the header row, then the header column, then the corner.
        drawingOrder = new int[(rows + 1) * (columns + 1)];
        int n = 0;
        for (int kind = 3; kind >= 0; kind--) {
            for (int i = 0; i < drawingOrder.length; i++) {
                if (kind(i) == kind) {
                    drawingOrder[n++] = i;
                }
            }
        }
        requestLayout();
        invalidate();
    }

    private void addCell(int row, int column) {
        View view = adapter.getView(row, column, null, this);
        cells[row + 1][column + 1] = view;
        addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
    }

    /** 0 = corner, 1 = header column, 2 = header row, 3 = body, for the child at index. */
    private int kind(int index) {
        boolean headerRow = index / (columns + 1) == 0;
        boolean headerColumn = index % (columns + 1) == 0;
        return (headerRow ? 0 : 1) + (headerColumn ? 0 : 2);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return drawingPosition < drawingOrder.length ? drawingOrder[drawingPosition] : drawingPosition;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private static int sum(int[] sizes) {
        int total = 0;
        for (int s : sizes) {
            total += s;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int r = 0; r <= rows; r++) {
            for (int c = 0; c <= columns; c++) {
                View cell = cells[r][c];
                if (cell != null) {
                    cell.measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
                }
            }
        }
        setMeasuredDimension(resolveSize(sum(widths), widthMeasureSpec),
                resolveSize(sum(heights), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells();
    }

    private void layoutCells() {
        offsetX = Math.max(0, Math.min(offsetX, sum(widths) - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, sum(heights) - getHeight()));
        int y = 0;
        for (int r = 0; r <= rows; r++) {
            int top = r == 0 ? 0 : y - offsetY;
            int x = 0;
            for (int c = 0; c <= columns; c++) {
                int left = c == 0 ? 0 : x - offsetX;
                View cell = cells[r][c];
                if (cell != null) {
                    cell.layout(left, top, left + widths[c], top + heights[r]);
                }
                x += widths[c];
            }
            y += heights[r];
        }
    }

    /** Keeps scrolled cells out of the fixed header row and column. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int kind = kind(indexOfChild(child));
        int left = kind >= 2 ? widths[0] : 0;
        int top = kind % 2 == 1 ? heights[0] : 0;
        int save = canvas.save();
        canvas.clipRect(left, top, getWidth(), getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    /**
     * Only dragging scrolls; unlike the real view, lifting the finger stops at once, with no
     * fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetX += Math.round(lastX - event.getX());
                offsetY += Math.round(lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                layoutCells();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
