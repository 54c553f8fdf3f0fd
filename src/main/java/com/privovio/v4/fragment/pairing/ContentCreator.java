/*
 * Rebuilds TopazPairingHelpFragment.Content entries from a Parcel; createFromParcel and newArray
 * hand off to createContent and createContentArray.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.fragment.pairing.TopazPairingHelpFragment.Content;

final class ContentCreator implements Parcelable.Creator<Content> {

    @Override
    public Content createFromParcel(final Parcel source) {
        return createContent(source);
    }

    @Override
    public Content[] newArray(final int size) {
        return createContentArray(size);
    }

    public Content createContent(final Parcel source) {
        // Reads the int before the serialized ContentType, so whatever wrote the parcel must write
        // them in that same order.
        return new Content(source.readInt(), (ContentType)source.readSerializable());
    }

    public Content[] createContentArray(final int size) {
        return new Content[size];
    }
}
