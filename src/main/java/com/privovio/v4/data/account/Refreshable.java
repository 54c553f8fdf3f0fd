/*
 * Interface declaring one no-argument method, refresh, for implementers to provide.
 */
package com.privovio.v4.data.account;

public interface Refreshable {
    void refresh();
}
