package com.privovio.v4.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.HashSet;
import java.util.Set;

public class AndroidUtils {

    /**
     * Helper method to apply or commit editor changes;
     *
     * @param editor to apply or commit changes
     * @see SharedPreferences.Editor#commit()
     * @see SharedPreferences.Editor#apply()
     */
    @TargetApi(9)
    public static void applyOrCommit(@NonNull SharedPreferences.Editor editor) {
        // apply writes to disk asynchronously. The commit fallback used on older devices blocks
        // the calling thread.
        if (DeviceUtils.isGingerbreadOrLater()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void unregisterReceiverSafely(@NonNull Context context,
                                                @NonNull BroadcastReceiver receiver) {
        try {
            // The platform throws IllegalArgumentException for a receiver that is not registered.
            // It is swallowed here, so calling this twice has no effect.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            new StringBuilder().append("Attempted to unregister receiver ").append(receiver).append(" when it was not registered.");
        }
    }

    @TargetApi(11)
    public static void setFinishOnTouchOutside(@NonNull Activity activity,
                                               @SuppressWarnings("SameParameterValue") boolean cancelable) {
        if (DeviceUtils.isHoneycombOrLater()) {
            activity.setFinishOnTouchOutside(cancelable);
        }
    }

    /**
     * Check if there is an application capable of resolving the given intent.
     *
     * @param context the Context in which this method is called
     * @param intent  the Intent to be resolved.
     *
     * @return true if the application can resolve the intent passed into the method; false
     *         otherwise.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // A null context or a null package manager gives false rather than throwing.
        final PackageManager packageManager = context == null ? null : context.getPackageManager();
        final ResolveInfo resolveInfo = packageManager == null ? null :
                packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }

    /**
     * returns the 'Activity' casted as a 'Type'.
     *
     * @param activity to cast to type {@code Type}
     * @param type  {@code Class} to which the 'Activity' is cast
     *
     * @return Activity cast as the new type
     *
     * @throws java.lang.IllegalArgumentException if the activity is not of the given type
     */
    @NonNull
    public static <E> E castActivity(@NonNull Activity activity, @NonNull Class<E> type) {
        try {
            return type.cast(activity);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException("Host Activity must implement the " + type.getSimpleName() + " interface.");
        }
    }

    /**
     * Checks that the arguments of the specified {@code fragment} contain all the keys in
     * {@code arguments}.
     *
     * @param fragment   to which the arguments are supplied
     * @param arguments which are checked against arguments supplied to the {@code fragment}
     *
     * @throws java.lang.IllegalArgumentException if the fragment has no arguments or a key is missing
     */
    public static void requireArguments(@NonNull Fragment fragment, @NonNull String... arguments) {
        boolean missing = false;
        final Bundle bundle = fragment.getArguments();
        // Every missing key is collected, not only the first. With no bundle at all, the message
        // lists an empty set. Without any keys to check and with a bundle present, the call
        // passes.
        final Set<String> missingArgs = new HashSet<>();
        if (bundle != null) {
            for (String arg : arguments) {
                if (!bundle.containsKey(arg)) {
                    missingArgs.add(arg);
                    missing = true;
                }
            }
        } else {
            missing = true;
        }

        if (missing) {
            throw new IllegalArgumentException("Missing arguments: " + missingArgs.toString());
        }
    }

    @NonNull
    public static String getInstallerPackage(@NonNull Context context, @NonNull String packageName) {
        String installerPackage;
        final String unknownInstaller = "unknown";
        try {
            installerPackage = context.getPackageManager().getInstallerPackageName(packageName);
            if (TextUtils.isEmpty(installerPackage)) {
                installerPackage = unknownInstaller;
            }
        } catch (Exception e) {
            installerPackage = unknownInstaller;
        }
        return installerPackage;
    }

    @NonNull
    public static Bundle orEmptyBundle(@Nullable Bundle bundle) {
        // The fallback is a new instance each call, so changes made to it are not seen by anyone
        // else.
        return bundle == null ? new Bundle() : bundle;
    }

    @NonNull
    public static Intent orEmptyIntent(@Nullable Intent intent) {
        return intent == null ? new Intent() : intent;
    }

    @NonNull
    public static Drawable resolveDrawable(@NonNull Context context, int resource) {
        TypedValue drawableValue = new TypedValue();
        // Passing true resolves references, so an alias or reference resource gives the final
        // drawable id.
        context.getResources().getValue(resource, drawableValue, true);
        return context.getResources().getDrawable(drawableValue.resourceId);
    }
}
