/*
 * Raw AsyncTask that forwards each stage to its AsyncFragment owner. When the task finishes, it
 * either delivers the result or stores it on the owner until the owner is attached again.
 */
package com.privovio.v4.fragment;

import android.os.AsyncTask;

class AsyncFragmentTask extends AsyncTask {

    final AsyncFragment owner;

    AsyncFragmentTask(final AsyncFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(final Object... values) {
        owner.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return owner.doInBackground(params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        // onPostExecute runs on the main thread. A detached owner keeps the result so that
        // onAttach can deliver it.
        if (owner.attached) {
            owner.deliverResult(result);
        } else {
            owner.result = result;
        }
    }


}
