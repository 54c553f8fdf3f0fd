/*
 * Base class for headless fragments that each run one startup request and receive its reply. They
 * are added without a view under the tag current_startup_request, and the static helpers add, find
 * and remove them by that tag. setRetainInstance keeps the instance, with its flags, across
 * configuration changes. Subclasses call super.startRequest to record the start and implement
 * handleResponse, which onResult runs before it sets responded.
 */
package com.privovio.v4.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResultListener;

public abstract class StartupRequestFragment extends Fragment implements ResultListener
{

    private boolean responded = false;
    private boolean requestStarted = false;

    /**
     * commitAllowingStateLoss lets the add go through after the activity has saved its state
     * instead of throwing.
     */
    public static void addRequestFragment(StartupRequestFragment fragment, FragmentActivity activity)
    {
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "current_startup_request")
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing when no fragment has the tag, so calling it twice is harmless.
     */
    public static void removeRequestFragment(FragmentActivity activity)
    {
        android.support.v4.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("current_startup_request");
        if (fragment != null)
        {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

    }

    /**
     * Returns null when no fragment has the tag. The cast assumes anything stored under the tag is
     * a StartupRequestFragment.
     */
    public static StartupRequestFragment findRequestFragment(FragmentActivity activity)
    {
        return (StartupRequestFragment) activity.getSupportFragmentManager().findFragmentByTag("current_startup_request");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    public LoginActivity getLoginActivity()
    {
        return (LoginActivity) getActivity();
    }

    protected abstract void handleResponse(CZResponse resposnse);

    public void startRequest()
    {
        requestStarted = true;
    }

    public boolean isResponded()
    {
        return responded;
    }

    public boolean isRequestStarted()
    {
        return requestStarted;
    }

    /**
     * responded is set only after handleResponse returns, so it stays false if handleResponse
     * throws.
     */
    @Override
    public void onResult(CZResponse response)
    {
        handleResponse(response);
        responded = true;
    }
}
