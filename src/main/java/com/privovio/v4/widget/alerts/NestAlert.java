/*
 * A dialog fragment whose whole setup lives in its arguments Bundle, so it is restored along with
 * the fragment: title and message, custom layout, buttons and dismiss flags. Subclasses fill the
 * bundle through the protected setters before showing. onCreateDialog then makes a transparent
 * dialog with no title bar, onCreateView builds the content from the same bundle, and onResume
 * sizes the window and sets its animations. Buttons are kept as a parcelable list of
 * ButtonMetaData, and each one becomes a Button wired to a click handler that carries its id.
 */
package com.privovio.v4.widget.alerts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.AnnotatedDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class NestAlert extends AnnotatedDialogFragment {

    // arguments
    private static final String KEY_TITLE = "title";
    private static final String KEY_TITLE_DRAWABLE_LEFT = "title_drawable_left";
    private static final String KEY_TITLE_DRAWABLE_RIGHT = "title_drawable_right";
    private static final String KEY_TITLE_DRAWABLE_PADDING = "title_drawable_padding";
    private static final String KEY_TITLE_CUSTOM = "title_custom";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_ENUM_TAG = "enum_tag";
    private static final String KEY_AUTO_DISMISS = "auto_dismiss";
    private static final String KEY_DISMISS_ON_TOUCH_OUTSIDE = "dismiss_on_touch_outside";
    private static final String KEY_CUSTOM_VIEW = "custom_view";
    private static final String KEY_ORIENTATION_VERTICAL = "orientation_vertical";
    private static final String KEY_BUTTON_DATA = "button_data";
    private static final String KEY_TARGET_IS_SELF = "target_is_self";

    public NestAlert() {
        super();

        // start with an empty arguments bundle
        Bundle args = new Bundle();
        // Every accessor reads and writes this bundle without a null check, so it has to exist
        // before any setter runs.
        setArguments(args);
    }

    protected String getTitle() {
        Bundle args = getArguments();
        return args.getString(KEY_TITLE);
    }

    protected void setTitle(String title) {
        Bundle args = getArguments();
        args.putString(KEY_TITLE, title);
    }

    protected void setTitleDrawableLeft(int drawableResId) {
        Bundle args = getArguments();
        args.putInt(KEY_TITLE_DRAWABLE_LEFT, drawableResId);
    }

    protected String getCustomTitle() {
        Bundle args = getArguments();
        return args.getString(KEY_TITLE_CUSTOM);
    }

    protected int getTitleDrawableLeft() {
        Bundle args = getArguments();
        // Zero means no drawable, both here and in setCompoundDrawablesWithIntrinsicBounds, which
        // takes 0 as none.
        return args.getInt(KEY_TITLE_DRAWABLE_LEFT, 0);
    }

    protected int getTitleDrawableRight() {
        Bundle args = getArguments();
        return args.getInt(KEY_TITLE_DRAWABLE_RIGHT, 0);
    }

    protected void setTitleDrawablePadding(int padding) {
        Bundle args = getArguments();
        args.putInt(KEY_TITLE_DRAWABLE_PADDING, padding);
    }

    protected int getTitleDrawablePadding() {
        Bundle args = getArguments();
        return args.getInt(KEY_TITLE_DRAWABLE_PADDING, 0);
    }

    protected String getMessage() {
        Bundle args = getArguments();
        return args.getString(KEY_MESSAGE);
    }

    protected void setMessage(String message) {
        Bundle args = getArguments();
        args.putString(KEY_MESSAGE, message);
    }

    protected void setEnumTag(Enum<?> tag) {
        Bundle args = getArguments();
        args.putSerializable(KEY_ENUM_TAG, tag);
    }

    protected boolean isAutoDismiss() {
        Bundle args = getArguments();
        // Auto-dismiss defaults to true when the key was never written.
        return args.getBoolean(KEY_AUTO_DISMISS, true);
    }

    protected void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        Bundle args = getArguments();
        args.putBoolean(KEY_DISMISS_ON_TOUCH_OUTSIDE, dismissOnTouchOutside);
    }

    protected int getCustomView() {
        Bundle args = getArguments();
        return args.getInt(KEY_CUSTOM_VIEW, 0);
    }

    protected void setCustomView(int layoutId) {
        Bundle args = getArguments();
        args.putInt(KEY_CUSTOM_VIEW, layoutId);
    }

    protected void setOrientationVertical(boolean vertical) {
        Bundle args = getArguments();
        args.putBoolean(KEY_ORIENTATION_VERTICAL, vertical);
    }

    protected void setTargetIsSelf(boolean targetIsSelf) {
        Bundle args = getArguments();
        args.putBoolean(KEY_TARGET_IS_SELF, targetIsSelf);
    }

    protected boolean isTargetSelf() {
        Bundle args = getArguments();
        // An absent key reads as false.
        return args.getBoolean(KEY_TARGET_IS_SELF);
    }

    private ArrayList<ButtonMetaData> getButtonData() {
        Bundle args = getArguments();

        // This is null when no button has been added yet; an empty list is returned instead, so
        // callers can add to it or check its size.
        ArrayList<ButtonMetaData> data = args.getParcelableArrayList(KEY_BUTTON_DATA);

        if (data == null) {
            data = new ArrayList<ButtonMetaData>();
        }

        return data;
    }

    private void setButtonData(ArrayList<ButtonMetaData> data) {
        Bundle args = getArguments();

        args.putParcelableArrayList(KEY_BUTTON_DATA, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_layout, container, false);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new AlertLayoutListener(this, view));

        // title
        String title = getTitle();
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        // The drawables and padding are applied only when a title is set; with no title the whole
        // TextView is removed from layout with GONE.
        if (title != null) {
            titleTv.setText(title);
            titleTv.setCompoundDrawablesWithIntrinsicBounds(getTitleDrawableLeft(), 0, getTitleDrawableRight(), 0);
            titleTv.setCompoundDrawablePadding(getTitleDrawablePadding());
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // message
        String message = getMessage();
        TextView messageTv = (TextView) view.findViewById(R.id.message);
        if (message != null) {
            messageTv.setText(getMessage());
        } else {
            messageTv.setVisibility(View.GONE);
        }

        // custom view
        int customView = getCustomView();
        // A layout id of 0 means no custom content; otherwise the stub is swapped for that layout.
        if (customView != 0) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.custom_stub);
            stub.setLayoutResource(customView);
            stub.inflate();
            getCustomTitle();
        }

        // buttons
        List<ButtonMetaData> buttons = getButtonData();
        // The button container is inflated only when at least one button was added, so an alert
        // without buttons has no button row at all.
        if (buttons.size() > 0) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.stub);
            stub.setLayoutResource(R.layout.button_layout_other);
            ViewGroup buttonLayout = (ViewGroup) stub.inflate();

            // need multiple buttons; add a new layout for the 2+ buttons
            while (buttonLayout.getChildCount() < buttons.size()) {
                inflater.inflate(R.layout.button_layout_item, buttonLayout);
            }

            int buttonLayoutSize = buttonLayout.getChildCount();
            for (int i = 0; i < buttonLayoutSize; i++) {
                ButtonMetaData data = buttons.get(i);
                // Each child must be a ViewStub. It is replaced by the Button layout that the
                // button's style picks, so children and buttons pair up by index.
                ViewStub buttonStub = (ViewStub) buttonLayout.getChildAt(i);
                buttonStub.setLayoutResource(data.buttonType.getLayoutRes());
                Button button = (Button) buttonStub.inflate();
                button.setText(data.label);
                // The handler receives the id given to addButton, not the label or the position.
                button.setOnClickListener(new AlertButtonClickHandler(this, data.buttonId));
            }
        }

        return view;
    }

    /**
     * Add a button to the alert.
     *
     * @param label      the label for the button
     * @param buttonType the type of button
     * @param buttonId   the id to associate the button with
     */
    protected void addButton(String label, ButtonStyle buttonType, int buttonId) {
        // Writing the list back is required at least for the first button, whose list
        // getButtonData creates fresh and the bundle does not hold yet.
        ArrayList<ButtonMetaData> buttons = getButtonData();

        buttons.add(new ButtonMetaData(label, buttonType, buttonId));

        setButtonData(buttons);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_DialogTransparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Touching outside cancels the dialog unless setDismissOnTouchOutside(false) was called.
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean(KEY_DISMISS_ON_TOUCH_OUTSIDE, true));

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizing is skipped when the fragment has no dialog.
        if (getDialog() != null) {
            int width = getDialogWidth();
            int height = getDialogHeight();

            Window window = getDialog().getWindow();
            // Width comes from a dimension resource and height wraps content; both are read
            // through the overridable getters, so subclasses can change either.
            window.setLayout(width, height);

            window.setWindowAnimations(R.style.dialog_animations);
        }
    }

    public Enum<?> getEnumTag() {
        return (Enum<?>) getArguments().getSerializable(KEY_ENUM_TAG);
    }

    public int getDialogWidth() {
        // getDimension gives pixels as a float, rounded here to whole pixels; for example, 319.5
        // becomes 320.
        return Math.round(getResources().getDimension(R.dimen.dialog_width));
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogAnimationDuration() {
        return getActivity().getResources().getInteger(R.integer.dialog_window_animation_duration);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // With no dialog yet the listener is not kept, so this only takes effect once the dialog
        // exists.
        if (getDialog() != null) {
            getDialog().setOnDismissListener(listener);
        }
    }

    // Parcelable description of one alert button
    static class ButtonMetaData implements Parcelable {

        /**
         * Parcelable requires this static field named CREATOR to rebuild the list from the saved
         * bundle.
         */
        public static final Parcelable.Creator<ButtonMetaData> CREATOR = new AlertMetaDataCreator();
        ButtonStyle buttonType;
        String label;
        int buttonId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The style is written by ordinal, so saved alerts decode correctly only while
            // ButtonStyle keeps its declaration order.
            out.writeInt(buttonType.ordinal());
            out.writeString(label);
            out.writeInt(buttonId);
        }

        ButtonMetaData(String label, ButtonStyle buttonType, int buttonId) {
            this.label = label;
            this.buttonType = buttonType;
            this.buttonId = buttonId;
        }

        ButtonMetaData(Parcel in) {
            // Fields are read back in the same order writeToParcel wrote them: style ordinal,
            // label, id.
            buttonType = ButtonStyle.fromOrdinal(in.readInt());
            label = in.readString();
            buttonId = in.readInt();
        }
    }
}
