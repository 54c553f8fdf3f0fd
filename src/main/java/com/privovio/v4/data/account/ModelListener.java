/*
 * Callback interface whose single method receives a changed WhereList instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.WhereList;

public interface ModelListener {
    void onWhereChanged(WhereList item);
}
