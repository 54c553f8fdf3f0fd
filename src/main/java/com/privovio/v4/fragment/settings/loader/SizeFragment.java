/*
 * Edits a structure's floor area in one number field, with a switch choosing imperial or metric
 * display. The stored area is converted to square feet for display when the structure uses
 * imperial units, and typed values are converted back with toSquareMeters before being scheduled
 * as an area update. parseAndSave is reached from every text change through SizeTextWatcher, from
 * Enter and the editor action (both of which also call onDone), and from onPause.
 * SizeSwitchListener instead rewrites the field after a unit change, and the shared
 * ignoreNextChange flag lets each such programmatic setText skip one watcher save.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.widget.NestEditText;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.EnterKeyListener;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;
import com.privovio.v4.widget.OnTextChangedListener;

@ScreenName(SizeFragment.LEARN_SIZE)
public class SizeFragment extends BaseSettingsFragment {

    NestEditText sizeEditText;
    private NestSwitch dimensionsSwitch;
    private KeyboardController unitConverter;
    /**
     * Set to true just before the code itself changes the field. SizeTextWatcher consumes it on
     * the next change instead of saving, so a redisplayed value is not sent back as an edit.
     */
    boolean ignoreNextChange;
    /**
     * The listeners are created once per fragment and hold it, so they can reach the field and
     * flag it shares with them.
     */
    private final OnTextChangedListener textWatcher = new SizeTextWatcher(this);
    private final EnterKeyListener keyListener = new SizeKeyListener(this);
    private final TextView.OnEditorActionListener editorActionListener = new SizeEditorActionListener(this);
    private final OnNestSwitchToggleListener switchListener = new SizeSwitchListener(this);

    public SizeFragment() {
        this.ignoreNextChange = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because it needs the activity; used for the keyboard on state save
        // and on view teardown.
        this.unitConverter = new KeyboardController(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_home_size, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        this.sizeEditText = (NestEditText) view.findViewById(R.id.size);
        this.sizeEditText.setOnEditorActionListener(this.editorActionListener);
        this.sizeEditText.setOnKeyListener(this.keyListener);
        this.sizeEditText.setTextWatcher(this.textWatcher);
        // Arms the flag so the next text change, such as the value onSettingsVisible fills in, is
        // not saved back.
        this.ignoreNextChange = true;
        final boolean usesImperial = UnitUtils.usesImperialUnits(getSettingsKey());

        this.dimensionsSwitch = (NestSwitch) view.findViewById(R.id.dimensions_switch);
        this.dimensionsSwitch.setToggleListener(this.switchListener);
        // Checked means imperial, and parseAndSave relies on this to decide whether typed numbers
        // are square feet.
        this.dimensionsSwitch.setChecked(usesImperial);
        // Must follow the field lookup above because it installs filters on sizeEditText.
        updateMaxLength();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        this.unitConverter.showKeyboardOnCreate(getActivity(), outState, this.sizeEditText);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_structure_info_size_title);
    }

    @Override
    protected void onSettingsVisible() {
        final Structure struct = DataCache.getStructure(getSettingsKey());
        final float threshold = struct.getThreshold();
        // The stored area is converted only for imperial display and then rounded, e.g. if
        // toSquareFeet returned 1076.4 the field shows 1076.
        final int sizeInt = Math.round(UnitUtils.usesImperialUnits(getSettingsKey()) ? UnitUtils.toSquareFeet(threshold) : threshold);

        // A zero area leaves the field untouched, so an unset size is not shown as 0.
        if (sizeInt != 0) {
            this.sizeEditText.setText(String.valueOf(sizeInt));
            this.sizeEditText.setSelection(getSizeText().length());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The isAdded check skips the save for a fragment that is no longer attached; otherwise
        // the current text is saved even without Enter.
        if (isAdded()) {
            parseAndSave(getSizeText());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached and references dropped after the keyboard call, so no callback
        // reaches this fragment once its views are gone; getSizeText then returns an empty string.
        this.unitConverter.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), this.sizeEditText);
        this.sizeEditText.setOnEditorActionListener(null);
        this.sizeEditText.setOnKeyListener(null);
        this.sizeEditText.setTextWatcher(null);
        this.sizeEditText = null;
        this.dimensionsSwitch.setToggleListener(null);
        this.dimensionsSwitch = null;
    }

    final void updateMaxLength() {
        // Imperial input allows 7 characters and metric 6. A square-foot figure is about 10.76
        // times the square-metre figure, so the same area can need one more digit.
        final int maxLength = UnitUtils.usesImperialUnits(getSettingsKey()) ? 7 : 6;
        this.sizeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    /**
     * Used by the Enter key and editor action listeners. It saves whatever the field holds and
     * then calls onDone even when the text was not a number.
     */
    void saveSize(final String newSize) {
        parseAndSave(newSize);
        getFragmentChangeListener().onDone();
    }

    /**
     * Returns true when an update was scheduled. It returns false, and sends nothing, for text
     * that is neither empty nor an integer, such as 12a.
     */
    boolean parseAndSave(final String newSize) {
        final float sizeInt;
        try {
            // Integer parsing rejects decimals like 12.5 and values above Integer.MAX_VALUE, and
            // both land in the catch block.
            sizeInt = Integer.valueOf(newSize);
        } catch (NumberFormatException e) {
            // An empty field clears the stored area
            if ("".equals(newSize)) {
                final ThermostatUpdateBuilder pendingUpdates = new ThermostatUpdateBuilder();
                pendingUpdates.setStructureArea(getSettingsKey(), 0);
                Main.instance.getNestService().scheduleRequest("measurement_scale", pendingUpdates.getPendingUpdates());
                return true;
            } else {
                return false;
            }
        }
        final float sizeNum;
        // A checked switch means the number is square feet and is converted, e.g. a typed 1200
        // becomes toSquareMeters(1200). Metric numbers are sent unchanged.
        if (this.dimensionsSwitch.isChecked()) {
            sizeNum = UnitUtils.toSquareMeters(sizeInt);
        } else {
            sizeNum = sizeInt;
        }
        final ThermostatUpdateBuilder b = new ThermostatUpdateBuilder();
        b.setStructureArea(getSettingsKey(), sizeNum);
        Main.instance.getNestService().scheduleRequest("structure_area", b.getPendingUpdates());
        return true;
    }

    final String getSizeText() {
        // Covers both a destroyed view and a field with no text, so callers always get a string,
        // empty in those cases.
        if (this.sizeEditText == null) {
            return "";
        } else if (this.sizeEditText.getText() == null) {
            return "";
        } else {
            return this.sizeEditText.getText().toString();
        }
    }

    static final String LEARN_SIZE = "Home/Info/Size";

}
