/*
 * A what-to-do block: a numbered bullet, a title and a column of step rows, with a divider from
 * MessageDividerDecoration. setSteps fills the title and rows from one string array.
 * setDrawEnabled controls whether the divider is painted.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.widget.AppBulletView;

public class WtdMessage extends RelativeLayout {

    private AppBulletView bulletView;
    private TextView titleView;
    private LinearLayout stepsContainer;
    private MessageDividerDecoration decorator;
    private boolean drawEnabled = true;

    public WtdMessage(Context context) {
        super(context);
        initViews();
    }

    public WtdMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WtdMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.what_to_do_layout, this);
        bulletView = (AppBulletView) findViewById(R.id.detail_message_icon);
        titleView = (TextView) findViewById(R.id.message_title);
        stepsContainer = (LinearLayout) findViewById(R.id.what_to_do_container);
        decorator = new MessageDividerDecoration(getContext());
    }

    /**
     * willNotDraw and drawEnabled change together. While willNotDraw is set, onDraw is skipped
     * entirely, and drawEnabled separately guards the divider call.
     */
    public void setDrawEnabled(boolean enabled) {
        setWillNotDraw(!enabled);
        this.drawEnabled = enabled;
    }

    public void setBulletIcon(int stepNumber) {
        bulletView.setNumber(stepNumber);
    }

    /**
     * Null or empty input returns early and leaves the previous title and rows in place. Otherwise
     * old rows are removed first. {"Check", "Open a window", "Leave"} gives title "Check" and two
     * rows, and a one-element array clears all rows.
     */
    public void setSteps(String[] steps) {
        if (steps == null || steps.length == 0) {
            return;
        }

        // the first step represents the title
        titleView.setText(steps[0]);

        stepsContainer.removeAllViews();
        for (int i = 1; i < steps.length; ++i) {
            TextView stepText = createStepView();
            stepText.setText(steps[i]);
            stepsContainer.addView(stepText);
        }
    }

    /**
     * Inflated without a parent, so the root layout_ attributes in the step layout are dropped and
     * the container's default params apply when it is added.
     */
    private TextView createStepView() {
        return (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.what_to_do_step_layout, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawEnabled) {
            decorator.drawDivider(this, canvas);
        }
    }

}
