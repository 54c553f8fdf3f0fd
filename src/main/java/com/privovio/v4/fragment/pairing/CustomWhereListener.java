/*
 * Callback through which the custom location entry screen hands the entered name to its activity.
 */
package com.privovio.v4.fragment.pairing;

public interface CustomWhereListener {

    void onCustomWhereChanged(String value);
}
