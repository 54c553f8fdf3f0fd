/*
 * Fills a PairRegistry with the field types that SaveAnnotationProcessor can store in an Android
 * Bundle. Each entry maps a type key, as built by the processor's getTypeKey, to two things: the
 * suffix of the matching Bundle put and get methods, and the class of the put method's value
 * parameter. For example, "int" maps to "Int" and int.class, which gives putInt(String, int) and
 * getInt(String).
 */
package com.caltanix.annotations.savestate;

final class DefaultTypeRegistry extends PairRegistry<String, String, Class<?>> {

    DefaultTypeRegistry() {
        super();

        register(android.os.IBinder.class.getCanonicalName(), "Binder", android.os.IBinder.class);

        // Keys for plain and array types are canonical names such as "boolean" or
        // "java.lang.String[]". For these types they equal the names getTypeKey builds from
        // Class.getName.
        register(boolean.class.getCanonicalName(), "Boolean", boolean.class);
        register(boolean[].class.getCanonicalName(), "BooleanArray", boolean[].class);
        register(android.os.Bundle.class.getCanonicalName(), "Bundle", android.os.Bundle.class);
        register(byte.class.getCanonicalName(), "Byte", byte.class);
        register(byte[].class.getCanonicalName(), "ByteArray", byte[].class);
        register(char.class.getCanonicalName(), "Char", char.class);
        register(char[].class.getCanonicalName(), "CharArray", char[].class);
        register(CharSequence.class.getCanonicalName(), "CharSequence", CharSequence.class);
        register(CharSequence[].class.getCanonicalName(), "CharSequenceArray", CharSequence[].class);
        register(double.class.getCanonicalName(), "Double", double.class);
        register(double[].class.getCanonicalName(), "DoubleArray", double[].class);
        register(float.class.getCanonicalName(), "Float", float.class);
        register(float[].class.getCanonicalName(), "FloatArray", float[].class);
        register(int.class.getCanonicalName(), "Int", int.class);
        register(int[].class.getCanonicalName(), "IntArray", int[].class);
        register(long.class.getCanonicalName(), "Long", long.class);
        register(long[].class.getCanonicalName(), "LongArray", long[].class);
        register(android.os.Parcelable.class.getCanonicalName(), "Parcelable", android.os.Parcelable.class);
        register(android.os.Parcelable[].class.getCanonicalName(), "ParcelableArray", android.os.Parcelable[].class);
        register(java.io.Serializable.class.getCanonicalName(), "Serializable", java.io.Serializable.class);
        register(short.class.getCanonicalName(), "Short", short.class);
        register(short[].class.getCanonicalName(), "ShortArray", short[].class);
        register(String.class.getCanonicalName(), "String", String.class);
        register(String[].class.getCanonicalName(), "StringArray", String[].class);
        // Generic keys are written out as strings because class literals carry no type arguments.
        // The parameter class is the erased ArrayList or SparseArray, as in
        // putStringArrayList(String, ArrayList).
        register("java.util.ArrayList<java.lang.CharSequence>", "CharSequenceArrayList", java.util.ArrayList.class);
        register("java.util.ArrayList<java.lang.Integer>", "IntegerArrayList", java.util.ArrayList.class);
        register("java.util.ArrayList<android.os.Parcelable>", "ParcelableArrayList", java.util.ArrayList.class);
        register("java.util.ArrayList<java.lang.String>", "StringArrayList", java.util.ArrayList.class);
        register("android.util.SparseArray<android.os.Parcelable>", "SparseParcelableArray", android.util.SparseArray.class);
    }

}
