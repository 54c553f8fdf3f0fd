/*
 * Callback a host implements to receive the spoken location chosen during pairing.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.data.cloud.state.Location;

public interface SpokenWhereListener {

    void onSpokenWhereSelected(Location where);

}
