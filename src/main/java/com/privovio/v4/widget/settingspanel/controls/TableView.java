package com.privovio.v4.widget.settingspanel.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.caltanix.android.R;

/**
 * A view control that draws two blocks of text in a left and a right column.
 * <p>
 * This view is a {@link TableLayout} that is structured like the following:
 * <p>
 * <pre>TableLayout
 *     TableRow
 *         TextView [Left]
 *         View
 *         TextView [Right]</pre>
 * </p>
 */
public class TableView extends TableLayout {

    // Share of half the available space that the right column may take before it is capped.
    private static final float TABLE_RIGHT_OVERHANG_LIMIT = 1.2f;

    public TableView(Context context) {
        super(context);
        inflateLayout();
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        applyAttributes(attrs);
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_panel_control_table, this);
    }

    /**
     * This onMeasure is responsible for altering the column widths of the left and right columns:
     * - If both columns fit in half of the available space, the space is divided evenly.
     * - If both columns fit side by side, the wider column gets its width and the other one
     * takes the rest.
     * - Otherwise the right column gets its width if it is within TABLE_RIGHT_OVERHANG_LIMIT
     * times half of the space, else it is capped, and the left column takes the rest.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent pass runs first so getMeasuredWidth() holds the final table width before the
        // columns are reworked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Remeasures the side cells unconstrained, so the widths read below are each text's
        // natural width rather than the parent pass's result.
        measureColumnCells();
        int middleWidth = getMaxColumnWidth(1);
        int leftWidth = getMaxColumnWidth(0);
        int rightWidth = getMaxColumnWidth(2);

        // Space left for the two text columns after padding and the middle column, e.g. 320 - 10 -
        // 10 - 0 = 300.
        int remainingWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - middleWidth;
        float tableSpace = (float) remainingWidth;
        // With no room left, the widths from the parent pass stay as they are.
        if (remainingWidth <= 0) {
            return;
        }

        float defaultLeftColumnAdjust = tableSpace / 2.0f;
        // If both columns are small enough, evenly divide the space.
        if (leftWidth <= defaultLeftColumnAdjust
                && rightWidth <= defaultLeftColumnAdjust) {
            // Integer halving gives any odd pixel to the right column, e.g. 301 splits 150 / 151.
            int leftColumnWidth = remainingWidth / 2;
            setColumnWidth(0, leftColumnWidth);
            setColumnWidth(2, remainingWidth - leftColumnWidth);
        } else if (leftWidth + rightWidth <= remainingWidth) {
            // If both can be pinned to respective sides, pin them.
            if (leftWidth > rightWidth) {
                // Example with 300: left 200 and right 80 give 200 / 100.
                setColumnWidth(0, leftWidth);
                setColumnWidth(2, remainingWidth - leftWidth);
            } else {
                setColumnWidth(2, rightWidth);
                setColumnWidth(0, remainingWidth - rightWidth);
            }
        } else {
            // If we are here, the two columns do not fit in the available space.

            // Right column is within the limit, give it its width.
            if (rightWidth <= defaultLeftColumnAdjust * TABLE_RIGHT_OVERHANG_LIMIT) {
                setColumnWidth(2, rightWidth);
                setColumnWidth(0, remainingWidth - rightWidth);
            } else {
                // Right column is too large, cap it and give the left column the rest.
                rightWidth = Math.max(remainingWidth - leftWidth,
                        Math.round(defaultLeftColumnAdjust * TABLE_RIGHT_OVERHANG_LIMIT));
                setColumnWidth(2, rightWidth);
                setColumnWidth(0, remainingWidth - rightWidth);
            }
        }

        // Measure again so the rows and the table take the heights of the cells at their new widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the given column width at the element referred to by the columnNum in every row.
     */
    private void setColumnWidth(int columnNum, int width) {
        // Every direct child must be a TableRow, or the cast throws.
        int rowCount = getChildCount();

        for (int i = 0; i < rowCount; i++) {
            TableRow row = (TableRow) getChildAt(i);
            View column = row.getChildAt(columnNum);
            if (column != null) {
                ViewGroup.LayoutParams params = column.getLayoutParams();
                if (params == null) {
                    column.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
                } else {
                    column.getLayoutParams().width = width;
                }

                // The parent pass has already run, so each cell is remeasured at the exact width
                // and marked for layout for the new size to take effect now.
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                column.measure(widthSpec, heightSpec);
                column.forceLayout();
            }
        }
    }

    private void measureColumnCells() {
        int rowCount = countRows();
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < rowCount; i++) {
            TableRow r = (TableRow) getChildAt(i);
            View left = r.getChildAt(0);
            View right = r.getChildAt(2);

            if (left != null) {
                left.measure(spec, spec);
            }

            if (right != null) {
                right.measure(spec, spec);
            }
        }
    }

    /**
     * A row without that cell counts as 0. An empty table gives 0.
     */
    private int getMaxColumnWidth(int columnNum) {
        int maxWidth = 0;
        int rowCount = getChildCount();
        TableRow row;
        View column;
        for (int i = 0; i < rowCount; i++) {
            row = (TableRow) getChildAt(i);
            column = row.getChildAt(columnNum);

            maxWidth = Math.max(maxWidth ,column == null ? 0 : column.getMeasuredWidth());
        }
        return maxWidth;
    }

    private void applyAttributes(AttributeSet attrs) {
        // Cases 0 and 1 are positions within R.styleable.TABLE_VIEW, not resource ids.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TABLE_VIEW);
        int rowCount = 0;
        CharSequence[] attributeRowLefts = null;

        int index;
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            index = typedArray.getIndex(i);
            switch (index) {
                case 0:
                    // Left texts of the rows
                    attributeRowLefts = typedArray.getTextArray(index);
                    break;
                case 1:
                    // Row count
                    rowCount = typedArray.getInt(index, 0);
                    break;
                default:
                    break;
            }
        }

        // The row count is raised so every left text gets a row, and is never cut below the number
        // of texts.
        rowCount = attributeRowLefts == null ? rowCount : Math.max(rowCount, attributeRowLefts.length);
        setRowCount(rowCount);

        int itemCount = attributeRowLefts == null ? 0 : attributeRowLefts.length;
        for (int i = 0; i < itemCount; i++) {
            setLeftText(i, attributeRowLefts[i].toString());
        }
    }

    public TableRow getRow(int row) {
        return (TableRow) getChildAt(row);
    }

    public void setRowCount(int rowCount) {
        // A negative count is ignored and the rows stay as they are.
        if (rowCount < 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each inflate attaches one more row to this table. Extra rows are removed from the end.
        while (getChildCount() < rowCount) {
            inflater.inflate(R.layout.settings_panel_control_table_row, this);
        }

        while (getChildCount() > rowCount) {
            removeViewAt(getChildCount() - 1);
        }
    }

    public void setLeftText(int row, String text) {
        TextView tv = getTextView(row, 0);
        if (tv != null) {
            tv.setText(text);
        }
    }

    private TextView getTextView(int row, int childIndex) {
        TextView tv = null;
        int rowCount = getChildCount();
        // An index out of range gives null, so setters for such rows do nothing.
        if (row >= 0 && row < rowCount) {
            tv = (TextView) ((TableRow) getChildAt(row)).getChildAt(childIndex);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Attempted to get item at index ");
            sb.append(row);
            sb.append(" with row count of ");
            sb.append(rowCount);
            sb.append(".");
        }
        return tv;
    }

    public void setLeftText(int row, int textId) {
        setLeftText(row, getResources().getString(textId));
    }

    public void setRightText(int row, String text) {
        TextView tv = getTextView(row, 2);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setRightText(int row, int textId) {
        setRightText(row, getResources().getString(textId));
    }

    public void setRowTexts(int row, String leftText, String rightText) {
        setLeftText(row, leftText);
        setRightText(row, rightText);
    }

    public void setRowTexts(int row, int leftText, int rightText) {
        setLeftText(row, leftText);
        setRightText(row, rightText);
    }

    public void setRowVisibility(int row, int visibility) {
        int rowCount = getChildCount();
        // An index out of range leaves every row unchanged.
        if (row >= 0 && row < rowCount) {
            ((TableRow) getChildAt(row)).setVisibility(visibility);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Attempted to get item at index ");
            sb.append(row);
            sb.append(" with row count of ");
            sb.append(rowCount);
            sb.append(".");
        }
    }

    /**
     * Returns the number of rows in this table layout.
     */
    public int countRows() {
        return getChildCount();
    }

}
