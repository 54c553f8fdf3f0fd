package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;

import java.util.ArrayList;

/**
 * Shows a titled help page whose body is built from a parcelled list of content items.
 */
public class TopazPairingHelpFragment extends BasePairingFragment {

    /*package*/ static final String KEY_TITLE_RES = "title_resource";
    /*package*/ static final String KEY_CONTENT = "content";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast at creation, so getTitle and onViewCreated can read the arguments without
        // null checks.
        validateArguments();
    }

    private void validateArguments() {
        final Bundle args = getArguments();
        if (args == null
                || !args.containsKey(KEY_TITLE_RES)
                || !args.containsKey(KEY_CONTENT)) {
            throw new IllegalArgumentException(
                    "This fragment must be created using the internal Builder class.");
        }
    }

    @Override
    public String getTitle() {
        final Bundle args = getArguments();
        final int titleRes = args.getInt(KEY_TITLE_RES);
        // A missing title key would read as 0 and fail the resource lookup. validateArguments
        // rules that out.
        return getString(titleRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topaz_pairing_help_item, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final Bundle args = getArguments();
        final ArrayList<TopazPairingHelpFragment$Content> contentItems = args.getParcelableArrayList(KEY_CONTENT);
        final Context context=rootView.getContext();

        // A null list leaves the body empty. Items are appended in list order.
        if (contentItems != null) {
            for(final TopazPairingHelpFragment$Content contentItem: contentItems) {
                builder.append(contentItem.toText(context));
            }
        }

        ((TextView) findTextView(R.id.body)).setText(builder);
    }

}
