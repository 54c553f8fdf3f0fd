/*
 * Headless, retained fragment that runs one AsyncTask through AsyncFragmentTask and hands the
 * result to a ResultCallback. The callback is the target fragment in retain mode or the activity
 * in activity mode. A result that arrives while the fragment is detached or suspended is held in
 * result. That held result is delivered on the next onAttach, or when suspension ends while
 * attached. Once delivered, the fragment removes itself from its activity.
 */
package com.privovio.v4.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AsyncFragment<R, S, T> extends Fragment {
    /**
     * Chooses the callback used by deliverResult. In the default ID_NULL mode, results are neither
     * delivered nor kept.
     */
    private int mode = ID_NULL;

    boolean attached = false;
    T result;


    public AsyncFragment() {
        // Each instance wraps one task, and an AsyncTask can be executed only once.
        task = new AsyncFragmentTask(this);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // No view: the fragment only carries the task.
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the running task and any pending result across activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;

        // Delivers a result that finished while the fragment was detached.
        if (result != null) {
            this.deliverResult(result);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        attached = false;
    }

    private static final int ID_ACTIVITY = 101;
    private static final int ID_NULL = 100;
    private static final int ID_RETAIN = 102;

    @SuppressWarnings("unchecked")
    void deliverResult(T result) {
        ResultCallback<T> callback;
        switch (mode) {
        case ID_NULL:
        default:
            return;
        case ID_ACTIVITY:
            callback = (ResultCallback<T>) getActivity();
            break;
        case ID_RETAIN:
            callback = (ResultCallback<T>) getTargetFragment();
            break;
        }

        if (!suspended) {
            callback.accept(result);
            getActivity().getSupportFragmentManager().beginTransaction().remove(AsyncFragment.this)
                    .commit();
            // Clearing the result stops a later onAttach or setSuspended from delivering it a
            // second time.
            this.result = null;
        } else {
            // Held until suspension ends.
            this.result = result;
        }
    }

    // Override these
    protected void onPreExecute() {
    }

    protected abstract T doInBackground(R... params);

    protected void onProgressUpdate(S... values) {
    }

    // Suspension
    private boolean suspended = false;

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        // Ending suspension delivers a held result right away if the fragment is attached.
        if (!suspended && attached && result != null) {
            deliverResult(result);
        }
    }

    // Multipurpose usage
    public AsyncFragment<R, S, T> addToActivity(
            final FragmentActivity activity, final int id, final String tag, final Fragment target) {
        // The fragment is added with a container id and tag, and the transaction is committed
        // asynchronously.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(id, this, tag)
                .commit();
        this.setTargetFragment(target, 0);
        // Retain mode makes deliverResult cast getTargetFragment() to ResultCallback; anything else
        // fails that cast.
        mode = ID_RETAIN;
        return this;
    }

    // Task abstraction

    private AsyncTask<R, S, T> task;

    /**
     * Runs doInBackground off the main thread. The result comes back through onPostExecute in
     * AsyncFragmentTask.
     */
    public void execute(R... args) {
        task.execute(args);
    }

}
