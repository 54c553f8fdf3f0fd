/*
 * Contract for items that give a display name for a context and report whether they are available.
 */
package com.privovio.v4.data;

import android.content.Context;

public interface DisplayFormatter
{
    String getDisplayName(Context context);

    boolean isAvailable();
}
