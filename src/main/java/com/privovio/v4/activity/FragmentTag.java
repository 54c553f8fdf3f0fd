package com.privovio.v4.activity;

class FragmentTag
{
    public android.support.v4.app.e fragment;
    public String tag;
}
