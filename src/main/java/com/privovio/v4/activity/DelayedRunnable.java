/*
 * Runs the end action held by a delayed animation listener and does nothing when that listener was
 * built with a null action.
 */
package com.privovio.v4.activity;

class DelayedRunnable
    implements Runnable
{

    final LoginDelayedAnimationListener delayedListener;

    DelayedRunnable(LoginDelayedAnimationListener delayedlistener)
    {
        super();
        delayedListener = delayedlistener;
    }

    @Override
    public void run()
    {
        if(delayedListener.endAction != null){
            delayedListener.endAction.run();
        }
    }

}
