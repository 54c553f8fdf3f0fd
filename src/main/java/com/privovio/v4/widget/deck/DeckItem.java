/*
 * Base tile for the deck: a RelativeLayout that inflates a layout chosen by the subclass and
 * exposes its icon, title, name and optional offline label. Every constructor inflates that layout
 * from getLayoutResource, looks up the four child views by id, and then calls onBindViews so
 * subclasses can find their own views. The setters fill those views, and setDetailsVisible
 * switches between an offline label and a two-line name. For accessibility the tile reports itself
 * as a Button and supplies a view id name, while subclasses provide the type, the device id and id
 * matching.
 */
package com.privovio.v4.widget.deck;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.accessibility.AccessibilityIds;
import com.privovio.v4.utils.accessibility.AccessibleViewInfo;

public abstract class DeckItem extends RelativeLayout
        implements AccessibleViewInfo
{

    /**
     * Any of these is null when the subclass layout lacks the id; only the offline view is
     * null-checked before use.
     */
    private ImageView iconView;
    private TextView textView;
    private TextView nameView;
    private TextView offlineTextView;

    public DeckItem(Context context) {
        super(context);
        initViews();
    }

    public DeckItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public DeckItem(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        initViews();
    }

    /**
     * Subclass for views that are added to the deck but are not in the normal
     * user node tree (e.g. add tile) are not valid so can be ignored to the device id
     */
    public abstract boolean matchesId(String deviceId);

    /**
     * When shown, the offline label appears and the name is kept to one ellipsized line; when
     * hidden, the label is gone and the name may wrap to two lines. Does nothing if the layout has
     * no offline label view.
     */
    protected void setDetailsVisible(boolean visible) {
        if (offlineTextView != null) {
            int maxLines, visibility;
            boolean ellipsize;
            if (visible) {
                offlineTextView.setText(getOfflineLabel());
                maxLines = 1;
                ellipsize = true;
                visibility = View.VISIBLE;
            } else {
                maxLines = 2;
                ellipsize = false;
                visibility = View.GONE;
            }

            nameView.setSingleLine(ellipsize);
            nameView.setMaxLines(maxLines);
            offlineTextView.setVisibility(visibility);
        }
    }

    protected abstract int getLayoutResource();

    /**
     * Subclasses override this to supply the text that setDetailsVisible shows; the default null
     * leaves the label empty.
     */
    protected String getOfflineLabel() {
        return null;
    }

    protected void onBindViews() {

    }

    /**
     * Runs from the superclass constructor, so getLayoutResource and onBindViews execute before
     * the subclass constructor body and before subclass field initializers. Fields set in
     * onBindViews must not have initializers, or those initializers would overwrite them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);

        iconView = (ImageView) findViewById(R.id.deck_object);
        textView = (TextView) findViewById(R.id.deck_object_text);
        nameView = (TextView) findViewById(R.id.deck_object_name);
        offlineTextView = (TextView) findViewById(R.id.deck_object_offline_text);

        onBindViews();

        setBackgroundResource(R.drawable.selector_accessibility_rounded);
    }

    public void setDeckItemListener(DeckItemCallback deckItemCallback) {
        // Replaces any earlier click listener with one that passes this tile to the callback.
        setOnClickListener(new DeckItemClickListener(this, deckItemCallback));
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public Drawable getIconDrawable() {
        return iconView.getDrawable();
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setIconResource(int resource) {
        iconView.setImageResource(resource);
    }

    public void setTitle(String title) {
        textView.setText(title);
    }

    public void setTitleSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Fills the caller's rect with the icon's screen bounds: an icon at screen (100, 200) sized 48
     * by 48 gives (100, 200, 148, 248).
     */
    public void getIconBoundsOnScreen(Rect bounds) {
        int[] location = new int[2];
        iconView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int w = iconView.getWidth();
        int h = iconView.getHeight();
        bounds.set(x, y, x + w, y + h);
    }

    public void refresh() {

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Announced as a button so accessibility services treat the whole tile as one tappable
        // control.
        event.setClassName(Button.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Button.class.getName());
        // Also adds a resource id name to the node so accessibility tools can look the tile up.
        AccessibilityIds.setViewIdResourceName(this, info);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public final View getView() {
        return this;
    }

    public abstract DeviceType getType();

    public abstract String getDeviceId();

}
