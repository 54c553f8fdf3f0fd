/*
 * Stacks Protect status lines vertically; each line is a TextView whose small icon takes the
 * status's icon level as its drawable level. setStatuses filters the given statuses by severity,
 * and updateViews then rebuilds all children. It shows a count summary when summary mode has
 * several heads-up alerts, one line per kept status otherwise, or an OK line when nothing is kept.
 * setSummaryMode triggers no rebuild, so call it before setStatuses for it to take effect. The
 * content description joins the children's descriptions.
 */
package com.privovio.v4.widget.protectazilla;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.utils.TemplateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProtectStatusView extends LinearLayout {

    /**
     * Holds the statuses kept by the last setStatuses call; updateViews renders from this list.
     */
    private ArrayList<ProtectStatus> statuses = new ArrayList<ProtectStatus>();
    private LayoutInflater inflater;
    /**
     * Bottom margin in pixels between status lines; the last line gets none.
     */
    private int itemMargin;
    private boolean summaryMode;

    public ProtectStatusView(Context context) {
        super(context);
        initView();
    }

    public ProtectStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public ProtectStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Shared by all three constructors, so the inflater and margin are ready before any status is
     * shown.
     */
    private void initView() {

        setOrientation(VERTICAL);

        inflater = LayoutInflater.from(getContext());
        itemMargin = getResources().getDimensionPixelSize(R.dimen.topaz_status_margin_bottom);
    }

    public void setSummaryMode(boolean summaryMode) {
        this.summaryMode = summaryMode;
    }

    private TextView createItemView(ProtectStatus status) {

        // Summary mode uses each status's shorter summary string instead of its full label.
        int labelRes = summaryMode ?
                status.getSummaryRes() : status.getLabelRes();

        return createTextView(getResources().getString(labelRes), status.getIconLevel());
    }

    private TextView createTextView(String message, int iconType){

        // Inflated without a parent, so the layout params come from the caller's addView.
        TextView textView = (TextView)inflater.inflate(R.layout.protect_status_text_layout, null);
        textView.setText(message);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.protect_icon_small), null);
        textView.setCompoundDrawablePadding(Math.round(getResources().getDimension(R.dimen.protect_status_icon_padding)));

        // we know we added the drawable in the line above
        textView.getCompoundDrawables()[2].setLevel(iconType);

        // set accessibility the message
        if (iconType == 4) {
            // emergency
            textView.setContentDescription(TemplateFormatter
                    .fromResource(getResources(), R.string.ax_zilla_emergency)
                    .withResourceKey(R.string.p_ax_zilla_emergency_condition, message)
                    .toString());
        } else {
            // warning
            textView.setContentDescription(TemplateFormatter
                    .fromResource(getResources(), R.string.ax_zilla_warning)
                    .withResourceKey(R.string.p_ax_zilla_warning_condition, message)
                    .toString());
        }

        // The returned view's accessibility description calls icon level 4 an emergency and every
        // other level, including 0, a warning, each wrapping the visible message.
        return textView;
    }

    public void setStatuses(List<ProtectStatus> statuses) {
        this.statuses.clear();
        Collections.sort(this.statuses, ProtectStatus.getOrderComparator());

        // determine the first actual severity in the given statuses
        int lowestSeverity = -1;
        // Treats the input as already ordered, so the first positive severity found is the one to
        // feature. For example, severities [0, 2, 1, 2] give 2.
        for (int i = 0; i < statuses.size(); i++) {
            // 0 is no problem, we only want problems
            if(statuses.get(i).getSeverity() > 0) {
                lowestSeverity = statuses.get(i).getSeverity();
                break;
            }
        }

        // add the statuses with that severity, outside summary mode also all other problems
        for (int i = 0; i < statuses.size(); i++) {
            int severity = statuses.get(i).getSeverity();
            // With severities [0, 2, 1, 2], summary mode keeps both entries of severity 2 and full
            // mode keeps 2, 1, 2. A list with no positive severity keeps nothing, since -1 matches
            // none, which leads to the OK view.
            if(severity == lowestSeverity || (!summaryMode && severity > 0)) {
                this.statuses.add(statuses.get(i));
            }
        }

        updateViews();
    }

    private TextView createOkView() {

        TextView statusTextView = (TextView)inflater.inflate(R.layout.protect_status_text_layout, null);
        // The OK line uses its own text size and color, and its description is simply its text.
        statusTextView.setText(R.string.magma_alert_ok);
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.protect_ok_status_text_size));
        statusTextView.setTextColor(getResources().getColor(R.color.dark_warm_grey));
        statusTextView.setContentDescription(statusTextView.getText().toString());

        return statusTextView;
    }

    /**
     * Counts kept statuses of severity 1; more than one triggers the summary branch in
     * updateViews.
     */
    private int countAlerts() {
        // count all the alerts (heads up)
        int alertCount = 0;
        for (int i = 0; i < statuses.size(); i++) {
            if(1 == statuses.get(i).getSeverity()) {
                alertCount++;
            }
        }
        return alertCount;
    }

    private LayoutParams createLayoutParams(int bottomMargin) {
        // Each line wraps its content and sits right-aligned and vertically centered.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bottomMargin;
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        return lp;
    }

    private void updateViews() {
        removeAllViews();

        int alertCount = countAlerts();

        // For example, summary mode with three statuses of severity 1 shows one line from the
        // alerts template, with n = 3 at icon level 1, instead of three lines.
        if(summaryMode && alertCount > 1) {
            // more than one (heads up) alert
            TextView summaryView = createTextView(TemplateFormatter
                    .fromResource(getResources(), R.string.protect_summary_status_alerts)
                    .withResourceKey(R.string.p_protect_summary_status_alerts_n, Integer.toString(alertCount))
                    .toString(), 1);
            addView(summaryView, createLayoutParams(0));
        } else if(statuses.size() > 0) {
            Collections.sort(this.statuses, ProtectStatus.getOrderComparator());
            // add the problem(s)
            for (int i = 0; i < statuses.size(); i++) {
                int margin = itemMargin;
                // For three statuses, indexes 0 and 1 get itemMargin below them and index 2 gets
                // 0.
                if(i >= statuses.size()-1) {
                    margin = 0;
                }
                addView(createItemView(statuses.get(i)), createLayoutParams(margin));
            }
        } else {
            // we have all-ok status
            addView(createOkView());
        }
        // Every rebuild ends with a relayout and a selection accessibility event, so the new text
        // is measured and announced.
        requestLayout();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    @Override
    public CharSequence getContentDescription() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View subView = getChildAt(i);
            // Null child descriptions are skipped and the others end in a space, so a non-empty
            // result carries a trailing space.
            sb.append(subView.getContentDescription() == null
                    ? "" : subView.getContentDescription() + " ");
        }
        return sb.toString();
    }
}
