/*
 * Receiver of a finished task's result. AsyncFragment casts its activity or target fragment to
 * this type.
 */
package com.privovio.v4.fragment;

public interface ResultCallback<T> {

    public void accept(final T result);

}
