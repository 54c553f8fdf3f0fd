/*
 * Holds a first-in, first-out queue of fragment transactions and replays them later against the
 * host activity. The fragment has no view and retains its instance, so the queue outlives activity
 * recreation. addPendingTransaction creates the queue on first use and appends to it, and
 * commitPendingTransactions empties it.
 */
package com.privovio.v4.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public final class PendingTransactionFragment
    extends Fragment
{

    /**
     * Null until the first add and again after each commit, which is how commit knows that nothing
     * is waiting.
     */
    private LinkedList<FragmentActivityListener> pendingTransactions;

    static PendingTransactionFragment newInstance() {
        return new PendingTransactionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves this fragment without a view, so it only holds state.
        return null;
    }

    final void addPendingTransaction(FragmentActivityListener transaction) {
        BaseActivity.logTransaction("addUncomittedTransaction() " + transaction.toString());
        if (this.pendingTransactions == null) {
            this.pendingTransactions = new LinkedList<>();
        }
        // offer appends at the tail and commit removes from the head, so transactions replay in
        // the order they were added.
        this.pendingTransactions.offer(transaction);
    }

    /**
     * Drains the queue in insertion order, handing each entry the FragmentActivity from
     * getActivity(). The queue is then dropped, so a later add starts a new one. If nothing was
     * queued, this does nothing.
     */
    final void commitPendingTransactions() {
        BaseActivity.logTransaction("commitPendingTransactions()");
        if (this.pendingTransactions != null) {
            FragmentActivity activity = getActivity();
            while (this.pendingTransactions.size() > 0) {
                FragmentActivityListener transaction = this.pendingTransactions.removeFirst();
                BaseActivity.logCommit("Committing pending transaction: " + transaction.toString());
                transaction.onActivityReady(activity);
            }
            this.pendingTransactions = null;
        }
    }
}
