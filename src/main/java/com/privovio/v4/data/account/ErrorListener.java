package com.privovio.v4.data.account;

/**
 * Receives an error as a plain string; no structured error type.
 */
public interface ErrorListener {
    void onError(String str);
}
