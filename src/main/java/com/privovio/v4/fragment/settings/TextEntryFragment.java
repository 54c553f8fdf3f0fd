/*
 * Base for screens where the user types one value and submits it, configured by the argument
 * bundle that TextEntryBuilder fills. onCreate makes the keyboard helper, onCreateView picks the
 * plain or the label-and-status layout from has_detail, onViewCreated wires views and listeners
 * from the arguments, and onActivityCreated records the starting text. Enter and the IME Go action
 * both end in the subclass's onSubmit. The label, status description and description setters write
 * into the arguments as well as the views, so a rebuilt view shows the latest values.
 */
package com.privovio.v4.fragment.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanix.android.Callback;
import com.caltanix.android.R;
import com.caltanix.android.framework.Resource.CustomFonts;
import com.caltanix.android.widget.NestEditText;
import com.privovio.v4.fragment.pairing.BasePairingFragment;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.StyledTextBuilder;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.OnTextChangedListener;

public abstract class TextEntryFragment extends BasePairingFragment implements Callback, OnTextChangedListener {

    private KeyboardController textHelper;
    private TextView descriptionView;

    NestEditText entryField;
    private TextView statusView;
    private String shownText;
    private View progressView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle state) {
        // A fragment created without arguments throws NullPointerException here.
        final boolean hasDetail = getArguments().getBoolean("has_detail");
        return inflater.inflate(hasDetail ? R.layout.fragment_text_entry_label_status : R.layout.fragment_text_entry_basic, container, false);
    }

    /**
     * Shows the progress view and needs progressView, which onViewCreated sets, so this cannot run
     * before the view exists.
     */
    public void showExitDialog() {
        progressView.setVisibility(View.VISIBLE);
        // The flag is kept in the argument bundle so that onViewCreated shows the progress view
        // again when the view is rebuilt.
        getArguments().putBoolean("showing_spinner", true);
    }

    public void hideSpinner() {
        progressView.setVisibility(View.GONE);
        getArguments().remove("showing_spinner");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        textHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, entryField);
        // The text the screen opened with, after subclasses filled the field in onViewCreated.
        shownText = entryField.getText().toString();
    }

    /**
     * True when the field no longer holds the text the screen opened with.
     */
    public boolean isTextEdited() {
        // Returns false before the view exists, since entryField is null then.
        return entryField != null && !entryField.getText().toString().equals(shownText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        textHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), entryField);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        final boolean hasDetail = args.getBoolean("has_detail");
        if (hasDetail) {
            statusView = (TextView) findView(R.id.status);
            descriptionView = (TextView) findView(R.id.status_description);
            descriptionView.setText(getArgText("description"));

            // has_status only matters inside the detail layout, because statusView is looked up
            // only there.
            if (args.getBoolean("has_status")) {
                ViewUtils.setVisible(statusView, true);
                // When no status description was stored, getArgText returns "", so the status
                // shows the label followed by three spaces.
                setStatusText(getArgText("label"), getArgText("status_description"));
            }
        }

        // cache progress indicator
        progressView = findView(R.id.progress);
        // progressView must be assigned before this call, since showExitDialog uses it.
        if (args.getBoolean("showing_spinner")) {
            showExitDialog();
        }

        // setup reference to text entry field
        entryField = (NestEditText) findView(R.id.entry);
        setHintFromArgs(entryField, "hint");

        // When the builder never called setInputType, this passes 0.
        entryField.setInputType(args.getInt("input_type"));
        entryField.setOnEditorActionListener(new TextEntryEditorActionListener(this));
        entryField.setOnKeyListener(new TextEntryConfirmListener(this));

        // setup character limits
        int limit = args.getInt("character_limit", Integer.MAX_VALUE);
        // With no character_limit argument, the default Integer.MAX_VALUE leaves the field
        // unfiltered; setCharacterLimit(20), for example, installs a LengthFilter that stops input
        // at 20 characters. Passing Integer.MAX_VALUE itself also means no limit.
        if (limit != Integer.MAX_VALUE) {
            entryField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }

        entryField.setTextWatcher(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the three listeners installed in onViewCreated, each of which holds a reference
        // to this fragment, before the view goes away.
        entryField.setOnEditorActionListener(null);
        entryField.setOnKeyListener(null);
        entryField.setTextWatcher(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by onActivityCreated and onDestroy, which throw NullPointerException if this has not
        // run.
        textHelper = new KeyboardController(getActivity());
    }

    /**
     * A value may be an Integer, which is passed to getString(int), or anything else, which uses
     * toString(). A missing key gives "".
     */
    private String getArgText(String key) {
        Object value = getArguments().get(key);
        if (value instanceof Integer) {
            Integer intValue = (Integer) value;
            return getString(intValue);
        }
        return value == null ? "" : value.toString();
    }

    private void setHintFromArgs(TextView textView, String argName) {
        Object arg = getArguments().get(argName);
        // An Integer is used as a string resource id; a key that is missing or holds any other
        // type leaves the hint unchanged.
        if (arg instanceof Integer) {
            textView.setHint((Integer) arg);
        } else if (arg instanceof String) {
            textView.setHint((String) arg);
        }
    }

    @Override
    public boolean allowsDismiss() {
        // only allow dismiss if back button is not disabled
        return !getArguments().getBoolean("back_button_disabled");
    }

    @Override
    protected void onSettingsVisible() {
        // no-op
    }

    protected abstract boolean onSubmit(String text);

    @Override
    public final void onDone() {
        // Final, so subclasses cannot change it: completion always goes to the
        // FragmentChangeListener.
        getFragmentChangeListener().onDone();
    }

    /**
     * Needs statusView, which is set only when the arguments had has_detail.
     */
    public void setStatusDescription(String description) {
        getArguments().putString("status_description", description);
        setStatusText(getArgText("label"), description);
    }

    public TextView getStatusView() {
        return statusView;
    }

    public void setStatusLabel(String label) {
        getArguments().putString("label", label);
        setStatusText(label, getArgText("status_description"));
    }

    public void setDescription(String description) {
        getArguments().putString("description", description);
        // descriptionView is also set only in the has_detail layout.
        descriptionView.setText(description);
    }

    public final EditText getEntryField() {
        return entryField;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No-op.
    }

    private void setStatusText(String label, String extraInfo) {
        // Builds the label, three spaces, then the extra text, and passes CustomFonts.akkuratBold
        // to the builder; for the label "Mode" and the extra text "Off", the text is "Mode   Off".
        statusView.setText(
                new StyledTextBuilder(label)
                .append("   ")
                .append(extraInfo)
                .appendTypeface(CustomFonts.akkuratBold)
                .getText());
    }

}
