/*
 * Handles touches on the collapsed schedule, where each day is a label row and setpoints sit along
 * a horizontal time scale. One ScheduleTouchListener is set on the container and on every
 * setpoint, and a GestureDetector with this class as its listener turns touches into highlight,
 * tap, fling and long-press actions. A press highlights the label under touchY. A tap or fling
 * near that spot asks ScheduleView to switch mode for that day. A long press opens the day's
 * context menu, and the chosen item returns through onString. The class also positions setpoint
 * views along the scale by time of day.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;
import com.privovio.v4.widget.schedule.widget.TimeScaleView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ScheduleTouchController
    implements GestureDetector.OnGestureListener, StringCallback
{

  boolean pendingHighlight;

  /**
   * Raw screen Y of the current touch.
   */
  int touchY;

  /**
   * Popup menu for the day chosen by a long press.
   */
  final DayContextMenuHelper dayMenu;

  /**
   * A view overlayed on the day labels to show which one is selected.
   */
  private final View collapsedHighlight;

  /**
   * Shared touch listener for the container and the setpoints.
   */
  private View.OnTouchListener touchListener;

  private final ScheduleView scheduleView;
  final ScheduleViewAccessor model;

  /**
   * The full size of the scale, from TimeScaleView.getScaleWidth()
   */
  private int scaleWidth;

  /**
   * View group containing the Mon-Sun buttons (linear layout)
   */
  private final LinearLayout collapsedDays;

  /**
   * Everything goes into this RelativeLayout
   */
  private final RelativeLayout container;

  /**
   * For gesture processing
   */
  final GestureDetector gestureDetector;

  /**
   * Reused buffer for getLocationOnScreen, so findLabelAt allocates nothing per label.
   */
  private final int[] screenLocation = new int[2];

  /**
   * Views are looked up once here, so the layout must already be inflated; the highlight bar
   * starts hidden.
   */
  public ScheduleTouchController(ScheduleView scheduleView, ScheduleViewAccessor model)
  {
    this.scheduleView = scheduleView;
    this.model = model;
    container = model.getRootLayout();
    collapsedDays = (LinearLayout) scheduleView.findViewById(R.id.daysCollapsed);
    gestureDetector = new GestureDetector(Main.instance, this);
    dayMenu = new DayContextMenuHelper(scheduleView, model);
    // highlight view
    collapsedHighlight = scheduleView.findViewById(R.id.collapsedHorizontalHighlight);
    collapsedHighlight.setVisibility(View.GONE);
    TimeScaleView timeScaleView = (TimeScaleView) container.findViewById(R.id.scale);
    // Centre the scale's left edge on the right side of the day label column
    scaleWidth = timeScaleView.getScaleWidth();
    // For example, a label column width of 80 and a scale width of 40 give a left override of 60.
    int leftOffset = (int) (Math.round(container.getResources().getDimension(R.dimen.weekdayStyle_width)));
    timeScaleView.setLeftOverride(leftOffset - (scaleWidth / 2));
    setUpTouchListener();
  }

  /**
   * Places one setpoint on its day's row at the x of its time of day. The setpoint is added to the
   * container the first time and only gets new layout params afterwards.
   */
  public void positionSetpoint(SetpointView setpointView)
  {
    getClass().getName();
    int id = 0;
    // Day indexes 0 to 6 map to the Monday to Sunday labels.
    switch(setpointView.dayIndex)
    {
      case 0:
        id = R.id.monday;
        break;
      case 1:
        id = R.id.tuesday;
        break;
      case 2:
        id = R.id.wednesday;
        break;
      case 3:
        id = R.id.thursday;
        break;
      case 4:
        id = R.id.friday;
        break;
      case 5:
        id = R.id.saturday;
        break;
      case 6:
        id = R.id.sunday;
        break;
      default:
        break;
    }

    // The scroll offset is used as the setpoint size: the params are that many pixels high and 10
    // more wide, and setFixedWidth below receives the same value.
    int left = model.getScrollOffset() + 10;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        left, model.getScrollOffset());

    int scaleCenter = collapsedDays.getWidth() - (scaleWidth / 2);

    // Fraction of the day elapsed at the setpoint's time
    float lt = setpointView.timeOfDay / 86400.0F;
    // For example, scaleCenter 100, a view width of 500 and a timeOfDay of 43200 give lt 0.5,
    // timeZone 400 and position 300.
    int timeZone = scheduleView.getWidth() - scaleCenter;
    int position = (int) (scaleCenter + (lt * timeZone));

    BorderShadowTextView buttonView = (BorderShadowTextView) scheduleView.findViewById(id);
    // Shifts left by half the size plus 5; for example, an offset of 40 moves it 25 pixels.
    position -= model.getScrollOffset() / 2 + 5;
    layoutParams.leftMargin = position;
    // Centres the setpoint vertically in its label; for example, top 200, height 60 and size 40
    // give topMargin 210.
    int top = (buttonView.getHeight() - model.getScrollOffset()) / 2;
    top += buttonView.getTop();
    layoutParams.topMargin = top;

    setpointView.setFixedWidth(model.getScrollOffset());

    if(setpointView.getParent() == null)
    {
      container.addView(setpointView, layoutParams);
    } else
    {
      setpointView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Re-reads the scale width, aligns the scale with the day buttons, then positions every setpoint
   * in sorted order. The setpoint values must be mutually Comparable or the sort throws.
   */
  public void layoutSetpoints()
  {
    getClass().getName();
    RelativeLayout container = this.container;
    int daysWidth = container.findViewById(R.id.daysCollapsed).getWidth();
    TimeScaleView timeScaleView = (TimeScaleView) container.findViewById(R.id.scale);
    scaleWidth = timeScaleView.getScaleWidth();
    // Unlike the constructor, which uses the label width dimension, this uses the measured width
    // of the days layout.
    int leftOffset = daysWidth - (scaleWidth / 2);

    // Line the time scale up with the right side of the day buttons
    timeScaleView.setLeftOverride(leftOffset);

    // Reposition the setpoints in sorted order
    Collection values = model.getSetpoints().values();
    ArrayList sorted = new ArrayList(values);
    Collections.sort(sorted);
    for(Object value : sorted)
    {
      SetpointView view = (SetpointView) value;
      positionSetpoint(view);
    }
  }

  /**
   * Unpresses every day label and hides the bar; selected state is left for dismissDayMenu to
   * clear.
   */
  private void clearHighlight()
  {
    getClass().getName();
    for(BorderShadowTextView view : model.getBorderViews())
    {
      view.setPressed(false);
      view.invalidate();
    }
    collapsedHighlight.setVisibility(View.GONE);
  }

  private void highlightLabelAt(int rawY)
  {
    getClass().getName();
    View label = findLabelAt(rawY);
    showHorizontalHighlight(label);
  }

  /**
   * A null label is ignored. The bar spans the container's width, and its height is the label's
   * height minus the pressed inset on both sides and one more pixel. For example, height 60 and
   * inset 4 give 51, starting 4 pixels below the label's top.
   */
  private void showHorizontalHighlight(View label)
  {
    getClass().getName();
    "showHorizontalHighlight(): label=".concat(String.valueOf(label));
    if(label != null)
    {
      label.setPressed(true);
      label.invalidate();
      int pressedInset = BorderShadowTextView.pressedInset;
      int computedHeight = label.getHeight() - (pressedInset << 1) - 1;
      int computedTop = pressedInset + label.getTop();
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(container.getWidth(), computedHeight);
      layoutParams.topMargin = computedTop;
      layoutParams.leftMargin = 0;
      collapsedHighlight.setLayoutParams(layoutParams);
      collapsedHighlight.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Keeps the highlight on the label at the original touchY while rawY stays near it, and
   * otherwise clears it.
   */
  void updateHighlight(int rawY)
  {
    getClass().getName();
    if(isNearHighlight(rawY))
    {
      highlightLabelAt(touchY);
    } else
    {
      clearHighlight();
    }
  }

  private boolean isNearHighlight(int rawY)
  {
    getClass().getName();
    // Uses the first label's height times three; for example, 50-pixel labels allow a drift of
    // under 150 pixels. An empty label list makes get(0) throw.
    int height = model.getBorderViews().get(0).getHeight() * 3;
    int diff = touchY - rawY;
    int abs = Math.abs(diff);
    return abs < height;
  }

  /**
   * Returns the first label whose on-screen vertical range, both ends included, holds rawY, or
   * null. A Y on a shared border matches the earlier label.
   */
  public BorderShadowTextView findLabelAt(int rawY)
  {
    getClass().getName();
    for(BorderShadowTextView label : model.getBorderViews())
    {
      label.getLocationOnScreen(screenLocation);
      if(rawY >= screenLocation[1] && rawY <= (screenLocation[1] + label.getHeight()))
      {
        return label;
      }
    }
    return null;
  }

  public boolean isDaySelectionActive()
  {
    getClass().getName();
    return dayMenu.isContextMenuShown();
  }

  /**
   * Does nothing while touch is locked or when no label is hit. The label's tag must parse as an
   * integer. An empty menu only clears the highlight. Otherwise markSelectedDay and showDayMenu
   * rely on the day index set here.
   */
  private void selectDayAt(int rawY)
  {
    getClass().getName();
    if(!model.isTouchLocked())
    {
      View label = findLabelAt(rawY);
      if(label == null)
      {
        return;
      }
      Object tag = label.getTag();
      String tagString = tag.toString();
      int dayIndex = Integer.parseInt(tagString);
      dayMenu.setDayIndex(dayIndex);
      ArrayList<String> menuItems = dayMenu.buildMenuItems();
      boolean isMenuItemsEmpty = menuItems.isEmpty();
      if(!isMenuItemsEmpty)
      {
        showHorizontalHighlight(label);
        markSelectedDay();
        showDayMenu(menuItems);
      } else
      {
        clearHighlight();
      }
    }
  }

  private void markSelectedDay()
  {
    getClass().getName();
    BorderShadowTextView dayView = model.getBorderViews().get(dayMenu.getDayIndex());
    // Switches the label from pressed to selected, and it stays selected until dismissDayMenu.
    dayView.setPressed(false);
    dayView.setSelected(true);
  }

  /**
   * Shows the popup menu of the selected day next to its label. Each menu
   * item calls back onString() below.
   *
   * @param dayMenuItems the menu items to show
   * @see #onString(String)
   * @see DayContextMenuHelper
   */
  private void showDayMenu(ArrayList<String> dayMenuItems)
  {
    getClass().getName();
    BorderShadowTextView dayCollapseButton = model.getBorderViews().get(dayMenu.getDayIndex());
    int x = dayCollapseButton.getLeft() + (int) (dayCollapseButton.getWidth() / 2.0f);
    int gravity;
    int y;

    // Day 0's menu opens below its label and every other day's menu opens above; x is the label's
    // horizontal centre.
    if(dayMenu.getDayIndex() == 0)
    {
      // below label
      gravity = 0;
      y = 0;
      y += dayCollapseButton.getBottom();
    } else
    {
      // above label
      gravity = 1;
      y = 0;
      y += dayCollapseButton.getTop();
    }
    int parentWidth = container.getWidth();
    dayMenu.showContextMenu(
        dayMenuItems, this, scheduleView, gravity, x, 5, parentWidth, y);
  }

  /**
   * The DayContextMenuHelper callback, called with the chosen menu item.
   */
  @Override
  public void onString(String item)
  {
    getClass().getName();
    // After the item is handled, dismissDayMenu unselects the label at the current day index.
    clearHighlight();
    dayMenu.onMenuItemSelected(item);
    dismissDayMenu();
  }

  public void dismissDayMenu()
  {
    getClass().getName();
    BorderShadowTextView selectedDay = model.getBorderViews().get(dayMenu.getDayIndex());
    selectedDay.setSelected(false);
    dayMenu.hideMenus();
  }

  /**
   * Clears the highlight and dismisses the day menu.
   */
  public void dismissMenu()
  {
    getClass().getName();
    clearHighlight();
    dismissDayMenu();
  }

  private void setUpTouchListener()
  {
    getClass().getName();
    // The single listener is shared with setpoints through attachSetpointTouch, so it exists
    // before any setpoint is attached.
    touchListener = new ScheduleTouchListener(this);
    attachTouchListener();
  }

  private void attachTouchListener()
  {
    getClass().getName();
    container.setOnTouchListener(touchListener);
  }

  /**
   * Routes the setpoint's touches through the shared touch listener.
   *
   * @param setpointView the setpoint to attach to
   */
  public void attachSetpointTouch(SetpointView setpointView)
  {
    getClass().getName();
    setpointView.setOnTouchListener(touchListener);
  }

  @Override
  public boolean onDown(MotionEvent motionEvent)
  {
    getClass().getName();
    // Each press first clears any old highlight. A press while the menu is shown only dismisses
    // the menu; otherwise the label under touchY lights up.
    clearHighlight();
    if(isDaySelectionActive())
    {
      dismissDayMenu();
    } else
    {
      highlightLabelAt(touchY);
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent motionEvent)
  {
    getClass().getName();
    int rawY = (int) motionEvent.getRawY();
    selectDayAt(rawY);
  }

  /**
   * Opens the highlighted day if the touch ended near where it started,
   * otherwise clears the highlight.
   *
   * @param rawY The Y coordinate
   */
  void showDayMenuAt(int rawY)
  {
    getClass().getName();
    // Switches mode only when no menu is open, the bar is shown and rawY is still near touchY; the
    // label is looked up at touchY, not rawY.
    if(!isDaySelectionActive() && collapsedHighlight.isShown() && isNearHighlight(rawY))
    {
      BorderShadowTextView view = findLabelAt(touchY);
      scheduleView.switchMode(0, view);
    } else
    {
      clearHighlight();
    }
  }

  @Override
  public boolean onSingleTapUp(MotionEvent motionEvent)
  {
    getClass().getName();
    int rawY = (int) motionEvent.getRawY();
    showDayMenuAt(rawY);
    return false;
  }

  @Override
  public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float x, float y)
  {
    getClass().getName();
    // Uses the first event, where the fling started.
    int rawY = (int) motionEvent1.getRawY();
    showDayMenuAt(rawY);
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float x, float y)
  {
    getClass().getName();
    return false;
  }

  @Override
  public void onShowPress(MotionEvent motionEvent)
  {
    getClass().getName();
  }
}
