/*
 * Collects a postal code for the country passed in the arguments and submits it with the settings
 * key through loader 1. onViewCreated picks one of two inputs: a free text box for countries with
 * several formats or long codes, or a row of character boxes shaped by the single format. Every
 * way of entering a code (the editor GO action, the Enter key and a change reported by the boxes)
 * runs through validatePostalCode, which either starts the loader or shows an error.
 * PostalLoaderCallbacks re-enables the input when the result arrives and posts the result to the
 * StructureCallback host.
 */
package com.privovio.v4.fragment.settings.loader;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.EnterKeyListener;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.locale.Country;
import com.privovio.v4.utils.locale.Localizer;
import com.privovio.v4.utils.locale.PostalCodeTextWatcher;
import com.privovio.v4.widget.GroupSeparator;
import com.privovio.v4.widget.GroupedEditText;
import com.privovio.v4.widget.StringPairListener;

import java.util.ArrayList;
import java.util.List;

@ScreenName("Home/Place/Postal")
public class PostalCodeFragment extends BaseSettingsFragment implements TextView.OnEditorActionListener, StringPairListener {

    /**
     * The loader callbacks and the key listener each hold this fragment and read its
     * package-private fields activeField, postalField, progressView and presenter.
     */
    private final LoaderManager.LoaderCallbacks<CZResponse> loaderCallbacks =
            new PostalLoaderCallbacks(this);
    private final EnterKeyListener keyListener = new PostalKeyListener(this);

    /**
     * Whichever of postalField and groupedEditText onViewCreated made visible; validation, errors,
     * enabling and the keyboard all act on this field.
     */
    TextView activeField;

    private KeyboardController postalHelper;
    /**
     * The United States country set in onCreate, used only as the reference that selects
     * US-specific title, description, hint and error strings; the country being edited comes from
     * getCountry().
     */
    private Country country;
    private GroupedEditText groupedEditText;
    EditText postalField;

    View progressView;
    StructureCallback presenter;

    public static Fragment newInstance(String groupKey, Country country) {
        final Fragment fragment = new PostalCodeFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("settings_key", groupKey);
        fragment.getArguments().putParcelable("country", country);
        return fragment;
    }

    @Override
    public String getTitle() {
        // Compares the argument country with the US reference; any other country gets the generic
        // title.
        return country.equals(getCountry()) ?
                getString(R.string.setting_locale_postal_title_usa) :
                getString(R.string.setting_locale_postal_title_other);
    }

    // Lifecycle .......................................................................................

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cleared again in onDetach(); SubmitPostalRunnable reads it.
        presenter = findHostOf(activity, StructureCallback.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postalHelper = new KeyboardController(getActivity());

        country = Localizer.getInstance().getCountry("US");

        // Only an existing loader 1 is reattached here, which reconnects a request still running
        // after recreation without starting a new one.
        final Loader loader = getLoaderManager().getLoader(1);
        if (loader != null) {
            getLoaderManager().initLoader(1, null, loaderCallbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_country_postal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressView = findView(R.id.progress);
        groupedEditText = (GroupedEditText) findView(R.id.postal_group);
        postalField = (EditText) findView(R.id.postal_field);

        groupedEditText.setOnTextChangeListener(this);
        // Posted, so it runs after this method has set the input type and filters below, letting
        // the input method restart with those settings.
        groupedEditText.post(new RestartInputRunnable(getActivity(), groupedEditText));
        postalField.setOnEditorActionListener(this);
        postalField.setOnKeyListener(keyListener);

        final Country countryToView = getCountry();
        // For example, a single format "999 99" has 5 letters or digits and gets the boxes; two
        // formats, or one format with 7 or more letters and digits, get the text box.
        final boolean usesTextBox = usesTextBox(countryToView);
        ViewUtils.setVisible(postalField, usesTextBox);
        ViewUtils.setVisible(groupedEditText, !usesTextBox);
        activeField = usesTextBox ? postalField : groupedEditText;

        final Loader loader = getLoaderManager().getLoader(1);
        // A started loader means a submission is in flight, so the field stays disabled and the
        // progress view visible.
        final boolean isLoading = loader != null && loader.isStarted();
        activeField.setEnabled(!isLoading);
        ViewUtils.setVisible(progressView, isLoading);

        if (usesTextBox) {
            // The length filter caps typed text at the longest format length, and the watcher
            // receives the country's regex and formats.
            int maxLength = countryToView.getMaxPostalFormatLength();
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            postalField.setFilters(filters);

            postalField.addTextChangedListener(new PostalCodeTextWatcher(
                    countryToView.getPostalRegex(),
                    countryToView.getPostalFormats()
            ));
        } else {
            // Only the first format shapes the boxes; usesTextBox guarantees it is the only one on
            // this path.
            final String pattern = countryToView.getPostalFormats()[0];

            // More than 5 boxes switches to the six-character box dimensions.
            final int boxCount = countryToView.getMaxPostalDigitCount();
            final int minWidth = getBoxWidth(boxCount);
            final int minHeight = getBoxHeight(boxCount);

            // A letter in the pattern allows capital letters, digits and hyphen; otherwise the
            // boxes accept digits only, with a numeric keyboard.
            if (pattern.contains("A")) {
                // Characters needed
                final DigitsKeyListener digitsKeyListener =
                        DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ-0123456789");
                groupedEditText.setFilters(new InputFilter[]{digitsKeyListener});
                groupedEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
            } else {
                final DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance();
                groupedEditText.setFilters(new InputFilter[]{digitsKeyListener});
                groupedEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            groupedEditText.setMaxLength(boxCount);
            groupedEditText.setError(null);
            groupedEditText.setMinSize(minWidth, minHeight);

            groupedEditText.setSeparatorWidth(getResources().getDimensionPixelSize(
                    R.dimen.text_boxes_divider_width
            ));

            // With "999 99" the separator sits at index 3 and is a space; a pattern containing any
            // hyphen uses the dash separator for all positions.
            groupedEditText.setSeparatorPositions(findSeparatorPositions(pattern));
            groupedEditText.setSeparator(
                    pattern.contains("-") ? GroupSeparator.DASH : GroupSeparator.SPACE
            );
        }

        TextView textView = (TextView) findView(R.id.postal_info);
        // The hint is set on the boxes in both branches, even when the text box is the one shown.
        if (country.equals(countryToView)) {
            textView.setText(R.string.setting_locale_postal_description_usa);
            groupedEditText.setHint(R.string.setting_locale_postal_title_usa);
        } else {
            textView.setText(R.string.setting_locale_postal_description_other);
            groupedEditText.setHint(R.string.setting_locale_postal_title_other);
        }
    }

    /**
     * Returns the index of every hyphen or space in the pattern, e.g. "99-999" gives {2} and "999"
     * gives an empty array; the second loop copies the list into an int array.
     */
    private int[] findSeparatorPositions(String pattern) {
        final List<Integer> positions = new ArrayList<>();

        for (int i = 0, max = pattern.length(); i < max; i++) {
            final char ch = pattern.charAt(i);

            if (ch == '-' || ch == ' ') {
                positions.add(i);
            }
        }

        final int[] positionArray = new int[positions.size()];

        for (int j = 0, length = positionArray.length; j < length; j++) {
            positionArray[j] = positions.get(j);
        }

        return positionArray;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the saved state and the active field to the keyboard controller after the
        // superclass call.
        postalHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, activeField);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same keyboard update as in onActivityCreated, but with isRemoving().
        postalHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), activeField);
    }

    @Override
    protected void onSettingsVisible() {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
        // Only the GO action is consumed; returning false for other actions leaves them to the
        // default handling.
        boolean handled = false;

        if (EditorInfo.IME_ACTION_GO == actionID) {
            validatePostalCode(v.getText().toString());
            handled = true;
        }

        return handled;
    }

    /**
     * Called by the grouped boxes with the value they report; the id argument is not used.
     */
    @Override
    public void onPairChanged(String id, String value) {
        validatePostalCode(value);
    }

    /**
     * Disables input and shows progress before starting the request; onLoadFinished reverses both.
     * initLoader creates loader 1 from these arguments through
     * PostalLoaderCallbacks.onCreateLoader, and forceLoad starts it.
     */
    private void submitPostalCode(Country country, String postalCode) {
        activeField.setEnabled(false);
        ViewUtils.setVisible(progressView, true);

        final Bundle args = UtilityInfoLoader.buildArguments(
                getSettingsKey(),
                country.getCode(),
                postalCode
        );

        getLoaderManager().initLoader(1, args, loaderCallbacks).forceLoad();
    }

    /**
     * Six or more boxes use the six-character dimension resource for width, as getBoxHeight does
     * for height.
     */
    private int getBoxWidth(int boxCount) {
        if (boxCount > 5) {
            return getResources().getDimensionPixelSize(R.dimen.text_boxes_width_six_characters);
        } else {
            return getResources().getDimensionPixelSize(R.dimen.text_boxes_width);
        }
    }

    private int getBoxHeight(int boxCount) {
        if (boxCount > 5) {
            return getResources().getDimensionPixelSize(R.dimen.text_boxes_height_six_characters);
        } else {
            return getResources().getDimensionPixelSize(R.dimen.text_boxes_height);
        }
    }

    private String getErrorMessage(Country countryToView) {
        return country.equals(countryToView) ?
                getString(R.string.setting_locale_postal_error_usa) :
                getString(R.string.setting_locale_postal_error_other);
    }

    /**
     * Package-private so that PostalKeyListener can call it. A match submits the code and hides
     * the keyboard; a mismatch shows the error on the active field and puts focus back on it.
     */
    void validatePostalCode(final String text) {
        final Country countryToView = getCountry();

        if (countryToView.matchesPostalCode(text)) {
            submitPostalCode(countryToView, text);
            KeyboardUtils.hideKeyboard(activeField);
        } else {
            activeField.setError(getErrorMessage(countryToView));
            if (activeField == groupedEditText) {
                // We only do this if we're using the grouped edit text
                activeField.setText("");
            }
            activeField.requestFocus();
        }
    }

    /**
     * Symbols are stripped before counting, so a single format "999-999" counts 6 and keeps the
     * boxes, while "9999-999" counts 7 and uses the text box.
     */
    private boolean usesTextBox(Country country) {
        final String[] patterns = country.getPostalFormats();
        return patterns.length != 1 || patterns[0].replaceAll("[^A-Za-z0-9]", "").length() > 6;
    }

    /**
     * The country being edited, read from the newInstance arguments, so getArguments() must be
     * set.
     */
    private Country getCountry() {
        return getArguments().getParcelable("country");
    }
}
