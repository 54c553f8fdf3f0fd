/*
 * One recorded step of a deferred transaction; the Context is what the step uses to build fragment
 * instances during replay.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

interface FragmentOp {
    void apply(Context context, FragmentTransaction transaction);
}
