/*
 * Carries a chain of activity launches through an intent. Each Traversal names a target activity
 * class, its extras and its launch flags, and a list of them travels in the "traversal_parcel"
 * extra. createIntent puts the list on an intent for MainActivity, or for LoginActivity when no
 * user is cached. The receiving activity calls startTraversalsFrom, which starts one activity for
 * each entry in list order.
 */
package com.privovio.v4.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.activity.LoginActivity;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.data.account.DataCache;

import java.util.ArrayList;

/*
*to continue the state of a user from one Activity
* travel to the next activity.
* */

public class Traversal implements Parcelable {

    /**
     * Written with writeSerializable, which works because Class is Serializable.
     */
    private Class<?> targetActivity;

    private Bundle extras;

    private int flags;

    public Traversal(final Class<?> targetActivity, final Bundle extras) {
        this.targetActivity = targetActivity;
        this.extras = extras;
        // Flags are fixed at construction; no setter exists, and the parcel carries them as they
        // are.
        this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order class, bundle, int must match the reads in the Parcel constructor.
        dest.writeSerializable(this.targetActivity);
        dest.writeBundle(this.extras);
        dest.writeInt(this.flags);
    }

    Traversal(final Parcel source) {
        this.targetActivity = (Class<?>) source.readSerializable();
        this.extras = source.readBundle();
        this.flags = source.readInt();
    }

    public static final Parcelable.Creator<Traversal> CREATOR = new TraversalCreator();

    /**
     * create an intent with the use of an ArrayList of all the actions
     */
    public static Intent createIntent(final Context currentContext, final ArrayList<Traversal> actions) {
        //in case there is no active user route to LoginActivity else MainActivity
        final Class<?> targetActivity = DataCache.hasUsers()
                ? MainActivity.class
                : LoginActivity.class;
        final Intent intent = new Intent(currentContext, targetActivity);
        //reuse the target activity if it is already on top
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Stored as an ArrayList extra so getTraversals can read it back from the extras under the
        // same key.
        intent.putParcelableArrayListExtra("traversal_parcel", actions);
        return intent;
    }

    /**
     * as a final act for the activity start the traversal from its current intent
     */
    public static boolean startTraversalsFrom(final Activity activity) {
        // A null activity gives a null intent, so false is returned and nothing is started.
        return startTraversals(activity, activity != null ? activity.getIntent() : null);
    }

    /*whether the intent carries traversals*/
    public static boolean hasTraversals(final Intent intent) {
        return (intent != null)
                && (intent.getExtras() != null)
                && intent.getExtras().containsKey("traversal_parcel");
    }

    public static ArrayList<Traversal> getTraversals(final Intent intent) {
        if (!hasTraversals(intent)) {
            return null;
        }
        final Bundle extras = intent.getExtras();
        // Unchecked cast; the value under this key is taken to be the list createIntent stored.
        return (ArrayList<Traversal>) extras.get("traversal_parcel");
    }

    public static boolean startTraversals(final Activity activity, final Intent intent) {
        final ArrayList<Traversal> traversals = getTraversals(intent);
        if (traversals != null) {
            for (final Traversal transitionState : traversals) {
                // Each entry gets a fresh intent; setFlags replaces any flags rather than adding
                // to them, so only the entry's own flags apply.
                final Intent newIntent = new Intent(activity, transitionState.getTargetActivity());
                if (transitionState.getExtras() != null) {
                    newIntent.putExtras(transitionState.getExtras());
                }
                newIntent.setFlags(transitionState.getFlags());
                // All entries start back to back from the same activity, in list order.
                activity.startActivity(newIntent);
            }
            // Returns true even when the list is empty.
            return true;
        }
        return false;
    }

    public Class<?> getTargetActivity() {
        return this.targetActivity;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public int getFlags() {
        return this.flags;
    }
}
