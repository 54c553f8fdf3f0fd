/*
 * Parcel helpers used in write/read pairs; each read must happen in the same position in the
 * parcel as its matching write.
 */
package com.privovio.v4.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public final class ParcelUtils {
    public static void writeByteArray(final Parcel dest, final byte[] array) {
        if (array == null) {
            // The value -1 marks a null array, so readByteArray can tell it apart from an empty
            // one; length 0 round-trips as an empty array.
            dest.writeInt(-1);
        } else {
            dest.writeInt(array.length);
            dest.writeByteArray(array);
        }
    }

    public static byte[] readByteArray(final Parcel source) {
        final int length = source.readInt();
        final byte[] array;
        // Any negative length reads back as null.
        if (length < 0) {
            array = null;
        } else {
            array = new byte[length];
            source.readByteArray(array);
        }
        return array;
    }

    public static <T extends Parcelable> void writeParcelableArray(final Parcel dest, final T[] array) {
        dest.writeParcelableArray(array, 0);
    }

    public static <T extends Parcelable> T[] readParcelableArray(final Parcel source, final Class<T> clazz) {
        final T[] array;

        // readParcelableArray returns Parcelable[], not T[], so the elements are copied into a new
        // array of clazz; clazz.cast throws ClassCastException for an element of another type.
        final Parcelable[] parcelables = source.readParcelableArray(clazz.getClassLoader());
        if (parcelables == null) {
            array = null;
        } else {
            array = (T[]) Array.newInstance(clazz, parcelables.length);
            for (int i = 0; i < parcelables.length; i++) {
                array[i] = clazz.cast(parcelables[i]);
            }
        }
        return array;
    }

    public static void writeBoolean(final Parcel dest, final boolean b) {
        // Booleans are stored as int 1 or 0; readBoolean treats any value other than 1 as false.
        dest.writeInt(b ? 1 : 0);
    }

    public static boolean readBoolean(final Parcel source) {
        return 1 == source.readInt();
    }
}
