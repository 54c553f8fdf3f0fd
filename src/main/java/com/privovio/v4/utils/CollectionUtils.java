package com.privovio.v4.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * Utility class for collections functionality..
 */
public class CollectionUtils {

    /**
     * Compares identity, not equals. A cleared reference never matches, even when value is null.
     */
    public static <T> boolean refersTo(WeakReference<T> ref, T value) {
        T refValue = ref.get();
        if (refValue != null && refValue == value) {
            return true;
        }
        return false;
    }

    public static <T> boolean containsWeakRef(List<WeakReference<T>> collection, T objectToFind) {
        for (WeakReference<T> element : collection) {
            if (refersTo(element, objectToFind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips objects that are already present by identity. Cleared references are not pruned.
     */
    public static <T> void addWeakRef(List<WeakReference<T>> collection, T objectToAdd) {
        if (!containsWeakRef(collection, objectToAdd)) {
            collection.add(new WeakReference<>(objectToAdd));
        }
    }

    /**
     * Removes only the first reference to the object.
     */
    public static <T> void removeWeakRef(List<WeakReference<T>> collection, T objectToAdd) {
        int indexToRemove = -1;
        for (int i = 0; i < collection.size(); i++) {
            if (refersTo(collection.get(i), objectToAdd)) {
                indexToRemove = i;
                break;
            }
        }
        if (indexToRemove >= 0) {
            collection.remove(indexToRemove);
        }
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }

    /**
     * Convenience version of above {@link #isEmpty(Collection)} that take a bare array instead of a {@link Collection}.
     *
     * @param arr the array in question
     * @param <E> the array's parameterized element type
     * @return {@code true} when {@code arr} is {@code null} <strong>or</strong> empty, {@code false} otherwise
     */
    public static <E> boolean isEmpty(E[] arr) {
        return (arr == null || arr.length == 0);
    }

    /**
     * obj must be non-null because obj.equals is called, but null elements are allowed. Returns -1
     * when there is no match.
     */
    public static <T> int indexOf(T[] arr, T obj) {
        int index = -1;
        for (int i = 0; i < arr.length; i++) {
            if (obj.equals(arr[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same rules as the array version: non-null obj, first match, -1 when absent.
     */
    public static <T> int indexOf(List<T> list, T obj) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (obj.equals(list.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static <T> T[] toTypedArray(Collection<T> collection, Class<T> classType) {
        // this cast is safe based on the documentation of Collection#toArray
        //noinspection unchecked
        return collection.toArray((T[]) Array.newInstance(classType, collection.size()));
    }
}
