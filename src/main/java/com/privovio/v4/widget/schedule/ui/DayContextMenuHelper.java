/*
 * Runs the per-day edit menu of the schedule. It covers the chosen day column with a tinted
 * overlay, lists copy, paste and clear in a context menu, and asks for confirmation before
 * clearing. ScheduleController sets the day index, builds the item list, then shows the overlay
 * and the menu. onMenuItemSelected maps the chosen label back to a ScheduleView action for that
 * day. The stored index is shared with the dialog button listeners, which read it when pressed.
 * hideMenus detaches both views and drops them, and that is the state isOverlayShown and
 * isContextMenuShown test.
 */
package com.privovio.v4.widget.schedule.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caltanix.android.R;

import java.util.ArrayList;
import java.util.Collection;

public final class DayContextMenuHelper {

    /**
     * Clear confirmation dialog, kept so that menu selections are ignored while it is showing.
     */
    private AlertDialog dialog;

    private View overlayView;

    private ContextMenu contextMenu;

    /**
     * Day column being edited. It is package-visible because the dialog button listeners read it
     * directly.
     */
    int dayIndex;

    final ScheduleView scheduleView;

    private final Context context;

    private final Resources resources;

    private final ScheduleViewAccessor host;

    private final int overlayColor;

    /**
     * These labels serve both as the menu text and as the keys onMenuItemSelected compares
     * against, so built items and matched items come from the same strings.
     */
    private final String copyLabel;

    private final String pasteLabel;

    private final String clearLabel;

    public DayContextMenuHelper(ScheduleView scheduleView, ScheduleViewAccessor scheduleViewHost) {
        getClass().getName();
        this.scheduleView = scheduleView;
        context = scheduleView.getContext();
        resources = context.getResources();
        host = scheduleViewHost;

        this.overlayColor = this.resources.getColor(R.color.sched_dayedit_overlay);

        this.copyLabel = resources.getString(R.string.schedule_copy_day);
        this.pasteLabel = resources.getString(R.string.schedule_paste_day);
        this.clearLabel = resources.getString(R.string.schedule_clear_day);
    }

    /**
     * Each call creates and attaches a new view and overwrites the stored reference; hideMenus
     * removes only the view referenced last.
     */
    public final void showOverlay(ViewGroup.LayoutParams params, ViewGroup parent) {
        getClass().getName();
        overlayView = new View(context);
        overlayView.setLayoutParams(params);
        overlayView.setBackgroundColor(overlayColor);
        parent.addView(overlayView);
        overlayView.setVisibility(View.VISIBLE);
    }

    public final void showContextMenu(ArrayList<String> items, StringCallback callback,
            ViewGroup parent, int offset,
            int contextItem, int left, int right, int top) {
        getClass().getName();
        // While the host reports editing locked, no menu is built and contextMenu keeps its
        // previous value.
        if (!host.isEditingLocked()) {
            contextMenu = new ContextMenu(context,
                    parent, callback, new RelativeLayout.LayoutParams(0, 0),
                    items,
                    offset, contextItem,
                    left, right, top);
        }
    }

    public final void onMenuItemSelected(String item) {
        getClass().getName();
        // Selections are ignored while the clear dialog is visible. A label that matches none of
        // the three does nothing.
        if (dialog == null || !dialog.isShowing()) {
            if (copyLabel.equals(item)) {
                scheduleView.copyDay(dayIndex);
            } else if (pasteLabel.equals(item)) {
                scheduleView.pasteToDay(dayIndex);
            } else if (clearLabel.equals(item)) {
                // Clearing goes through a dialog first, while copy and paste act at once.
                showClearConfirmDialog();
            }
        }
    }

    private void showClearConfirmDialog() {
        getClass().getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(R.string.schedule_clear_day,
                new ClearDayClickListener(this));
        builder.setNegativeButton(R.string.magma_alert_cancel,
                new CancelDayClickListener(this));
        dialog = builder.create();
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Items come in the order copy, paste, clear. Copy and clear need at least one setpoint on the
     * day. Paste is added only while copied setpoints can be pasted. The list may be empty.
     */
    public ArrayList<String> buildMenuItems() {
        getClass().getName();
        final Collection<SetpointView> views = SetpointView.filterByDay(
                host.getSetpoints()
                        .values(), this.dayIndex
        );
        final ArrayList<String> menuItems = new ArrayList<String>();
        // Example: a day with no setpoints while nothing can be pasted gives an empty list, and
        // startDayEditMode then opens no menu.
        if (!views.isEmpty()) {
            menuItems.add(this.copyLabel);
        }
        if (host.canPaste()) {
            menuItems.add(this.pasteLabel);
        }
        if (!views.isEmpty()) {
            menuItems.add(this.clearLabel);
        }
        return menuItems;
    }

    public void hideMenus() {
        getClass().getName();
        // Each view is hidden, detached from its parent and set to null, so both shown checks
        // return false afterwards; a second call does nothing.
        if (this.contextMenu != null) {
            this.contextMenu.setVisibility(View.GONE);
            ((ViewGroup) contextMenu.getParent()).removeView(contextMenu);
            contextMenu = null;
        }
        if (this.overlayView != null) {
            overlayView.setVisibility(View.GONE);
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            overlayView = null;
        }
    }

    public boolean isOverlayShown() {
        getClass().getName();
        return this.overlayView != null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        getClass().getName();
        new StringBuilder("ContextMenuUtil onTouchEvent: ").append(System.currentTimeMillis());
        boolean result = false;
        // Touches go to the menu only while one exists; otherwise false is returned.
        if (this.contextMenu != null) {
            result = this.contextMenu.onTouchEvent(event);
        }
        getClass().getName();
        return result;
    }

    public void setDayIndex(int index) {
        getClass().getName();
        this.dayIndex = index;
    }

    public int getDayIndex() {
        getClass().getName();
        return this.dayIndex;
    }

    public boolean isContextMenuShown() {
        getClass().getName();
        // True only if the menu exists and View.isShown holds, meaning it and all its ancestors
        // are visible.
        return (this.contextMenu != null && this.contextMenu.isShown());
    }

}
