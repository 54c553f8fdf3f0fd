/*
 * Defers fragment work that would throw after the instance state is saved. stateSaved tracks
 * whether state is saved. tryCommit either runs pending work now or queues a FragmentExecutor on
 * the viewless PendingTransactionFragment, and onResumeFragments drains that queue. A Handler
 * whose callback is this activity turns messages 1001 to 1003 into a deferred transaction, a
 * dialog show or a back-stack pop. onCreate must run before tryCommit or onResumeFragments, since
 * it sets both the handler and the transactions fragment.
 */
package com.privovio.v4.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.caltanix.annotations.savestate.SaveAnnotationProcessor;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenTracker;

/**
 * Base activity that queues fragment work on a PendingTransactionFragment whenever committing now
 * could fail. Queued work is committed each time onResumeFragments() runs.
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback {

    private PendingTransactionFragment transactionsFragment;
    /**
     * Starts true so nothing counts as committable before onCreate; cleared in onCreate, onStart
     * and onResume, and set again in onSaveInstanceState and onStop.
     */
    private boolean stateSaved = true;
    private final AnalyticsTracker eventManager = AnalyticsTracker.getInstance();

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateSaved = false;
        handler = new Handler(this);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // First creation adds the fragment with container id 0, so it has no view; on
            // recreation the fragment manager restores it and it is found again by the same tag.
            this.transactionsFragment = PendingTransactionFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(0, this.transactionsFragment, "transactions_fragment")
                    .commit();
        }else{
            // Restores annotated fields only when a saved bundle exists; saveState in
            // onSaveInstanceState is what writes them.
            SaveAnnotationProcessor.restoreState(this, savedInstanceState);
            this.transactionsFragment = (PendingTransactionFragment) fragmentManager.findFragmentByTag("transactions_fragment");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.stateSaved = false;
        this.eventManager.onActivityStart(this);
        ScreenTracker.trackAnnotatedScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.stateSaved = false;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Queued work is committed here, once fragment state is restored and commits are allowed
        // again.
        this.transactionsFragment.commitPendingTransactions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        SaveAnnotationProcessor.saveState(this, outstate);
        this.stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.stateSaved = true;
        this.eventManager.onActivityStop(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message case needs the fragment manager, so nothing is handled without it.
        if(getSupportFragmentManager() == null) {
            new StringBuilder("Received message ").append(msg.what)
                    .append(" but the FragmentManager was null.");
            return false;
        }
        switch (msg.what) {
            // run a deferred fragment transaction
            case 1001:
                tryExecute((DeferredFragmentTransaction) msg.obj);
                break;
            // show a dialog fragment under a tag
            case 1002:
                FragmentTag fragmentTag = (FragmentTag) msg.obj;
                tryExecuteAction(fragmentTag.fragment, fragmentTag.tag);
                break;
            // pop the back stack
            case 1003:
                tryPopBackStackImmediate();
                break;
        }
        // Both return paths give false, so every message is reported as unhandled.
        return false;
    }

    // Transaction logging for PendingTransactionFragment; like the other logs here, it builds the
    // message only.
    static void logTransaction(final String message) {
        new StringBuilder("transaction: ").append(message);
    }

    static void logCommit(final String message) {
        new StringBuilder("commit: ").append(message);
    }

    protected final int getDimensionSize(final int resource) {
        return getResources().getDimensionPixelSize(resource);
    }

    /**
     * Returns true when pending work was committed at once and a pop was posted as message 1003.
     * Returns false when the work was queued instead, because state is saved or because committing
     * threw IllegalStateException.
     */
    public final boolean tryCommit() {
        if (this.stateSaved) {
            queueCommittable(new FragmentExecutor());
            return false;
        } else {
            try {
                transactionsFragment.commitPendingTransactions();
                // Posting makes the pop run on a later pass of the message loop, after this call
                // has returned.
                handler.obtainMessage(1003).sendToTarget();
                return true;
            } catch (IllegalStateException e) {
                queueCommittable(new FragmentExecutor());
                return false;
            }
        }
    }

    private void queueCommittable(FragmentActivityListener listener) {
        new StringBuilder("queueCommittable: ").append(listener.toString());
        transactionsFragment.addPendingTransaction(listener);
    }

    private boolean tryExecute(DeferredFragmentTransaction transaction) {
        try{
            transaction.onActivityReady(this);
            return true;
        } catch (final IllegalStateException e){
            // commitNow is the fallback when onActivityReady throws; the method then reports
            // false.
            transaction.commitNow(this);
            return false;
        }
    }

    private boolean tryExecuteAction(android.support.v4.app.DialogFragment dialogFragment, String tag){
        try{
            dialogFragment.show(getSupportFragmentManager(), tag);
            return true;
        }catch (final IllegalStateException e){
            // show() can throw after state is saved; the fallback adds the dialog with
            // commitAllowingStateLoss, whose change can be lost if the activity is later recreated
            // from saved state.
            getSupportFragmentManager().beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
            return false;
        }
    }

    private boolean tryPopBackStackImmediate(){
        try{
            // popBackStack only enqueues the pop; an IllegalStateException from it is swallowed
            // and reported as false.
            getSupportFragmentManager().popBackStack();
            return true;
        }catch (final IllegalStateException e){
            return false;
        }
    }
}
