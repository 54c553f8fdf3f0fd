/*
 * Plain mutable holder that pairs a DialogFragment with a String tag; both fields start as null.
 */
package com.privovio.v4.activity;

class FragmentTag
{
    public android.support.v4.app.DialogFragment fragment;
    public String tag;
}
