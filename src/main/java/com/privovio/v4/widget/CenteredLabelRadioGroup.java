package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltanix.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A RadioGroup class that centers the text labels of the contained
 * RadioButtons. The RadioButton's text is used to define the label
 * (use the <i>setText(String)</i> or <i>setText(int)</i> methods of
 * RadioButton. The Text color, size and <i>textAppearance</i> of the
 * first RadioButton's text will then be used for the centered labels.
 */
public class CenteredLabelRadioGroup extends RadioGroup {

    /**
     * Both maps are keyed by child index and filled during layout.
     */
    private Map<Integer, String> labels = new HashMap<Integer, String>();
    private Map<Integer, Integer> labelCenters = new HashMap<Integer, Integer>();
    private TextPaint labelPaint;

    private final int iconTextOffset = getResources().getDimensionPixelSize(R.dimen.drawer_switchover_icon_text_offset);
    private final int iconTopOffset = getResources().getDimensionPixelSize(R.dimen.drawer_switchover_icon_top_offset);
    private final int iconWidth = getResources().getDimensionPixelSize(R.dimen.drawer_switchover_icon_width);
    private final int iconHeight = getResources().getDimensionPixelSize(R.dimen.drawer_switchover_icon_height);
    private final int panelIconWidth = getResources().getDimensionPixelSize(R.dimen.drawer_switchover_panel_icon_view_width);
    private final int labelY = iconTopOffset - iconTextOffset;

    public CenteredLabelRadioGroup(final Context context) {
        super(context);
    }

    public CenteredLabelRadioGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     *
     * This method overridden to center the icons in the RadioGroup and copy the
     * text of the RadioButtons to be used as labels with padding and size defined
     * by the corresponding dimension resources.
     * @see RadioGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int height = b - t;

        // modify the layout of the children and the text to display
        for (int i = 0; i < count; ++i) {
            if (!(getChildAt(i) instanceof RadioButton)) {
                continue;
            }

            final RadioButton child = (RadioButton) getChildAt(i);

            // keep the text from the child
            if (!labels.containsKey(i)) {
                // Captured only the first time, because the button's text is cleared just below.
                labels.put(i, child.getText().toString());
            }
            // remove text from view
            child.setText(null);

            // set the label paint
            if (labelPaint == null) {
                // The first button's paint is reused for every label, so its size and color apply
                // to all of them.
                labelPaint = child.getPaint();
                labelPaint.setTextAlign(Align.CENTER);
            }

            // set the positioning of the view
            final int currentLeft = getPaddingLeft() + (i * panelIconWidth);
            labelCenters.put(i, currentLeft + (panelIconWidth / 2));

            // Horizontal padding centers the icon in its slot; bottom padding fills the height
            // below the icon.
            final int padding = (panelIconWidth - iconWidth) / 2;
            child.setPadding(padding, iconTopOffset, padding,
                    height - iconHeight - iconTopOffset);

            // layout the modified child
            child.layout(currentLeft, 0, currentLeft + panelIconWidth, height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // draw the labels
        for (int i = 0; i < getChildCount(); ++i) {
            if (!(getChildAt(i) instanceof RadioButton)) {
                continue;
            }
            // labelY is the label baseline, iconTextOffset above the icon's top offset.
            canvas.drawText(labels.get(i), labelCenters.get(i), labelY, labelPaint);
        }
    }
}
