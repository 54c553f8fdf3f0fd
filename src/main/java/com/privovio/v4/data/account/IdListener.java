/*
 * Callback interface whose single method receives a structure id as a string.
 */
package com.privovio.v4.data.account;

public interface IdListener {
    void onStructureRemoved(String id);
}
