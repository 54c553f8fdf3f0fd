/*
 * Host callback that receives the pathlight mode chosen when the user continues.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.data.cloud.state.OnOffMode;

public interface PathlightActions  {

    void onPathlightContinue(OnOffMode isPathlightOn);
}
