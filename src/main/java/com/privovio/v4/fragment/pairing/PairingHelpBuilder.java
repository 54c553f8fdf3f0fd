/*
 * Collects a title and an ordered list of help entries, then packs them into the arguments of a
 * new TopazPairingHelpFragment. Each header, body or list item call inserts a paragraph break
 * before its entry unless the list is still empty, and list items are numbered from the entries
 * already added. build needs a non-zero title set first.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.privovio.v4.fragment.pairing.TopazPairingHelpFragment.Content;

import java.util.ArrayList;

public final class PairingHelpBuilder {

    private final ArrayList<Content> contents = new ArrayList<Content>();

    private int titleResource = 0;
    /**
     * Number given to the latest list item; kept across calls so consecutive items count up.
     */
    private int listIndex = 0;

    public final PairingHelpBuilder title(final int title) {

        titleResource = title;
        return this;
    }

    public final PairingHelpBuilder header(final int text) {
        addParagraphBreakIfNeeded();
        contents.add(new Content(text, ContentType.HEADER));
        return this;
    }

    public final PairingHelpBuilder body(final int text) {
        addParagraphBreakIfNeeded();
        contents.add(new Content(text, ContentType.BODY));
        return this;
    }

    public final PairingHelpBuilder listItem(final int text) {
        addParagraphBreakIfNeeded();
        updateListIndex();
        contents.add(new Content(text, listIndex));
        return this;
    }

    public final Fragment build() {
        requireTitle();

        final Fragment fragment = new TopazPairingHelpFragment();

        Bundle args = new Bundle();
        args.putInt("title_resource", titleResource);
        args.putParcelableArrayList("content", contents);

        fragment.setArguments(args);
        return fragment;
    }

    private void addParagraphBreakIfNeeded() {

        final int size = contents.size();
        if (size > 0) {
            // Example: header then body yields HEADER, PARAGRAPH_BREAK, BODY; the first entry gets
            // no break.
            contents.add(new Content(0, ContentType.PARAGRAPH_BREAK));
        }
    }

    /**
     * Walks back from the newest entry past paragraph breaks: a LIST_ITEM there adds one, any
     * other entry resets to 1, and with no entries the value is left unchanged. Example: header,
     * listItem, listItem numbers the items 1 and 2.
     */
    private void updateListIndex() {

        // Handle the case where someone may have called this:
        // .listItem(...)
        //     .body(...); <-- resets list
        // .listItem(...) <-- should restart at 1
        for (int i = contents.size() - 1; i >= 0; --i) {
            final Content content = contents.get(i);

            switch (content.type) {
                case LIST_ITEM:
                    ++listIndex;
                    break;

                case PARAGRAPH_BREAK:
                    continue;

                default:
                    listIndex = 1;
                    break;
            }

            break;
        }
    }

    private void requireTitle() {
        if (titleResource == 0) {
            throw new IllegalArgumentException("Title resource must be non-zero.");
        }
    }

}
